/*
 * Holds one configuration record, keyed by id, made of seventeen score bands of block arrays plus
 * add and sub entropy settings. ConfigLoader fills it from CSV columns or from its own binary
 * stream, and findBlockArrayByScore picks the block array for a score. serialize and deserialize
 * use one fixed field order, so the two must change together.
 */
package com.raltelio.core.loader;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class ConfigBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Upper bounds of the score bands, in ascending order. Index i matches slot i of blockArrays,
	 * and the last bound, Integer.MAX_VALUE, catches every higher score.
	 */
	public static int[] blockKey = { 300, 500, 700, 1000, 1400, 1800, 2200, 2500, 3000, 3800, 4500, 5200,
            6000, 6800, 7600, 8400, Integer.MAX_VALUE };
	
	/**
	 * One slot per entry of blockKey; a slot stays null until setBlockArrays fills it.
	 */
	int[][] blockArrays = new int[17][];
	int id;
	int[] entropyAddArray;
	int entropyAddBlockNum;
	float entropyAddLimits;
	int[] entropySubArray;
	int entropySubBlockNum;
	float entropySubLimits;	
	
	public int[][] getBlockArrays() {
		return blockArrays;
	}
	
	public int[] getEntropyAddArray() {
		return entropyAddArray;
	}
	public int getEntropyAddBlockNum() {
		return entropyAddBlockNum;
	}
	public float getEntropyAddLimits() {
		return entropyAddLimits;
	}
	public int[] getEntropySubArray() {
		return entropySubArray;
	}
	public int getEntropySubBlockNum() {
		return entropySubBlockNum;
	}
	public float getEntropySubLimits() {
		return entropySubLimits;
	}
	public int getId() {
		return id;
	}	
	
	/**
	 * Returns the slot of the first bound strictly greater than score. For 450, bound 300 fails
	 * and 500 passes, so slot 1 is returned; a score of exactly 500 lands in slot 2. Only
	 * Integer.MAX_VALUE passes no bound and falls back to slot 0. The result is null for an
	 * unfilled slot.
	 */
	public int[] findBlockArrayByScore(int score) {
		for (int i = 0; i < blockKey.length; i++) {
			if (score < blockKey[i]) return blockArrays[i];
		}
		return blockArrays[0];
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConfigBean)) {
			return false;
		}

		ConfigBean bean = (ConfigBean) o;
		// Floats go through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f; the
		// one-dimensional int arrays compare by content.
		boolean result = bean.id == id 
				&& LoaderHelper.equals(bean.blockArrays, blockArrays) 
				&& Arrays.equals(bean.entropyAddArray, entropyAddArray)
				&& bean.entropyAddBlockNum == entropyAddBlockNum
				&& Float.compare(bean.entropyAddLimits, entropyAddLimits) == 0
				&& Arrays.equals(bean.entropySubArray, entropySubArray)
				&& bean.entropySubBlockNum == entropySubBlockNum
				&& Float.compare(bean.entropySubLimits, entropySubLimits) == 0;
				
		if(!result) {
			Log.d("TAG", "");
		}
				
		return result;
	}
	
	/**
	 * level indexes blockKey, so it runs from 0 to 16; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setBlockArrays(int level, int[] blockArray) {
		blockArrays[level] = blockArray;
	}
	
	public void setEntropyAddArray(int[] entropyAddArray) {
		this.entropyAddArray = entropyAddArray;
	}
	public void setEntropyAddBlockNum(int entropyAddBlockNum) {
		this.entropyAddBlockNum = entropyAddBlockNum;
	}
	public void setEntropyAddLimits(float entropyAddLimits) {
		this.entropyAddLimits = entropyAddLimits;
	}
	public void setEntropySubArray(int[] entropySubArray) {
		this.entropySubArray = entropySubArray;
	}
	public void setEntropySubBlockNum(int entropySubBlockNum) {
		this.entropySubBlockNum = entropySubBlockNum;
	}
	public void setEntropySubLimits(float entropySubLimits) {
		this.entropySubLimits = entropySubLimits;
	}
	public void setId(int id) {
		this.id = id;
	}	

	
	/**
	 * Reads in exactly the order serialize writes. A short stream throws IOException and leaves
	 * the fields already read replaced.
	 */
	public void deserialize(ObjectInputStream inputStream) throws IOException {
		id = inputStream.readInt();
		blockArrays = LoaderHelper.readInt2DArray(inputStream);
		entropyAddArray = LoaderHelper.readIntArray(inputStream);
		entropyAddBlockNum = inputStream.readInt();
		entropyAddLimits = inputStream.readFloat();
		entropySubArray = LoaderHelper.readIntArray(inputStream);
		entropySubBlockNum = inputStream.readInt();
		entropySubLimits = inputStream.readFloat();
	}
	
	public void serialize(ObjectOutputStream outputStream) throws IOException {
		outputStream.writeInt(id);
		LoaderHelper.write(outputStream, blockArrays);
		LoaderHelper.write(outputStream, entropyAddArray);
		outputStream.writeInt(entropyAddBlockNum);
		outputStream.writeFloat(entropyAddLimits);
		LoaderHelper.write(outputStream, entropySubArray);
		outputStream.writeInt(entropySubBlockNum);
		outputStream.writeFloat(entropySubLimits);
	}
}
