/*
 * Tests NfcUtils.read, which turns image bytes into a Bitmap, and the MRZ date formatter. The
 * inputs are built at run time from one 40x30 image, as JPEG and as JPEG 2000 in file and
 * code-stream form, plus a WSQ fingerprint resource. Only the decoded size, and for WSQ its
 * greyness, are checked.
 */
package com.norrilin.acuantechipreader.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriter;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NfcUtilsTest {
    /**
     * A new BufferedImage is zero-filled, so this one is black; only its size matters here.
     */
    private static final BufferedImage IMAGE = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);

    /**
     * With codeStreamOnly true the bare JPEG 2000 code stream is written; with false it is wrapped
     * in the JP2 file format.
     */
    private static byte[] jpeg2000(boolean codeStreamOnly) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        J2KImageWriter writer = new J2KImageWriter(new J2KImageWriterSpi());
        J2KImageWriteParam param = new J2KImageWriteParam();
        param.setWriteCodeStreamOnly(codeStreamOnly);
        try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(IMAGE, null, null), param);
        }
        return bytes.toByteArray();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void readDecodesJpegJpeg2000AndWsq() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(IMAGE, "jpeg", jpeg);
        assertSize(40, 30, NfcUtils.read(jpeg.toByteArray()));

        byte[] jp2 = jpeg2000(false);
        // Checks that the two JPEG 2000 forms really differ in their leading bytes before read is
        // tried on each.
        assertEquals(0x6A, jp2[4]);
        assertSize(40, 30, NfcUtils.read(jp2));
        byte[] codeStream = jpeg2000(true);
        assertEquals((byte) 0x4F, codeStream[1]);
        assertSize(40, 30, NfcUtils.read(codeStream));

        try (InputStream wsq = getClass().getResourceAsStream("fingerprint.wsq")) {
            Bitmap fingerprint = NfcUtils.read(wsq.readAllBytes());
            // 545x622 is the resource's size; a decoded WSQ is grey, so the centre pixel's red,
            // green and blue match.
            assertSize(545, 622, fingerprint);
            int pixel = fingerprint.getPixel(272, 311);
            assertEquals(Color.red(pixel), Color.green(pixel));
            assertEquals(Color.red(pixel), Color.blue(pixel));
        }
    }

    @Test
    public void readGivesNullUnderEightBytes() throws IOException {
        // Seven bytes, even with a JPEG-like start, are too few; read gives null for anything
        // under eight bytes.
        assertNull(NfcUtils.read(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 0, 0, 0}));
    }

    @Test
    public void mrzDatesBecomeDayMonthYear() {
        // The input is YYMMDD: 85 becomes 1985 and 30 becomes 2030, so the formatter picks the
        // century with a cut-off between them.
        assertEquals("12-Mar-1985", NfcUtils.changeMrZDateFormat("850312"));
        assertEquals("01-Jan-2030", NfcUtils.changeMrZDateFormat("300101"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnreadableMrzDateIsRejected() {
        // An empty date cannot be parsed and throws IllegalArgumentException.
        NfcUtils.changeMrZDateFormat("");
    }
}
