/*
 * Supplies a libGDX texture with pixels from a file or from a pixmap handed in, redrawn at `scale`
 * into a new RGBA4444 pixmap. A preloaded pixmap is rescaled in the constructor; otherwise
 * `prepare()` loads and rescales from the file. `consumePixmap()` hands the pixmap over once and
 * clears it, so the next `prepare()` reads the file again. The width and height it reports are the
 * stored scaled sizes divided by `scale`.
 */
package com.raltelio.ui.loader.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MiniFileTextureData implements TextureData {
    /**
     * When true and no GL20 context exists, scaled sizes are rounded up to the next power of two,
     * e.g. 300 becomes 512.
     */
    public static boolean copyToPOT = false;

    final FileHandle file;
    Pixmap pixmap;
    Pixmap.Format format;
    boolean useMipMaps;
    int width = 0;
    int height = 0;
    boolean isPrepared = false;
    /**
     * Factor applied to pixel sizes when loading; `getWidth` and `getHeight` divide it back out.
     */
    final float scale;

    public MiniFileTextureData(FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps, float scale) {
        this.file = file;
        this.pixmap = preloadedPixmap;
        this.format = format;
        this.useMipMaps = useMipMaps;
        this.scale = scale;
        if (preloadedPixmap != null) {
            // The scaled copy replaces the preloaded pixmap, and `ensurePot` disposes the one
            // passed in, so the caller must not use it afterwards.
            this.pixmap =  ensurePot(preloadedPixmap);

            this.width = this.pixmap.getWidth();
            this.height = this.pixmap.getHeight();
            // With no format given, this falls back to the new pixmap's format, which `ensurePot`
            // always makes RGBA4444.
            if (format == null) this.format = this.pixmap.getFormat();
        }
    }

    private Pixmap ensurePot(Pixmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Example: a 1024x768 image at scale 0.5 becomes 512x384.
        width = Math.round(width * scale);
        height = Math.round(height * scale);

        if (Gdx.gl20 == null && copyToPOT) {
            width = MathUtils.nextPowerOfTwo(width);
            height = MathUtils.nextPowerOfTwo(height);
        }
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA4444);
        // Blending off makes `drawPixmap` write source pixels, alpha included, instead of mixing
        // them over the blank target.
        pixmap.setBlending(Pixmap.Blending.None);
        // Stretches the whole source rectangle into the scaled width by height.
        pixmap.drawPixmap(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, width, height);
        image.dispose();
        return pixmap;
    }

    @Override
    public void consumeCustomData (int target) {
        throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
    }

    @Override
    public Pixmap consumePixmap () {
        // Hand-over works only once per `prepare()`; the flag and field are cleared so the
        // texture's copy is the only reference left.
        if (isPrepared == false) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
        isPrepared = false;
        Pixmap pixmap = this.pixmap;
        this.pixmap = null;
        return pixmap;
    }

    @Override
    public boolean disposePixmap () {
        // Returning true lets the texture dispose the pixmap after uploading it.
        return true;
    }

    public FileHandle getFileHandle () {
        return file;
    }

    @Override
    public Pixmap.Format getFormat () {
        return format;
    }

    @Override
    public int getHeight () {
        // Example: a stored height of 384 at scale 0.5 reports 768.
        return MathUtils.round(height / scale);
    }

    @Override
    public TextureDataType getType () {
        return TextureDataType.Pixmap;
    }

    @Override
    public int getWidth () {
        return MathUtils.round(width / scale);
    }

    @Override
    public boolean isManaged () {
        // Managed, because after a context loss `prepare()` can rebuild the pixmap from `file`.
        return true;
    }

    @Override
    public boolean isPrepared () {
        return isPrepared;
    }

    @Override
    public void prepare () {
        if (isPrepared) throw new GdxRuntimeException("Already prepared");
        if (pixmap == null) {
            // .cim files are read as they are, without rescaling or format conversion.
            if (file.extension().equals("cim")) {
                pixmap = PixmapIO.readCIM(file);
            } else {
                Pixmap image = new Pixmap(file);
                pixmap = ensurePot(image);
            }
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            if (format == null) format = pixmap.getFormat();

        }
        isPrepared = true;
    }

    @Override
    public boolean useMipMaps () {
        return useMipMaps;
    }
}
