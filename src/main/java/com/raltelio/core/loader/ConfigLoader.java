/*
 * Loads the ConfigBean table as a libGDX asset in the same way ConfigCLoader does. loadAsync tries
 * a .bin file named after the requested CSV and falls back to parsing the CSV, and both paths
 * replace the configBeans field that loadSync returns. Unlike ConfigCLoader, every CSV row becomes
 * a record, and a row that fails to parse is dropped. The binary layout is an int count, then an
 * int key and the bean's fields for each entry.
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

public class ConfigLoader  extends AsynchronousAssetLoader<ConfigLoader.ConfigBeans, ConfigLoader.ConfigLoaderParameter> {
	 
	public static class ConfigBeans extends ArrayMap<Integer, ConfigBean> implements Serializable {
		
		private static final long serialVersionUID = 8L;
		
	}

	/**
	 * Points at the most recently constructed loader.
	 */
	public static ConfigLoader instance;	
	
	private final static String FileName = "config.bin";

	private ConfigBeans configBeans;
	
	public static class ConfigLoaderParameter extends AssetLoaderParameters<ConfigBeans> {
	}

	public ConfigLoader(FileHandleResolver resolver) {
		super(resolver);
		instance = this;
	}

	private ConfigBean parse(CsvReader reader) {
		ConfigBean bean = new ConfigBean();
		try {

			// An empty id cell falls back to the first column; empty cells elsewhere leave the
			// field defaults.
			String value = reader.get("id");								
			if (value != null && value.isEmpty()) {
				value = reader.get(0);
			}			
			if(value != null && !value.isEmpty()) {
				bean.setId(Integer.parseInt(value));
			}
			value = reader.get("entropySubBlockNum");
			if(value != null && !value.isEmpty()) {
				bean.setEntropySubBlockNum(Integer.parseInt(value));
			}
			value = reader.get("entropySubLimits");
			if(value != null && !value.isEmpty()) {
				bean.setEntropySubLimits(Float.parseFloat(value));
			}
			// The entropy arrays hold one digit per character, and any non-digit character becomes
			// 0, so "3a1" becomes {3,0,1}.
			value = reader.get("entropySubArray");
			if(value != null && !value.isEmpty()) {
				char[] vars = value.toCharArray(); 
				int[] blockArray = new int[vars.length];				
				for (int k = 0; k < vars.length; k++) {
					blockArray[k] = (vars[k] >= 48 && vars[k] <=57 ?  vars[k]-48 : 0);
				}
				bean.setEntropySubArray(blockArray);
			}
			value = reader.get("entropyAddBlockNum");
			if(value != null && !value.isEmpty()) {
				bean.setEntropyAddBlockNum(Integer.parseInt(value));
			}
			value = reader.get("entropyAddLimits");
			if(value != null && !value.isEmpty()) {
				bean.setEntropyAddLimits(Float.parseFloat(value));
			}
			value = reader.get("entropyAddArray");
			if(value != null && !value.isEmpty()) {
				char[] vars = value.toCharArray(); 
				int[] blockArray = new int[vars.length];				
				for (int k = 0; k < vars.length; k++) {
					blockArray[k] = (vars[k] >= 48 && vars[k] <=57 ?  vars[k]-48 : 0);
				}
				bean.setEntropyAddArray(blockArray);
			}
			

            // Band columns are blockArray_ plus the bound, or blockArray_Max for the last band.
            // Each comma-separated value is lowered by one, so "2,4" becomes {1,3}.
            for (int i = 0; i < ConfigBean.blockKey.length; i++){
                if (ConfigBean.blockKey[i] != Integer.MAX_VALUE) {
                    value = reader.get("blockArray_" + ConfigBean.blockKey[i]);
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
			// Returning null makes loadFromCsv skip the whole row instead of storing a partial
			// bean.
			return null;
		}
		return bean;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, ConfigLoaderParameter parameter) {

		// Any failure with the binary file returns false and falls through to the CSV.
		boolean success = loadFromBinary(fileName.replace(".csv", ".bin"));
		if(success) return;
		
		loadFromCsv(file);
	}

	public ConfigBeans getBeans() {
		return configBeans;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ConfigLoaderParameter parameter) {
		return null;
	}

	public boolean loadFromBinary(String fileName) {
		
		try {
			FileHandle fileHandle = Gdx.files.internal(fileName);
			// The file is wrapped in an ObjectInputStream, so it must begin with an object stream
			// header; try-with-resources closes it.
			try (ObjectInputStream objectInputStream = new ObjectInputStream(fileHandle.read())) {
				return loadSerializedObject(objectInputStream);
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public void loadFromCsv(FileHandle file) {
		this.configBeans = new ConfigBeans();

		CsvReader reader = new CsvReader(file.read(), Charset.defaultCharset());

		try {
			
			reader.readHeaders();
			
			while (reader.readRecord()) {				
				
				ConfigBean bean = parse(reader);
				// Records are keyed by id, and put replaces an existing key, so the last row with
				// a given id wins. A row with an empty id cell gets id 0.
				if (bean != null)
					configBeans.put(bean.getId(), bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}
	
	
	public boolean loadSerializedObject(String fileName) {		
		try {
			configBeans = (ConfigBeans) LoaderHelper.deserialize(fileName.replace(".csv", ".bin"));
			return true;		
		} catch (IOException | ClassNotFoundException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}

		return false;
	}
		
	public void serialize() throws IOException {
		LoaderHelper.serialize(FileName, configBeans);
	}
	
	public void serializeManual() throws IOException {
		String outputPath = Gdx.files.getLocalStoragePath() + "/" + FileName;
		FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
		serialize(new ObjectOutputStream(fileOutputStream));
	}
	
	@Override
	public ConfigBeans loadSync(AssetManager pAssetManager, String fileName, FileHandle file, ConfigLoaderParameter parameter) {
		return configBeans;
	}

	public void serialize(ObjectOutputStream outputStream) throws IOException {

		outputStream.writeInt(configBeans.size);
		for (ObjectMap.Entry<Integer, ConfigBean> entry : configBeans) {
			outputStream.writeInt(entry.key);
			entry.value.serialize(outputStream);
		}

		// Closing here also closes the passed stream and its file.
		outputStream.close();
	}
	
	public boolean loadSerializedObject(ObjectInputStream inputStream) {
		try {
			// The map is replaced before reading, so a failed read leaves a partial table until
			// loadFromCsv replaces it.
			configBeans = new ConfigBeans();

			int size = inputStream.readInt();
			for (int i = 0; i < size; i++) {
				int key = inputStream.readInt();
				ConfigBean bean = new ConfigBean();
				bean.deserialize(inputStream);

				configBeans.put(key, bean);
			}

			return true;
		} catch (IOException e) {
			Logger.warn("ConfigCLoader", "fail to load configCBeans", e);
		}

		return false;
	}
}
