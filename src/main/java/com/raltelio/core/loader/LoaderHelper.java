/*
 * Static helpers for two binary forms used by the loaders: Java object serialization of a whole
 * object to and from a file in local storage, and length-prefixed int and String arrays written
 * field by field on an object stream. Each write overload has a matching read that must take the
 * ints in the same order. Two equals overloads compare nested arrays element by element.
 */
package com.raltelio.core.loader;

import com.badlogic.gdx.Gdx;
import com.raltelio.utils.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LoaderHelper {
	/**
	 * Resolves fileName under local storage; a missing file throws FileNotFoundException, which is
	 * an IOException, before anything is logged.
	 */
	public static Object deserialize(String fileName) throws IOException, ClassNotFoundException {
		String localStoragePath = Gdx.files.getLocalStoragePath() + "/" + fileName;
		FileInputStream fis = new FileInputStream(localStoragePath);
		try (ObjectInputStream ois = new ObjectInputStream(fis)) {
			Logger.log("LoaderHelper load " + fileName + " successfully");
			return ois.readObject();
		}
	}

	
	/**
	 * Returns true only when both arrays have the same number of rows, each row has the same
	 * length and every element is equal; neither array nor any row may be null.
	 */
	public static boolean equals(int[][] a, int[][] b) {
		boolean result = true;

		if (a.length != b.length) {
			result = false;
		} else {
			for (int i = 0; i < a.length; i++) {
				if (a[i].length != b[i].length) {
					result = false;
					break;
				}
				for (int j = 0; j < a[i].length; j++) {
					if (a[i][j] != b[i][j]) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Treats two null entries as equal and a null against a non-null as different, in either
	 * order.
	 */
	public static boolean equals(String[][] a, String[][] b) {
		boolean result = true;
		if (a.length != b.length) {
			result = false;
		} else {
			for (int i = 0; i < a.length; i++) {
				if (a[i].length != b[i].length) {
					result = false;
					break;
				}
				for (int j = 0; j < a[i].length; j++) {
					if (a[i][j] == null && b[i][j] == null) {
					} else if (a[i][j] == null || !a[i][j].equals(b[i][j])) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads a count and then that many ints, the layout write(oos, int[]) produces; a negative
	 * count throws NegativeArraySizeException.
	 */
	public static int[] readIntArray(ObjectInputStream ois) throws IOException {
		int size = ois.readInt();
		int[] res = new int[size];
		for (int i = 0; i < size; i++) {
			res[i] = ois.readInt();
		}
		return res;
	}

	public static int[][] readInt2DArray(ObjectInputStream ois) throws IOException {
		int size;
		size = ois.readInt();
		int[][] res = new int[size][];
		for (int i = 0; i < size; i++) {
			int size2;
			size2 = ois.readInt();
			int[] itemArray = new int[size2];
			for (int j = 0; j < size2; j++) {
				itemArray[j] = ois.readInt();
			}
			res[i] = itemArray;
		}
		return res;
	}

	public static String[][] readString2DArray(ObjectInputStream ois) throws IOException {
		String[][] res;
		int size;
		size = ois.readInt();
		res = new String[size][];
		for (int i = 0; i < size; i++) {
			int size2;
			size2 = ois.readInt();
			String[] itemArray = new String[size2];
			for (int j = 0; j < size2; j++) {
				// a negative length marks a null entry
				int length = ois.readInt();
				if (length < 0) {
					itemArray[j] = null;
				} else {
					// The length int only marks null, because readUTF reads its own length prefix.
					itemArray[j] = ois.readUTF();
				}
			}
			res[i] = itemArray;
		}
		return res;
	}

	/**
	 * 序列化一个对象 Object
	 * 
	 * @param object
	 * @throws IOException
	 */
	public static void serialize(String fileName, Object object) throws IOException {
		// Opening the stream creates the file or overwrites an existing one.
		String localStoragePath = Gdx.files.getLocalStoragePath() + "/" + fileName;

		FileOutputStream fos = new FileOutputStream(localStoragePath);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.close();
	}

	/**
	 * Writes the row count, then each row's length and its values, so {{1,2},{3}} becomes 2, 2, 1,
	 * 2, 1, 3.
	 */
	public static void write(ObjectOutputStream oos, int[][] objArr) throws IOException {
		oos.writeInt(objArr.length);
		for (int i = 0; i < objArr.length; i++) {
			oos.writeInt(objArr[i].length);
			for (int j = 0; j < objArr[i].length; j++) {
				oos.writeInt(objArr[i][j]);
			}
		}
	}

	public static void write(ObjectOutputStream oos, int[] arr) throws IOException {
		oos.writeInt(arr.length);
		for (int i = 0; i < arr.length; i++) {
			oos.writeInt(arr[i]);
		}
	}

	/**
	 * Writes -1 for a null entry and the string length otherwise, followed by writeUTF only for
	 * non-null entries, matching readString2DArray.
	 */
	public static void write(ObjectOutputStream oos, String[][] objArr) throws IOException {
		oos.writeInt(objArr.length);
		for (int i = 0; i < objArr.length; i++) {
			oos.writeInt(objArr[i].length);
			for (int j = 0; j < objArr[i].length; j++) {
				oos.writeInt((objArr[i][j] == null) ? -1 : objArr[i][j].length());
				if (objArr[i][j] != null) {
					oos.writeUTF(objArr[i][j]);
				}
			}
		}
	}
}
