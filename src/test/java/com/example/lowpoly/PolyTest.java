/*
 * Tests the low-poly path on the red and blue halves picture. It covers v9.a's returned bitmap and
 * written bytes, how the accuracy argument changes the drawn area, and PolyActivity's slider with
 * its dialog. halves writes the shared picture and decodes it again, so each call gets a fresh 40
 * by 30 bitmap.
 */
package com.example.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.v9;
import android.widget.SeekBar;

import com.poly.pixel.photoediting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PolyTest {

    private static Bitmap halves() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        // Converts the file uri from MainTest.picture back to a path, because
        // BitmapFactory.decodeFile takes a path.
        return BitmapFactory.decodeFile(new File(MainTest.picture(file).getPath()).getPath());
    }

    @Test
    public void flatTrianglesInTheSourceColours() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap poly = v9.a(halves(), out, 5, 2f, true, Bitmap.CompressFormat.PNG, 100, false);
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < poly.getHeight(); y++) {
            for (int x = 0; x < poly.getWidth(); x++) {
                colours.add(poly.getPixel(x, y));
            }
        }
        // Only the two source colours may appear: every pixel is exactly red or blue.
        assertEquals(Set.of(Color.RED, Color.BLUE), colours);
        Bitmap written = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertEquals(80, written.getWidth());
        // The written image is 80 by 60, twice the 40 by 30 source each way.
        assertEquals(60, written.getHeight());
    }

    @Test
    public void higherAccuracyGivesMoreTriangles() throws Exception {
        assertTrue(outlined(10) > outlined(1));
    }

    private static int outlined(int accuracy) throws Exception {
        // Passing null as the stream means no bytes are written here; only the returned bitmap is
        // inspected.
        Bitmap poly = v9.a(halves(), null, accuracy, 4f, false, Bitmap.CompressFormat.PNG, 100, false);
        int drawn = 0;
        for (int y = 0; y < poly.getHeight(); y++) {
            for (int x = 0; x < poly.getWidth(); x++) {
                // Counts every pixel with alpha above 0, so fully transparent pixels are not drawn
                // area.
                drawn += Color.alpha(poly.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    public void releaseShowsTheResultWhileTheDialogPlays() throws Exception {
        // A paused Choreographer keeps frame callbacks waiting for the clock, so the dialog's
        // animation cannot keep the main looper busy while idleFor moves time on.
        ShadowChoreographer.setPaused(true);
        Uri uri = MainTest.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.png"));
        PolyActivity activity = MainTest.open(PolyActivity.class, "picture", uri);
        Bitmap original = PixelTest.shown(activity);
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        bar.setProgress(3);
        // The test calls onStopTrackingTouch itself to stand for the end of a drag, since
        // setProgress from code involves no touch.
        activity.onStopTrackingTouch(bar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Polls at most 500 rounds, about 5 s of real sleep and 10 s of looper time, so work off
        // the main thread can finish and the result it posts can run.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(false, dialog.isShowing());
        // A new bitmap object must now be shown in place of the first one.
        assertNotSame(original, PixelTest.shown(activity));
        bar.setProgress(0);
        activity.onStopTrackingTouch(bar);
        // Progress 0 must bring back the very same bitmap instance first shown, not a recomputed
        // copy.
        assertSame(original, PixelTest.shown(activity));
    }
}
