package com.gemalto.jp2;

import android.graphics.Bitmap;

import com.github.jaiimageio.jpeg2000.impl.J2KImageReader;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Stand-in for com.gemalto.jp2's JP2Decoder (not served here): decodes JPEG 2000, a JP2 file or a
 * raw codestream, with jai-imageio-jpeg2000 into an ARGB_8888 Bitmap. Answers null when the bytes
 * can't be decoded.
 */
public class JP2Decoder {
    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    public Bitmap decode() {
        J2KImageReader reader = new J2KImageReader(new J2KImageReaderSpi());
        try (MemoryCacheImageInputStream input =
                     new MemoryCacheImageInputStream(new ByteArrayInputStream(data))) {
            reader.setInput(input);
            BufferedImage image = reader.read(0);
            int width = image.getWidth();
            int height = image.getHeight();
            int[] colors = image.getRGB(0, 0, width, height, null, 0, width);
            return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }
}
