package com.norrilin.acuantechipreader.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gemalto.jp2.JP2Decoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jnbis.WsqDecoder;

public class NfcUtils {

    /**
     * Chooses a decoder from the leading bytes: a JPEG 2000 signature, then the WSQ marker, and
     * BitmapFactory for everything else. Inputs shorter than eight bytes return null.
     */
    public static Bitmap read(byte[] imageBytes) throws IOException {

        WsqDecoder decoder = new WsqDecoder();

        try (InputStream is = new ByteArrayInputStream(imageBytes)) {
            if (imageBytes.length < 8) {
                return null;
            }

            // starts with 0xFF4FFF51 || starts with 0x0000 000C 6A50 2020 (jP)
            if ((imageBytes[0] == (byte) 0xFF && imageBytes[1] == (byte) 0x4F && imageBytes[2] == (byte) 0xFF && imageBytes[3] == (byte) 0x51) ||
                    (imageBytes[0] == (byte) 0x00 && imageBytes[1] == (byte) 0x00 && imageBytes[2] == (byte) 0x00 && imageBytes[3] == (byte) 0x0C && imageBytes[4] == (byte) 0x6A && imageBytes[5] == (byte) 0x50 && imageBytes[6] == (byte) 0x20 && imageBytes[7] == (byte) 0x20)) {

                // JP2Decoder reads the array directly, so the stream is left unused on this path.
                return new JP2Decoder(imageBytes).decode();

            } else if (imageBytes[0] == (byte) 0xFF && imageBytes[1] == (byte) 0xA0) {
                // WSQ start marker
                return toAndroidBitmap(decoder.decode(is));
            } else {
                // JPEG files start with the SOI marker 0xFFD8 followed by 0xFF
                if (!(imageBytes[0] == (byte) 0xFF && imageBytes[1] == (byte) 0xD8 && imageBytes[2] == (byte) 0xFF)) {
                    Log.d("NORRILIN IMAGE TYPE ERROR", "Unknown image type, attempted decode as jpeg");
                    Log.e("NORRILIN IMAGE TYPE ERROR", "Unknown image type, attempted decode as jpeg");
                }
                // BitmapFactory returns null when it cannot decode the bytes, so an unknown format
                // gives null rather than an exception.
                return BitmapFactory.decodeStream(is);
            }
        }
    }

    /**
     * Converts an MRZ yyMMdd date to dd-MMM-yyyy, for example 850312 to 12-Mar-1985. Locale.US
     * fixes English month names, and two-digit years resolve to within 80 years before and 20
     * years after today. A date that does not parse throws IllegalArgumentException.
     */
    public static String changeMrZDateFormat(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
        Date parsedDate;
        try {
            parsedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not an MRZ yyMMdd date: " + date, e);
        }

        simpleDateFormat.applyPattern("dd-MMM-yyyy");
        return simpleDateFormat.format(parsedDate);
    }

    private static Bitmap toAndroidBitmap(org.jnbis.Bitmap bitmap) {

        byte[] pixels = bitmap.getPixels();
        int[] colors = new int[pixels.length];

        // Expand each grayscale byte to an opaque ARGB pixel
        for (int i = 0; i < colors.length; i++) {
            // Masking with 0xff stops sign extension: byte 0x80 becomes 128, not -128.
            int b = pixels[i] & 0xff;
            // Example: b = 0x80 gives 0xFF808080, a mid grey at full alpha.
            colors[i] = 0xff000000 | b << 16 | b << 8 | b;
        }

        // The stride equals the width, so pixels must hold at least width times height values.
        return Bitmap.createBitmap(colors, 0, bitmap.getWidth(),
                bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
    }

}
