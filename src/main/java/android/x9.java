package android;

import android.graphics.Bitmap;

/**
 * Receives a pixelated picture and the milliseconds it took.
 */
public interface x9 {

    /**
     * time is the milliseconds from start to result.
     */
    void a(Bitmap bitmap, int time);
}
