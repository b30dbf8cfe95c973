/*
 * Loads a `TextureAtlas` in two phases through the asset manager. `getDependencies` parses the
 * atlas file into the shared `data` field and returns one texture descriptor per page. `load` then
 * attaches the loaded textures, builds the atlas and moves each plain region's UV edges inward to
 * whole pixels at `scale`. Because `data` is kept between the two calls, `getDependencies` must
 * run first, and the loader handles one atlas at a time.
 */
package com.raltelio.ui.loader.texture;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class MiniTextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, MiniTextureAtlasLoader.TextureAtlasParameter> {
    final float scale;
    TextureAtlas.TextureAtlasData data;

    public MiniTextureAtlasLoader (FileHandleResolver resolver) {
        // Without an explicit scale, the UV snapping assumes textures are at half size.
        this(resolver, 0.5f);
    }

    public MiniTextureAtlasLoader (FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public TextureAtlas load (AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            // Backslashes become forward slashes, so the lookup key uses forward-slash separators.
            page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
        }
        TextureAtlas atlas = new TextureAtlas(data);
        for (TextureAtlas.AtlasRegion region: atlas.getRegions()) {
            // Regions with split data are skipped, so their coordinates stay as the atlas file
            // gives them.
            if (region.splits != null) {
                continue;
            }

            float textureWidth = region.getTexture().getWidth();
            float textureHeight = region.getTexture().getHeight();

            float firstU = region.getU();
            float secondU = region.getU2();
            float firstV = region.getV();
            float secondV = region.getV2();

            // Shrink the region inward to whole pixels of the scaled texture, with a quarter-pixel inset
            float newFirstU = (MathUtils.ceil(firstU * textureWidth * scale) + 0.25f / scale) / scale / textureWidth;
            // Example: texture width 512, scale 0.5, u 0.1: 25.6 rounds up to 26, plus 0.5 gives
            // 26.5, then /0.5/512 ≈ 0.1035; u2 0.2: 51.2 rounds down to 51, minus 0.5 gives 50.5,
            // ≈ 0.1973.
            float newSecondU = (MathUtils.floor(secondU * textureWidth * scale) - 0.25f / scale) / scale / textureWidth;
            float newFirstV = (MathUtils.ceil(firstV * textureHeight * scale) + 0.25f / scale) / scale / textureHeight;
            float newSecondV = (MathUtils.floor(secondV * textureHeight * scale) - 0.25f / scale) / scale / textureHeight;

            // Each shrunk range, U and V, is applied only if it stays non-empty.
            if (newFirstU < newSecondU) {
                region.setU(newFirstU);
                region.setU2(newSecondU);
            }
            if (newFirstV < newSecondV) {
                region.setV(newFirstV);
                region.setV2(newSecondV);
            }
        }
        // Clears the parsed data after one use, so the next atlas needs a fresh `getDependencies`
        // call.
        data = null;
        return atlas;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
        // Page image paths are resolved relative to the atlas file's own directory.
        FileHandle imgDir = atlasFile.parent();

        if (parameter != null)
            data = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, parameter.flip);
        else
            data = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, false);
        data.getRegions();

        Array<AssetDescriptor> dependencies = new Array();
        // Each page's format, mipmap flag and filters are copied into its texture parameters, so
        // the textures are created as the atlas file specifies.
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
        }
        return dependencies;
    }

    /**
     * Options for this loader; only `flip` is read, and without a parameter the atlas is not
     * flipped.
     */
    static public class TextureAtlasParameter extends AssetLoaderParameters<TextureAtlas> {
        /** whether to flip the texture atlas vertically **/
        public boolean flip = false;

        public TextureAtlasParameter () {
        }

        public TextureAtlasParameter (boolean flip) {
            this.flip = flip;
        }
    }
}
