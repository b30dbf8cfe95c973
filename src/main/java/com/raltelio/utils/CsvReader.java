/*
 * Loads a named table of strings into the shared ratioString field, trying config/<name>.bin first
 * and parsing config/<name>.csv only when that fails; serialize writes the current table to
 * ratio.bin under local storage through LoaderHelper. Callers read ratioString directly after
 * readRatioData returns.
 */
package com.raltelio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.raltelio.core.loader.LoaderHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CsvReader {
    public static String[][] ratioString;

    public static void readRatioData(String csvName,int row, int column){
        // 首先加载二进制格式，再读不到的情况下再去加载普通格式
        if (!loadFromBinary(csvName)) {
            loadFromCsv(csvName, row, column);
        }
    }

    /**
     * Any exception, a missing file or a bad stream alike, is printed and reported as false, which
     * sends readRatioData to the CSV path; try-with-resources closes both streams.
     */
    public static boolean loadFromBinary(String csvName){
        try{
            FileHandle handle=Gdx.files.internal("config/" + csvName + ".bin");
            try (InputStream inputStream=handle.read();
                 ObjectInputStream stream=new ObjectInputStream(inputStream)) {
                ratioString=LoaderHelper.readString2DArray(stream);
            }
            Logger.log("Ratio","Ratio binary data loaded");
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public static void loadFromCsv(String csvName, int row, int column){
        try {
            // The table is sized by the caller; cells with no matching field stay null, and more
            // lines than row or more fields than column throws, caught below, leaving the cells
            // filled so far.
            ratioString = new String[row][column];
            // 读入，给Gdx.files.internal()的虚拟路径赋予相应的位置
            FileHandle handle = Gdx.files.internal("config/" + csvName + ".csv");

            String data = handle.readString();
            InputStream inputStream = new ByteArrayInputStream(data.getBytes());

            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);

            String line;
            String[] tempString;
            int i = 0;
            while ((line = br.readLine()) != null) {
                // Trimmed, then split on commas with trailing empty fields dropped, so "a,b,,"
                // fills only two cells.
                tempString = line.trim().split(",");
                for (int j = 0; j < tempString.length; j++) {
                    ratioString[i][j] = tempString[j];
                    Logger.log("line: "+i + "_j" + j+ ": "+ ratioString[i][j]);
                }
                i++;
            }
            isr.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * IO failures go to the caller.
     */
    public static void serialize() throws IOException {
        String path = Gdx.files.getLocalStoragePath();
        path += "/ratio.bin";
        FileOutputStream fos = new FileOutputStream(path);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        LoaderHelper.write(os, ratioString);
        os.close();
    }
}
