/*
 * Builds random block offers. offerNewBlockIdRandom draws one id, weighted by a score tier of
 * CsvReader.ratioString. generateRandomNewBlockArray redraws triples until at least one block fits
 * the current board. getBlockIdList uses the same tiers to list the ids whose weight is positive.
 */
package com.raltelio.core.builder;

import com.raltelio.Global;
import com.raltelio.core.BaseBlock;
import com.raltelio.core.Playground;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockBuilderHelper {

	/**
	 * 返回掉落的方块
	 */
	public static int[] generateRandomNewBlockArray() {
		int[] afterIds = new int[3];
		// Allows at most 10 draws; if none holds a placeable block, the last triple is returned
		// anyway.
		int round = 10;
		while (round-- > 0){
			for (int i = 0; i < 3; ++i) {
				afterIds[i] = offerNewBlockIdRandom();
			}
			if (countPlaceable(Playground.instance.currentState,afterIds) > 0){
				break;
			}
		}
		return afterIds;
	}

	//是否可以放置
	private static boolean canPlace(int[][] checking, int blockId){
		long state = BitOperationHelper.stateToLong(checking);
		int[][] tempBlockInfo = BaseBlock.total_info_8[blockId];
		int rows = tempBlockInfo.length;
		int cols = tempBlockInfo[0].length;

		long blockBits = 0;
		int index = 0;
		for (int s = 0; s < rows; ++s) {
			for (int t = 0; t < cols; ++t) {
				if (tempBlockInfo[s][t] == 1) {
					blockBits = BitOperationHelper.setBitOne(blockBits, index);
				}
				++index;
			}
			index += 8 - cols;
		}
		for (int s = Global.LINE_COUNT - rows; s >= 0; --s) {

			for (int t = Global.LINE_COUNT - cols; t >= 0; --t) {
				long shifted = blockBits >>> (s * 8 + t);
				//放置
				if (BitOperationHelper.canPut(state, shifted)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks each block on its own against the unchanged board, so the count ignores any
	 * interaction between the three blocks.
	 */
	private static int countPlaceable(int[][] checking, int[] newItems) {
		int num = 0;
		for (int j = 0; j < 3; ++j) {
			if (canPlace(checking, newItems[j])){
				++num;
			}
		}
		return num;
	}

	public static List<Integer> getBlockIdList() {

		int type_count = Global.typeCount;
		List<Integer> choice_array = new ArrayList<Integer>();
		String[][] ratio = CsvReader.ratioString;
		// jump picks a tier from strict score thresholds, each later one overriding the earlier:
		// 300 gives 0, 650 gives 2, and anything above 8400 gives 16.
		int jump = 0;
		if (ScoreControl.currentScore>300){
			jump = 1;
		}
		if (ScoreControl.currentScore>500){
			jump = 2;
		}
		if (ScoreControl.currentScore>700){
			jump = 3;
		}
		if (ScoreControl.currentScore>1000){
			jump = 4;
		}
		if (ScoreControl.currentScore>1400){
			jump = 5;
		}
		if (ScoreControl.currentScore>1800){
			jump = 6;
		}
		if (ScoreControl.currentScore>2200){
			jump = 7;
		}
		if (ScoreControl.currentScore>2500){
			jump = 8;
		}
		if (ScoreControl.currentScore>3000){
			jump = 9;
		}
		if (ScoreControl.currentScore>3800){
			jump = 10;
		}
		if (ScoreControl.currentScore>4500){
			jump = 11;
		}
		if (ScoreControl.currentScore>5200){
			jump = 12;
		}
		if (ScoreControl.currentScore>6000){
			jump = 13;
		}
		if (ScoreControl.currentScore>6800){
			jump = 14;
		}
		if (ScoreControl.currentScore>7600){
			jump = 15;
		}
		if (ScoreControl.currentScore>8400){
			jump = 16;
		}
		for (int i = 0; i < type_count; ++i) {
			// Tier rows start at row 1 and hold typeCount rows each, with the weight in column 2.
			// For example, typeCount 10 and jump 2 read rows 21 to 30.
			if (Integer.parseInt(ratio[1 + i + jump *type_count][2]) > 0){
				choice_array.add(i);
			}
		}
		return choice_array;
	}

	/**
	 * 随机算法 返回多少就是对应的id
	 */
	public static int offerNewBlockIdRandom() {
		Random random = new Random();
		int total = 0;
		int id = 0;
		int type_count = Global.typeCount;


		String[][] ratio = CsvReader.ratioString;
		int jump = 0;
		if (ScoreControl.currentScore>300){
			jump = 1;
		}
		if (ScoreControl.currentScore>500){
			jump = 2;
		}
		if (ScoreControl.currentScore>700){
			jump = 3;
		}
		if (ScoreControl.currentScore>1000){
			jump = 4;
		}
		if (ScoreControl.currentScore>1400){
			jump = 5;
		}
		if (ScoreControl.currentScore>1800){
			jump = 6;
		}
		if (ScoreControl.currentScore>2200){
			jump = 7;
		}
		if (ScoreControl.currentScore>2500){
			jump = 8;
		}
		if (ScoreControl.currentScore>3000){
			jump = 9;
		}
		if (ScoreControl.currentScore>3800){
			jump = 10;
		}
		if (ScoreControl.currentScore>4500){
			jump = 11;
		}
		if (ScoreControl.currentScore>5200){
			jump = 12;
		}
		if (ScoreControl.currentScore>6000){
			jump = 13;
		}
		if (ScoreControl.currentScore>6800){
			jump = 14;
		}
		if (ScoreControl.currentScore>7600){
			jump = 15;
		}
		if (ScoreControl.currentScore>8400){
			jump = 16;
		}
		Logger.log("jump: "+jump);
		for (int i = 0; i < type_count; ++i) {
			Logger.log("1 + j + jump *type_count" + (1 + i + jump *type_count));
			total += Integer.parseInt(ratio[1 + i + jump *type_count][2]);

		}
		// Weighted draw: with weights 3, 1 and 6, values 0-2 map to id 0, 3 maps to id 1, and 4-9
		// map to id 2. A total of zero makes nextInt throw IllegalArgumentException.
		int rate = random.nextInt(total);
		int weightSum = 0;
		for (int i = 0; i < type_count; ++i) {
			weightSum += Integer.parseInt(ratio[1 + i + jump *type_count][2]);

			if (rate < weightSum) {
				id = i;
				break;
			}

		}

		return id;
	}

}
