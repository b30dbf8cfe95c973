/*
 * Holds one record of four ints (id, score, low and high), with equality over all four fields and
 * a hand-written binary form.
 */
package com.raltelio.core.loader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HardScoreBean implements Serializable {
	private static final long serialVersionUID = 3L;
	
	int high;
	int id;
	int low;
	int score;
	
	public int getHigh() {
		return high;
	}
	public int getId() {
		return id;
	}
	public int getLow() {
		return low;
	}
	public int getScore() {
		return score;
	}
	public void setHigh(int high) {
		this.high = high;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLow(int low) {
		this.low = low;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HardScoreBean)) {
			return false;
		}

		HardScoreBean bean = (HardScoreBean) o;
		return bean.id == id
				&& bean.high == high
				&& bean.low == low
				&& bean.score == score;
	}
	
	
	/**
	 * Reads high, id, low and score in the order serialize writes them. If either method changes
	 * alone, every later record in the stream is misread.
	 */
	public void deserialize(ObjectInputStream inputStream) throws IOException {		
		high = inputStream.readInt();
		id = inputStream.readInt();
		low = inputStream.readInt();
		score = inputStream.readInt();
	}
	
	public void serialize(ObjectOutputStream outputStream) throws IOException {
		outputStream.writeInt(high);
		outputStream.writeInt(id);
		outputStream.writeInt(low);
		outputStream.writeInt(score);
	}
	
	
}
