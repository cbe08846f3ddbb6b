/*
 * Drives the photo screens under Robolectric: MainActivity's storage permission gate, its gallery,
 * camera and settings buttons, and PictureActivity's display and editor buttons. The helpers
 * picture and open are shared with PixelTest and PolyTest, so all these tests decode the same
 * known pixels. Each screen is built with setup(), which runs create, start and resume before any
 * assertion. What a screen starts is read back from the shadow's queue of started intents.
 */
package com.example.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.permission.PermissionFragment;

import com.poly.pixel.photoediting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** A picture of two colour halves, written where the test can open it by uri. */
    static Uri picture(File file) throws Exception {
        // The left half, x 0 to 19, stays red and the right half, x 20 to 39, turns blue; so (30,
        // 10) is blue and (19, 0) is red, which later tests rely on.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the file gives back exactly Color.RED and Color.BLUE;
            // the quality argument of 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static <T extends Activity> T open(Class<T> screen, String key, Uri uri) {
        // Puts the uri into the intent as a String extra under the given key, matching how the
        // intents in these tests carry it; PictureActivity reads "uri", and PixelActivity and
        // PolyActivity read "picture".
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, uri.toString())).setup().get();
    }

    /**
     * The grant must happen before the activity is built, because the permission request runs
     * during setup; with granted false, the request stays open until a test delivers a result.
     */
    private static MainActivity main(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deniedStorageClosesTheScreenAndGrantedKeepsIt() {
        MainActivity activity = main(false);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager()
                .findFragmentByTag(PermissionFragment.class.getName());
        // Delivers a denial as if the user had answered the system dialog, with the request code
        // the permission fragment uses.
        fragment.onRequestPermissionsResult(app.permission.R.id.requestCode, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // A fresh activity with the permission granted up front stays open, which shows that the
        // finish above comes from the denial.
        assertEquals(false, main(true).isFinishing());
    }

    @Test
    public void pickedPictureOpensThePictureScreenAndCancelOpensNothing() {
        MainActivity activity = main(true);
        activity.findViewById(R.id.select_picture).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 2 marks the gallery pick; the camera path in the next test uses 1.
        assertEquals(2, pick.requestCode);
        // Empties the queue of plain started intents, so that the null check below sees only what
        // the cancelled result starts.
        shadow.getNextStartedActivity();
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // On RESULT_OK the picked uri is expected to be forwarded unchanged, as the "uri" string
        // extra of a PictureActivity intent.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("content://media/1", next.getStringExtra("uri"));
    }

    @Test
    public void photoGoesToAProviderFileAndThenToThePictureScreen() throws Exception {
        // As on a device, the public Pictures folder lies in the external storage.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Points external storage at the parent of Pictures, so the file the app makes for the
        // camera lands in the folder the test then searches.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content uri under the app's provider authority rather than a file uri;
        // its last path segment is the name of the file inside Pictures.
        assertEquals("com.poly.pixel.photoediting.provider", output.getAuthority());
        String name = output.getLastPathSegment();
        File photo = new File(pictures, name);
        // The file must exist before the camera answers; picture() then writes real image bytes
        // into it, as a camera app would.
        assertTrue(photo.exists());
        picture(photo);
        // The screen may be recreated while the camera app is open.
        ShadowActivity shadow = shadowOf(controller.recreate().get());
        // The result carries null data, so the recreated screen must still know which uri it
        // handed to the camera.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        // Only the scheme is checked: the uri forwarded to PictureActivity must be a content uri.
        assertTrue(next.getStringExtra("uri").startsWith("content://"));
    }

    @Test
    public void settingOpensTheSettingsScreenWithTheVersion() {
        MainActivity activity = main(true);
        activity.findViewById(R.id.setting).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // SetActivity is built from the exact intent MainActivity started, so it sees the same
        // extras as in a real launch.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, next).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        ViewGroup content = settings.findViewById(android.R.id.content);
        assertEquals("Version 1.0", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void pictureScreenShowsThePictureAndOpensTheEditors() throws Exception {
        Uri uri = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"));
        PictureActivity activity = open(PictureActivity.class, "uri", uri);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.picture)).getDrawable()).getBitmap();
        // (30, 10) lies in the blue right half, so blue there shows that the displayed bitmap
        // holds the decoded picture.
        assertEquals(Color.BLUE, shown.getPixel(30, 10));
        activity.findViewById(R.id.pixel).performClick();
        activity.findViewById(R.id.poly).performClick();
        Intent poly = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the most recent intent first, so the intent from the poly
        // click, made last, comes out before the pixel one.
        Intent pixel = shadowOf(activity).getNextStartedActivity();
        assertNotNull(pixel);
        assertEquals(PixelActivity.class.getName(), pixel.getComponent().getClassName());
        assertEquals(PolyActivity.class.getName(), poly.getComponent().getClassName());
        // Only the poly intent's "picture" extra is compared with the source uri.
        assertEquals(uri.toString(), poly.getStringExtra("picture"));
    }
}
