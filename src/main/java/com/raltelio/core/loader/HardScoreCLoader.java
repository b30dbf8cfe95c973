/*
 * Loads the table of HardScoreCBean rows as a libGDX asynchronous asset. loadAsync first tries a
 * .bin file named after the requested .csv and falls back to parsing the CSV, and loadSync then
 * returns the map that step stored in the hardScoreCBeans field. The .bin read uses the
 * count-key-bean int layout that serialize(ObjectOutputStream) writes, while serialize() and
 * loadSerializedObject(String) use Java object serialization in local storage. Each new loader
 * replaces the static instance.
 */
package com.raltelio.core.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.raltelio.utils.Logger;
import com.csvreader.CsvReader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Iterator;

public class HardScoreCLoader
		extends AsynchronousAssetLoader<HardScoreCLoader.HardScoreCBeans, HardScoreCLoader.Parameter> {

	/**
	 * Rows keyed by id and kept in insertion order, so index-based scans follow the order of the
	 * CSV or binary rows.
	 */
	public static class HardScoreCBeans extends ArrayMap<Integer, HardScoreCBean> implements Serializable {

		private static final long serialVersionUID = 9L;

		public HardScoreCBeans() {
		};

		/**
		 * Scans by position and returns the first row whose id is at least score, so with ids 10,
		 * 20 and 30 a score of 15 gives the row with id 20. If no id is that high, it looks up the
		 * entry keyed 0 and returns it, or null when there is none.
		 */
		public HardScoreCBean getHardScoreCBean(int score) {
			for (int i = 0; i < size; i++) {
				HardScoreCBean hardScoreCBean = getValueAt(i);
				if (score <= hardScoreCBean.getId()) {
					return hardScoreCBean;
				}
			}
			return get(0);
		}
	}

	public static class Parameter extends AssetLoaderParameters<HardScoreCLoader.HardScoreCBeans> {
	}

	public static HardScoreCLoader instance;

	private static final String FileName = "difficultyExt.bin";

	private HardScoreCBeans hardScoreCBeans;

	public HardScoreCLoader(FileHandleResolver resolver) {
		super(resolver);
		instance = this;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle fileHandle, HardScoreCLoader.Parameter parameter) {
		return null;
	}

	/**
	 * Fills one bean from the current CSV record, falling back to the first column when the id
	 * value is empty; empty values leave their field at 0, and any exception prints the trace and
	 * returns null so the caller skips the row.
	 */
	private HardScoreCBean parse(CsvReader reader) {
		HardScoreCBean hardScoreCBean = new HardScoreCBean();
		try {
			String id = reader.get("id");
			if (id != null && id.isEmpty()) {
				id = reader.get(0);
			}
			if (id != null && !id.isEmpty()) {
				hardScoreCBean.setId(Integer.parseInt(id));
			}

			String low = reader.get("low");
			if (low != null && !low.isEmpty()) {
				hardScoreCBean.setLow(Integer.parseInt(low));
			}
			String medium = reader.get("medium");
			if (medium != null && !medium.isEmpty()) {
				hardScoreCBean.setMedium(Integer.parseInt(medium));
			}
			String high = reader.get("high");
			if (high != null && !high.isEmpty()) {
				hardScoreCBean.setHigh(Integer.parseInt(high));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hardScoreCBean;
	}

	public HardScoreCBeans getBeans() {
		return hardScoreCBeans;
	}

	/**
	 * Reads the hand-written int layout from an internal file; any exception, a missing file
	 * included, returns false so that loadAsync falls back to the CSV.
	 */
	public boolean loadFromBinary(String fileName) {
		try {
			FileHandle fileHandle = Gdx.files.internal(fileName);
			try (ObjectInputStream objectInputStream = new ObjectInputStream(fileHandle.read())) {
				return loadSerializedObject(objectInputStream);
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces the map before reading, so an exception partway through keeps the rows parsed so
	 * far; a later row with the same id replaces the earlier one.
	 */
	public void loadFromCsv(FileHandle fileHandle) {
		hardScoreCBeans = new HardScoreCBeans();
		CsvReader reader = new CsvReader(fileHandle.read(), Charset.defaultCharset());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				HardScoreCBean item = parse(reader);
				if (item != null) {
					hardScoreCBeans.put(item.getId(), item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	public boolean loadSerializedObject(String fileName) {
		boolean success;
		try {
			hardScoreCBeans = (HardScoreCLoader.HardScoreCBeans) LoaderHelper
					.deserialize(fileName.replace(".csv", ".bin"));
			success = true;
		} catch (IOException | ClassNotFoundException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
			success = false;
		}
		return success;
	}

	public void serialize() throws IOException {
		LoaderHelper.serialize(FileName, hardScoreCBeans);
	}

	/**
	 * Writes into local storage the layout that loadFromBinary reads; serialize(oos) closes the
	 * stream, which also closes the file.
	 */
	public void serializeManual() throws IOException {
		String localStoragePath = Gdx.files.getLocalStoragePath() + "/" + HardScoreCLoader.FileName;
		FileOutputStream fos = new FileOutputStream(localStoragePath);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		serialize(oos);
	}

	@Override
	public void loadAsync(AssetManager assetManager, String fileName, FileHandle fileHandle,
			HardScoreCLoader.Parameter parameter) {
		boolean status = loadFromBinary(fileName.replace(".csv", ".bin"));
		if (status) {
			return;
		}
		loadFromCsv(fileHandle);
	}

	@Override
	public HardScoreCBeans loadSync(AssetManager assetManager, String fileName, FileHandle fileHandle,
			HardScoreCLoader.Parameter parameter) {
		return hardScoreCBeans;
	}

	/**
	 * Writes the entry count, then each key followed by the bean's four ints, so two entries take
	 * 1 + 2 × 5 = 11 ints; the stream is closed at the end.
	 */
	public void serialize(ObjectOutputStream oos) throws IOException {
		oos.writeInt(hardScoreCBeans.size);
		Iterator<ObjectMap.Entry<Integer, HardScoreCBean>> iterator = hardScoreCBeans.iterator();
		while (iterator.hasNext()) {
			ObjectMap.Entry<Integer, HardScoreCBean> entry = iterator.next();
			oos.writeInt(entry.key);
			entry.value.serialize(oos);
		}
		oos.close();
	}

	/**
	 * Starts from a new empty map, so a read that fails keeps only the entries read before the
	 * error and returns false.
	 */
	public boolean loadSerializedObject(ObjectInputStream ois) {
		boolean success = false;
		try {
			hardScoreCBeans = new HardScoreCBeans();
			int size = ois.readInt();
			for (int i = 0; i < size; i++) {
				int key = ois.readInt();
				HardScoreCBean value = new HardScoreCBean();
				value.deserialize(ois);
				hardScoreCBeans.put(key, value);
			}
			success = true;
		} catch (IOException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}
		return success;
	}
}
