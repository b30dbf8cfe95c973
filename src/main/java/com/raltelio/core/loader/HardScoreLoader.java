/*
 * Loads the table of HardScoreBean rows (id, score, low, high) as a libGDX asynchronous asset.
 * loadAsync tries a .bin file named after the requested .csv and falls back to parsing the CSV,
 * and loadSync returns the map kept in the hardScoreBeans field. The .bin read uses the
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

public class HardScoreLoader
		extends AsynchronousAssetLoader<HardScoreLoader.HardScoreBeans, HardScoreLoader.HardScoreConfigLoaderParameter> {

	/**
	 * Rows keyed by the CSV id; score lookups probe keys rather than positions.
	 */
	public static class HardScoreBeans extends ArrayMap<Integer, HardScoreBean> implements Serializable {

		private static final long serialVersionUID = 10L;

		public HardScoreBeans() {
		}

		/**
		 * Looks up keys 1 through size in turn and returns the first row whose score is at least
		 * the given one; with keys 1, 2 and 3 holding scores 100, 200 and max, a score of 150
		 * gives key 2. If nothing matches, it returns the row keyed 0, or null when there is none.
		 */
		public HardScoreBean getHardScoreConfigBean(int score) {
			for (int i = 1; i <= size; i++) {
				HardScoreBean hardScoreConfigBean = get(i);
				if (score <= hardScoreConfigBean.getScore()) {
					return hardScoreConfigBean;
				}
			}
			return get(0);
		}
	}

	public static class HardScoreConfigLoaderParameter
			extends AssetLoaderParameters<HardScoreLoader.HardScoreBeans> {
	}

	public static HardScoreLoader instance;

	private static final String FileName = "difficulty.bin";

	private HardScoreBeans hardScoreBeans;

	public HardScoreLoader(FileHandleResolver resolver) {
		super(resolver);
		instance = this;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle fileHandle,
			HardScoreLoader.HardScoreConfigLoaderParameter parameter) {
		return null;
	}

	/**
	 * Builds one bean from a CSV record, falling back to the first column when the id value is
	 * empty; empty values leave their field at 0, and any exception prints the trace and returns
	 * null so the row is skipped.
	 */
	private HardScoreBean parse(CsvReader reader) {
		HardScoreBean hardScoreConfigBean = new HardScoreBean();
		try {
			String id = reader.get("id");
			if (id != null && id.isEmpty()) {
				id = reader.get(0);
			}
			if (id != null && !id.isEmpty()) {
				hardScoreConfigBean.setId(Integer.parseInt(id));
			}

			// The literal max becomes Integer.MAX_VALUE, so a score lookup reaches that row for
			// any int score.
			String score = reader.get("score");
			if (score != null && !score.isEmpty()) {
				if (score.equals("max")) {
					hardScoreConfigBean.setScore(Integer.MAX_VALUE);
				} else {
					hardScoreConfigBean.setScore(Integer.parseInt(score));
				}
			}

			String low = reader.get("low");
			if (low != null && !low.isEmpty()) {
				hardScoreConfigBean.setLow(Integer.parseInt(low));
			}

			String high = reader.get("high");
			if (high != null && !high.isEmpty()) {
				hardScoreConfigBean.setHigh(Integer.parseInt(high));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hardScoreConfigBean;
	}

	public HardScoreBeans getBeans() {
		return hardScoreBeans;
	}

	/**
	 * Opens an internal file and reads the int layout; any exception, a missing file included,
	 * returns false.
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
	 * Starts a fresh map, so an exception partway through keeps the rows already read; when ids
	 * repeat, the last row wins.
	 */
	public void loadFromCsv(FileHandle fileHandle) {
		hardScoreBeans = new HardScoreBeans();
		CsvReader reader = new CsvReader(fileHandle.read(), Charset.defaultCharset());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				HardScoreBean item = parse(reader);
				if (item != null) {
					hardScoreBeans.put(item.getId(), item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	/**
	 * Reads a whole HardScoreBeans object from local storage, the form that serialize() writes; a
	 * name without .csv passes through unchanged.
	 */
	public boolean loadSerializedObject(String fileName) {
		boolean success;
		try {
			hardScoreBeans = (HardScoreLoader.HardScoreBeans) LoaderHelper
					.deserialize(fileName.replace(".csv", ".bin"));
			success = true;
		} catch (IOException | ClassNotFoundException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
			success = false;
		}
		return success;
	}

	public void serialize() throws IOException {
		LoaderHelper.serialize(FileName, hardScoreBeans);
	}

	/**
	 * Writes into local storage the layout that loadFromBinary reads; serialize(oos) closes the
	 * stream and the file with it.
	 */
	public void serializeManual() throws IOException {
		String localStoragePath = Gdx.files.getLocalStoragePath() + "/" + HardScoreLoader.FileName;
		FileOutputStream fos = new FileOutputStream(localStoragePath);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		serialize(oos);
	}

	/**
	 * libGDX runs this off the render thread, and its result stays in the field for loadSync to
	 * return.
	 */
	@Override
	public void loadAsync(AssetManager assetManager, String fileName, FileHandle fileHandle,
			HardScoreLoader.HardScoreConfigLoaderParameter parameter) {
		boolean status = loadFromBinary(fileName.replace(".csv", ".bin"));
		if (status) {
			return;
		}
		loadFromCsv(fileHandle);
	}

	@Override
	public HardScoreBeans loadSync(AssetManager assetManager, String fileName, FileHandle fileHandle,
			HardScoreLoader.HardScoreConfigLoaderParameter parameter) {
		return hardScoreBeans;
	}

	/**
	 * Writes the entry count, then each key followed by the bean's own serialize output, and
	 * closes the stream at the end.
	 */
	public void serialize(ObjectOutputStream oos) throws IOException {
		oos.writeInt(hardScoreBeans.size);
		Iterator<ObjectMap.Entry<Integer, HardScoreBean>> iterator = hardScoreBeans.iterator();
		while (iterator.hasNext()) {
			ObjectMap.Entry<Integer, HardScoreBean> entry = iterator.next();
			oos.writeInt(entry.key);
			entry.value.serialize(oos);
		}
		oos.close();
	}

	/**
	 * Starts from a new empty map, so a failed read keeps only the entries read before the error
	 * and returns false.
	 */
	public boolean loadSerializedObject(ObjectInputStream ois) {
		boolean success = false;
		try {
			hardScoreBeans = new HardScoreBeans();
			int size = ois.readInt();
			for (int i = 0; i < size; i++) {
				int key = ois.readInt();
				HardScoreBean value = new HardScoreBean();
				value.deserialize(ois);
				hardScoreBeans.put(key, value);
			}
			success = true;
		} catch (IOException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}
		return success;
	}
}
