/*
 * Holds one extended configuration record: an id, a block count, four float settings and seventeen
 * score bands of block arrays. ConfigCLoader fills these records and picks among them by score,
 * and findBlockArrayByScore maps a score to a band the same way ConfigBean does. serialize and
 * deserialize share one field order that differs from the declaration order.
 */
package com.raltelio.core.loader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConfigCBean implements Serializable {
	private static final long serialVersionUID = 2L;

	/**
	 * Same bounds as ConfigBean.blockKey but a separate array, so changing one leaves the other as
	 * it is.
	 */
	public static int[] blockKey = { 300, 500, 700, 1000, 1400, 1800, 2200, 2500, 3000, 3800, 4500, 5200,
            6000, 6800, 7600, 8400, Integer.MAX_VALUE };

	float addLimits;
	int[][] blockArrays = new int[17][];
	int blockNum;
	int id;
	float inf;
	float subLimits;
	float subPro;

	public float getAddLimits() {
		return addLimits;
	}

	public int[][] getBlockArrays() {
		return blockArrays;
	}

	public int getBlockNum() {
		return blockNum;
	}

	public int getId() {
		return id;
	}

	public float getInf() {
		return inf;
	}

	public float getSubLimits() {
		return subLimits;
	}

	public float getSubPro() {
		return subPro;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConfigCBean)) {
			return false;
		}

		ConfigCBean bean = (ConfigCBean) o;
		return bean.id == id
				&& LoaderHelper.equals(bean.blockArrays, blockArrays)
				&& bean.blockNum == blockNum
				&& Float.compare(bean.inf, inf) == 0
				&& Float.compare(bean.addLimits, addLimits) == 0
				&& Float.compare(bean.subLimits, subLimits) == 0
				&& Float.compare(bean.subPro, subPro) == 0;
	}

    /**
     * For a score of 1000, bounds 300, 500 and 700 fail, and 1000 fails too because the test is
     * strict, so slot 4 (bound 1400) is returned.
     */
    public int[] findBlockArrayByScore(int score) {
        for (int i = 0; i < blockKey.length; i++) {
            if (score < blockKey[i]) return blockArrays[i];
        }
        return blockArrays[0];
    }

	public void setAddLimits(float addLimits) {
		this.addLimits = addLimits;
	}

	public void setBlockArrays(int level, int[] blockArray) {
		blockArrays[level] = blockArray;
	}

	public void setBlockNum(int blockNum) {
		this.blockNum = blockNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInf(float inf) {
		this.inf = inf;
	}

	public void setSubLimits(float subLimits) {
		this.subLimits = subLimits;
	}

	public void setSubPro(float subPro) {
		this.subPro = subPro;
	}	

	/**
	 * The order is addLimits, blockArrays, blockNum, id, inf, subLimits, subPro, and it must match
	 * serialize exactly.
	 */
	public void deserialize(ObjectInputStream inputStream) throws IOException {		
		addLimits = inputStream.readFloat();
		blockArrays = LoaderHelper.readInt2DArray(inputStream);
		blockNum = inputStream.readInt();
		id = inputStream.readInt();
		inf =inputStream.readFloat();
		subLimits = inputStream.readFloat();
		subPro = inputStream.readFloat();
		
	}
	
	public void serialize(ObjectOutputStream outputStream) throws IOException {
		outputStream.writeFloat(addLimits);
		LoaderHelper.write(outputStream, blockArrays);
		outputStream.writeInt(blockNum);
		outputStream.writeInt(id);		
		outputStream.writeFloat(inf);
		outputStream.writeFloat(subLimits);
		outputStream.writeFloat(subPro);
	}
}
