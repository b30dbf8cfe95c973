/*
 * Fills finalColor with a random order of every BlockColor value except the first, drawing indices
 * without replacement from a list.
 */
package com.raltelio.utils;

import com.raltelio.Global;

import java.util.ArrayList;
import java.util.Random;

public class RandomColor {
    public static Global.BlockColor[]  finalColor=new Global.BlockColor[Global.Total_Block_Colors-1];

    //#region 创建随机颜色数组
    public static void randomBlockColor(){
        System.arraycopy(Global.BlockColor.values(), 1, finalColor, 0, finalColor.length);
        ArrayList<Integer> initColor = new ArrayList();
        int index, temp;
        for (int i = 0; i < Global.Total_Block_Colors-1; i++) {
            initColor.add(i);
        }
        for (int i = 0; i <Global.Total_Block_Colors-1; i++) {
            index = new Random().nextInt(Global.Total_Block_Colors-1 - i);
            temp = initColor.get(index);
            // Indices are offset by one to skip values()[0], so BlockColor must have at least
            // Total_Block_Colors constants. With three slots, draws 1, 1, 0 give values 2, 3, 1.
            finalColor[i]=Global.BlockColor.values()[temp+1];
            initColor.remove(index);
        }
    }
    //#endregion

}
