/*
 * Copies the source into a mutable ARGB_8888 bitmap, reads the area into an int array, replaces
 * each tile with the per-channel mean of its pixels, writes the array back and hands the copy and
 * the elapsed uptime milliseconds to the listener. The area starts as the whole picture and the
 * block size as 1 until the setters change them.
 */
package android;

import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Pixelates an area of a picture: each block of the area takes one colour, the mean of its own
 * pixels.
 */
public class y9 {

    private final Bitmap source;
    private int left;
    private int top;
    private int width;
    private int height;
    private int blockSize = 1;
    private x9 listener;

    public y9(Bitmap source) {
        this.source = source;
        this.width = source.getWidth();
        this.height = source.getHeight();
    }

    /** The area to pixelate. */
    public void a(int x, int y, int w, int h) {
        this.left = Math.max(0, x);
        this.top = Math.max(0, y);
        // Width and height are cut to end inside the source: on a 100-pixel-wide picture, x 80 and
        // w 50 give width 20.
        this.width = Math.min(w, source.getWidth() - left);
        this.height = Math.min(h, source.getHeight() - top);
    }

    /** The block size in pixels: a higher value means bigger blocks. */
    public void a(int blockSize) {
        this.blockSize = Math.max(1, blockSize);
    }

    public void a(x9 listener) {
        this.listener = listener;
    }

    /** Pixelates the area and hands the result to the listener. */
    public void a() {
        long start = SystemClock.uptimeMillis();
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (width > 0 && height > 0) {
            int[] pixels = new int[width * height];
            result.getPixels(pixels, 0, width, left, top, width, height);
            for (int by = 0; by < height; by += blockSize) {
                for (int bx = 0; bx < width; bx += blockSize) {
                    // Tiles at the right and bottom are cut short: a 10-wide area with block size
                    // 4 gives tiles 4, 4 and 2 wide.
                    fillBlock(pixels, bx, by, Math.min(blockSize, width - bx), Math.min(blockSize, height - by));
                }
            }
            result.setPixels(pixels, 0, width, left, top, width, height);
        }
        if (listener != null) {
            listener.a(result, (int) (SystemClock.uptimeMillis() - start));
        }
    }

    private void fillBlock(int[] pixels, int bx, int by, int bw, int bh) {
        long a = 0, r = 0, g = 0, b = 0;
        for (int y = by; y < by + bh; y++) {
            for (int x = bx; x < bx + bw; x++) {
                int c = pixels[y * width + x];
                // The unsigned shift keeps an alpha above 127 from being sign-extended.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
        }
        int n = bw * bh;
        // Each channel's floored mean is shifted back into its own byte.
        int mean = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        for (int y = by; y < by + bh; y++) {
            for (int x = bx; x < bx + bw; x++) {
                pixels[y * width + x] = mean;
            }
        }
    }
}
