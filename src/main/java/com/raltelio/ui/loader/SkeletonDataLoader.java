/*
 * Loads a binary Spine skeleton for the asset manager in its split way. getDependencies names an
 * atlas path derived from the file name, and the manager loads that atlas first. loadAsync then
 * fetches the atlas by the same path and parses the file with it off the GL thread. loadSync hands
 * the result back, and the skeletonData field carries the parse from loadAsync to the loadSync
 * that follows it.
 */
package com.raltelio.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Loads a binary Spine skeleton. Its regions come from the atlas of the same folder and name,
 * effect/click.bin reading effect/click.atlas, which is loaded first as a dependency.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {

    private SkeletonData skeletonData;

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
    }

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Swaps the part after the last dot, so effect/click.bin becomes effect/click.atlas; a name
     * with no dot makes lastIndexOf return -1 and substring throw.
     */
    private static String atlasPath(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        // Uses the same derived path as getDependencies, so this reads the atlas the manager has
        // already loaded.
        TextureAtlas atlas = manager.get(atlasPath(fileName), TextureAtlas.class);
        skeletonData = new SkeletonBinary(atlas).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        SkeletonData data = skeletonData;
        // Clearing the field drops the loader's reference once the manager owns the data.
        skeletonData = null;
        return data;
    }
}
