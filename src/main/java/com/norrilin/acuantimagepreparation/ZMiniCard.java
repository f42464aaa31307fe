/*
 * Wraps a handle to a native image library used to find, crop and check documents in camera
 * Bitmaps. Most operations copy the Bitmap's ARGB pixels into an int array with getPixels and pass
 * that array, with the handle, to a native call. The result comes back as an int code, a float
 * score, or pixels for a new Bitmap. Crop, threshold and resize read their output size back
 * through n_getCropWidth and n_getCropHeight straight after the native call. getCardType and
 * getDocumentRegion take no image and only read from the handle.
 */
package com.norrilin.acuantimagepreparation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

class ZMiniCard {

    /**
     * Compile-time switch; when true, each timed method logs its elapsed milliseconds under the
     * CVMLTiming tag.
     */
    private static final boolean recordTiming = true;

    private native long n_create();

    private native int n_detectMrzBuffer(long ptr, int[] buffer, int width, int height);

    private native int n_detectBufferLight(long ptr, int[] buffer, int width, int height);

    private native int[] n_getRegion(long ptr);

    private native int[] n_cropImage(long ptr, int[] buffer, int bufferW, int bufferH, int[] corners, int rot);

    private native int[] n_resize(long ptr, int[] buffer, int bufferW, int bufferH, int targetW);

    private native int n_getCropWidth(long ptr);

    private native int n_getCropHeight(long ptr);

    private native byte[] n_threshold(long ptr, int[] buffer, int bufferW, int bufferH);

    private native float n_sharpness(long ptr, int[] buffer, int bufferW, int bufferH);

    private native float n_glare(long ptr, int[] buffer, int bufferW, int bufferH);

    private native int n_getCardType(long ptr);

    private native byte[] n_getImageFromBitmap(int[] buffer, int imageWidth, int imageHeight);

    /**
     * Native instance handle; zero means none has been created, and every n_ call but
     * n_getImageFromBitmap receives it.
     */
    private long ptr = 0;
    /**
     * Shared by every timed method and reset at the start of each, so one timing is only
     * meaningful if no other timed call starts before it finishes.
     */
    private long startTime = 0;

    static {
        try {
            Log.d("zmini","zmini is trying to load");
            System.loadLibrary("cvml");
        } catch (Exception e) {
            Log.d("zmini","zmini failed to load");
            e.printStackTrace();
        }
    }

    ZMiniCard() {
        create();
    }

    private void create() {
        // Guard keeps a second create() from replacing a handle that is already set.
        if (ptr == 0)
            ptr = n_create();
    }

    public void release() {
        // The native instance is not freed here; only the handle is dropped.
        ptr = 0;
    }

    public enum CardType {none, id, passport};



    int detectMrz(Bitmap source) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        int result = n_detectMrzBuffer(ptr, buf, w, h);

        if (recordTiming)
            Log.d("CVMLTiming", "detectMrz took\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    int detectDocumentLight(Bitmap source) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        int result = n_detectBufferLight(ptr, buf, w, h);

        if (recordTiming)
            Log.d("CVMLTiming", "detectLight took\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    int getTargetWidth() {
        return n_getCropWidth(ptr);
    }



    int getTargetHeight() {
        return n_getCropHeight(ptr);
    }



    /**
     * Maps the native code to the enum: 0 is none, 2 is passport, and every other value, including
     * 1 or a negative number, falls through to id.
     */
    CardType getCardType() {
        int result = n_getCardType(ptr);

        if (result == 0)
            return CardType.none;
        else if (result == 2)
            return CardType.passport;
        else
            return CardType.id;
    }



    /**
     * Needs at least eight ints from n_getRegion, read as interleaved x,y pairs; for example
     * {10,20,30,40,...} gives Point(10,20), then Point(30,40).
     */
    Point[] getDocumentRegion() {
        int[] data = n_getRegion(ptr);

        Point[] result = new Point[4];

        for (int i = 0; i < 4; i++)
            result[i] = new Point(data[i * 2], data[i * 2 + 1]);

        return result;
    }



    Bitmap cropDocument(Bitmap source, Point[] corners, int rotateExtraDegrees) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        // Flattens the four corners into x0,y0,x1,y1,... order; corners must hold at least four
        // non-null points.
        int[] c = new int[8];
        for (int i = 0; i < 4; i++) {
            c[i * 2] = corners[i].x;
            c[i * 2 + 1] = corners[i].y;
        }

        int[] data = n_cropImage(ptr, buf, w, h, c, rotateExtraDegrees);

        // The size is queried after n_cropImage, so it is the size that call produced; data must
        // hold exactly width*height pixels.
        Bitmap result = Bitmap.createBitmap(data, n_getCropWidth(ptr), n_getCropHeight(ptr), Bitmap.Config.ARGB_8888);

        if (recordTiming)
            Log.d("CVMLTiming", "crop took\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    Bitmap threshold(Bitmap source) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        byte[] data = n_threshold(ptr, buf, w, h);

        int newW = n_getCropWidth(ptr);
        int newH = n_getCropHeight(ptr);

        int[] newBuf = new int[newW * newH];

        // Bytes are signed, so native values 128..255 (for example 0xFF, read as -1) become opaque
        // black, and 0..127 become opaque white. The loop relies on data.length being at most
        // newW*newH.
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0)
                newBuf[i] = 0xff000000;
            else
                newBuf[i] = 0xffffffff;
        }

        Bitmap result = Bitmap.createBitmap(newBuf, newW, newH, Bitmap.Config.RGB_565);

        if (recordTiming)
            Log.d("CVMLTiming", "threshold took\t\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    Bitmap resize(Bitmap source, int targetWidth) {

        int w = source.getWidth();
        int h = source.getHeight();

        // A source narrower than the target comes back as the same object, unscaled. An equal
        // width still goes through the native resize.
        if (w < targetWidth)
            return source;

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        int[] data = n_resize(ptr, buf, w, h, targetWidth);

        // The output height comes from the native side, so the aspect ratio is chosen there and
        // not here.
        return Bitmap.createBitmap(data, n_getCropWidth(ptr), n_getCropHeight(ptr), Bitmap.Config.ARGB_8888);
    }



    void saveBitmap2Mat(Bitmap source, String path) {
        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        byte[] data = n_getImageFromBitmap(buf, w, h);

        File file = new File(path);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Header order is height, then width, then the constant 17, each written as four
            // little-endian bytes by toBytes; the native pixel bytes follow.
            stream.write(toBytes(h));
            stream.write(toBytes(w));
            stream.write(toBytes(17));
            stream.write(data);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    float sharpness(Bitmap source) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        float result = n_sharpness(ptr, buf, w, h);

        if (recordTiming)
            Log.d("CVMLTiming", "sharpness took\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    float glare(Bitmap source) {
        startTime = System.currentTimeMillis();

        int w = source.getWidth();
        int h = source.getHeight();

        int[] buf = new int[w * h];
        source.getPixels(buf, 0, w, 0, 0, w, h);

        float result = n_glare(ptr, buf, w, h);

        if (recordTiming)
            Log.d("CVMLTiming", "glare took\t\t\t\t" + (System.currentTimeMillis() - startTime) + "\tms.");

        return result;
    }



    /**
     * Little-endian encoding: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}. The casts keep the low
     * eight bits of each shift, so negative values round-trip as two's complement.
     */
    private byte[] toBytes(int i) {

        byte[] result = new byte[4];

        result[0] = (byte) (i);
        result[1] = (byte) (i >> 8);
        result[2] = (byte) (i >> 16);
        result[3] = (byte) (i >> 24);

        return result;
    }


}
