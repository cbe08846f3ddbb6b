/*
 * Checks the block effect twice: once by calling y9 directly on a colour gradient, and once
 * through PixelActivity's slider, save and share buttons on the red and blue halves picture. The
 * slider test reads the shown bitmap after each change, and the save test reads back the written
 * file through the path in the toast. The last test opens a uri with no file behind it, and checks
 * that save and share then do nothing.
 */
package com.example.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.x9;
import android.y9;

import com.poly.pixel.photoediting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PixelTest {

    /**
     * Returns the bitmap in the picture ImageView, so this works only while that view holds a
     * BitmapDrawable.
     */
    static Bitmap shown(android.app.Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.picture)).getDrawable()).getBitmap();
    }

    @Test
    public void blocksAreUniformAndSizedByTheValue() {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Red grows by 6 per column and green by 8 per row, so each block's mean colour
                // differs from its neighbours'.
                source.setPixel(x, y, Color.rgb(x * 6, y * 8, 100));
            }
        }
        // For size 5, the first block covers x and y 0 to 4: mean red (0+6+12+18+24)/5 = 12 =
        // (5-1)*3, and mean green (0+8+16+24+32)/5 = 16 = (5-1)*4.
        for (final int size : new int[]{5, 10}) {
            // A one-element array lets the anonymous callback hand the bitmap out, because it can
            // only capture final locals.
            final Bitmap[] result = new Bitmap[1];
            y9 pixelator = new y9(source);
            pixelator.a(0, 0, 40, 30);
            pixelator.a(size);
            pixelator.a(new x9() {
                @Override
                public void a(Bitmap bitmap, int time) {
                    result[0] = bitmap;
                }
            });
            pixelator.a();
            // The loops read result[0] right after the call, so the callback must have run by
            // then.
            for (int y = 0; y < 30; y++) {
                for (int x = 0; x < 40; x++) {
                    // Each pixel must equal the top-left pixel of its block; for size 10, (27, 14)
                    // is compared with (20, 10).
                    assertEquals(result[0].getPixel(x - x % size, y - y % size), result[0].getPixel(x, y));
                }
            }
            // The gradient changes along x, so the block at x = size must differ from the first
            // one.
            assertNotEquals(result[0].getPixel(0, 0), result[0].getPixel(size, 0));
            // The first block's colour is the mean of its own pixels.
            assertEquals(Color.rgb((size - 1) * 3, (size - 1) * 4, 100), result[0].getPixel(0, 0));
        }
    }

    @Test
    public void sliderSaveAndShare() throws Exception {
        Uri uri = MainTest.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"));
        PixelActivity activity = MainTest.open(PixelActivity.class, "picture", uri);
        // At 50 one block covers the whole picture.
        assertEquals(shown(activity).getPixel(0, 0), shown(activity).getPixel(39, 29));
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // At 5, (19, 0), the last red column, is expected to stay pure red, so no block there
        // mixes in blue.
        bar.setProgress(5);
        assertEquals(Color.RED, shown(activity).getPixel(19, 0));
        bar.setProgress(75);
        assertEquals("75", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        Bitmap result = shown(activity);
        assertNotEquals(Color.RED, result.getPixel(0, 0));
        // The top-left pixel is no longer pure red and (24, 24) shares its colour, so one block
        // spans at least 25 pixels each way and takes in blue from x 20 on.
        assertEquals(result.getPixel(0, 0), result.getPixel(24, 24));

        activity.findViewById(R.id.save).performClick();
        // The toast text after "Saved to " is the path of the saved file, which is decoded to
        // compare its first pixel with the shown result.
        String path = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
        assertEquals(result.getPixel(0, 0), BitmapFactory.decodeFile(path).getPixel(0, 0));
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared picture is handed out as a content uri inside an ACTION_CHOOSER wrapper.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void saveAndShareWaitForAResult() {
        // No file exists behind this uri, so no result is ever made; save and share must then
        // neither toast nor start a screen.
        PixelActivity activity = MainTest.open(PixelActivity.class, "picture", Uri.parse("file:///missing.png"));
        activity.findViewById(R.id.save).performClick();
        activity.findViewById(R.id.share).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
