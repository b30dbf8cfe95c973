package com.raltelio.core.logic;

import com.raltelio.core.BlockCoordinate;

import java.util.Comparator;

/**
 * 按x坐标对方块坐标排序
 * 
 * 
 */
public class SortByXY implements Comparator {

    public static SortByXY sortByXY = new SortByXY();

    @Override
    public int compare(Object o1, Object o2) {
        // Only x is compared; y is ignored, and equal x values compare equal.
        if (((BlockCoordinate) o1).x > ((BlockCoordinate) o2).x) {

            return 1;
        } else if (((BlockCoordinate) o1).x < ((BlockCoordinate) o2).x) {
            return -1;
        } else {
            return 0;
        }
    }

}
