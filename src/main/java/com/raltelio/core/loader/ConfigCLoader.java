/*
 * Loads the ConfigCBean table as a libGDX asset. loadAsync first reads a binary file named like
 * the requested CSV but ending in .bin, and parses the CSV only if that fails. Both paths replace
 * the configCBeans field, which loadSync hands to the AssetManager and getBeans exposes. The
 * binary layout is an int count, then for each entry an int key followed by the bean's own fields.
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

public class ConfigCLoader extends AsynchronousAssetLoader<ConfigCLoader.ConfigCBeans, ConfigCLoader.Parameter> {

	
	/**
	 * Maps record id to record; the two lookups treat positive ids and negative ids as separate
	 * tables.
	 */
	public static class ConfigCBeans extends ArrayMap<Integer, ConfigCBean> implements Serializable {
		
		private static final long serialVersionUID = 7L;

		/**
		 * Scans positive ids in ascending order and returns the first one at least equal to score.
		 * With ids 500, 1000 and 2000, a score of 800 gives 1000. Past the largest id it falls
		 * back to id 500, which gives null if that id is absent.
		 */
		public ConfigCBean getEasyByScore(int score) {
			Array<Integer> keys = new Array<Integer>();
			for (int i = 0; i < size; i++) {
				if(getKeyAt(i)>0) keys.add(getKeyAt(i));
			}
			keys.sort();
			for (int k : keys) {
				if (k >= score) return get(k);
			}
			return get(500);
		}
		
		/**
		 * Sorting then reversing orders negative ids from -500 down to -2000. The first id at or
		 * below -score wins, so a score of 800 skips -500 and returns -1000. Past the smallest id
		 * it falls back to id -500.
		 */
		public ConfigCBean getHardByScore(int score) {
			Array<Integer> keys = new Array<Integer>();
			for (int i = 0; i < size; i++) {
				if(getKeyAt(i)<0) keys.add(getKeyAt(i));
			}
			keys.sort();
			keys.reverse();
			for (int k : keys) {
				if (k<=-score) return get(k);
			}
			return get(-500);
			
		}
	}

	/**
	 * Every constructor call sets it, so it points at the most recently built loader.
	 */
	public static ConfigCLoader instance;	
	
	private final static String FileName = "configExt.bin";

	private ConfigCBeans configCBeans;

	public static class Parameter extends AssetLoaderParameters<ConfigCBeans> {

	}

	public ConfigCLoader(FileHandleResolver resolver) {
		super(resolver);
		instance = this;
	}

	/**
	 * An empty id cell falls back to the first column. Each column is applied only when non-empty,
	 * so absent cells keep the field defaults. On a parse error the stack trace is printed and the
	 * bean is still returned with the fields set so far.
	 */
	private ConfigCBean parse(CsvReader reader) {
		ConfigCBean bean = new ConfigCBean();
		try {

			String value = reader.get("id");								
			if (value != null && value.isEmpty()) {
				value = reader.get(0);
			}
			
			if(value != null && !value.isEmpty()) {
				bean.setId(Integer.parseInt(value));
			}
			value = reader.get("BlockNum");
			if(value != null && !value.isEmpty()) {
				bean.setBlockNum(Integer.parseInt(value));
			}
			value = reader.get("entropySubPro");
			if(value != null && !value.isEmpty()) {
				bean.setSubPro(Float.parseFloat(value));
			}
			value = reader.get("inf");
			if(value != null && !value.isEmpty()) {
				bean.setInf(Float.parseFloat(value));
			}
			value = reader.get("entropySubLimits");
			if(value != null && !value.isEmpty()) {
				bean.setSubLimits(Float.parseFloat(value));
			}
			value = reader.get("entropyAddLimits");
			if(value != null && !value.isEmpty()) {
				bean.setAddLimits(Float.parseFloat(value));
			}

            // Band columns are named blockArray_ plus the bound, or blockArray_Max for the last
            // band. Each comma-separated value is lowered by one, so "1,3,5" becomes {0,2,4}.
            for (int i = 0; i < ConfigCBean.blockKey.length; i++){
                if (ConfigCBean.blockKey[i] != Integer.MAX_VALUE) {
                    value = reader.get("blockArray_" + ConfigCBean.blockKey[i]);
                } else {
                    value = reader.get("blockArray_Max");
                }
                if (value != null && !value.isEmpty()) {
                    String[] nums = value.split(",");
                    int[] blockArray = new int[nums.length];
                    for (int k = 0; k < nums.length; k++) {
                        int num = Integer.parseInt(nums[k]);
                        blockArray[k] = num - 1;
                    }
                    bean.setBlockArrays(i, blockArray);
                }
            }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameter parameter) {

		// Any failure to open or read the binary file returns false, which leads to the CSV path.
		boolean success = loadFromBinary(fileName.replace(".csv", ".bin"));
		if(success) return;
		
		loadFromCsv(file);
	}

	public ConfigCBeans getBeans() {
		return configCBeans;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameter parameter) {
		return null;
	}

	public boolean loadFromBinary(String fileName) {
		
		try {
			FileHandle fileHandle = Gdx.files.internal(fileName);
			// The file must begin with an object stream header because it is wrapped in an
			// ObjectInputStream; try-with-resources closes it.
			try (ObjectInputStream objectInputStream = new ObjectInputStream(fileHandle.read())) {
				return loadSerializedObject(objectInputStream);
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public void loadFromCsv(FileHandle file) {
		this.configCBeans = new ConfigCBeans();

		CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());

		try {
			
			reader.readHeaders();
			
			while (reader.readRecord()) {
				
				// Only rows whose "*" column holds exactly "*" become records.
				if(!("*".equals(reader.get("*")))) {
					continue;
				}
				
				ConfigCBean bean = parse(reader);
				// put replaces an existing key, so a later row with the same id overrides an
				// earlier one.
				if (bean != null)
					configCBeans.put(bean.getId(), bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}
	
	
	public boolean loadSerializedObject(String fileName) {		
		try {
			configCBeans = (ConfigCBeans) LoaderHelper.deserialize(fileName.replace(".csv", ".bin"));
			return true;		
		} catch (IOException | ClassNotFoundException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}

		return false;
	}
		
	public void serialize() throws IOException {
		LoaderHelper.serialize(FileName, configCBeans);
	}
	
	public void serializeManual() throws IOException {
		String outputPath = Gdx.files.getLocalStoragePath() + "/" + FileName;
		FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
		serialize(new ObjectOutputStream(fileOutputStream));
	}
	
	@Override
	public ConfigCBeans loadSync(AssetManager pAssetManager, String fileName, FileHandle file, Parameter parameter) {
		return configCBeans;
	}

	public void serialize(ObjectOutputStream outputStream) throws IOException {

		outputStream.writeInt(configCBeans.size);
		for (ObjectMap.Entry<Integer, ConfigCBean> entry : configCBeans) {
			outputStream.writeInt(entry.key);
			entry.value.serialize(outputStream);
		}

		// Closing here also closes the passed stream and the file under it.
		outputStream.close();
	}
	
	public boolean loadSerializedObject(ObjectInputStream inputStream) {
		try {
			// The map is replaced before reading, so a failed read leaves a partial table until
			// loadAsync replaces it by parsing the CSV.
			configCBeans = new ConfigCBeans();

			int size = inputStream.readInt();
			for (int i = 0; i < size; i++) {
				int key = inputStream.readInt();
				ConfigCBean bean = new ConfigCBean();
				bean.deserialize(inputStream);

				configCBeans.put(key, bean);
			}

			return true;
		} catch (IOException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}

		return false;
	}
}
