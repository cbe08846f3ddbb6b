package com.example.lowpoly;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.poly.pixel.photoediting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture files: naming, creating, loading, saving and sharing.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** A new time-stamped picture path under the public Pictures folder. */
    public static String createFileName() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Milliseconds keep two saves in one second apart; Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, "IMG_" + stamp + ".png").getAbsolutePath();
    }

    /** Creates the file and its folder; null when that fails. */
    public static File createFile(String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        try {
            // A folder that is missing and can't be made ends with null.
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            // An existing file is reused, and saveBitmap then overwrites it.
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes the picture behind the uri; null when it can't be read. */
    public static Bitmap loadBitmap(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, and decodeStream gives null for data it can't
            // decode.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the bitmap to a new picture file and tells the user where. */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        String path = createFileName();
        File file = createFile(path);
        boolean saved = false;
        if (file != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
        }
        // The message shows the full path on success, or a failure message otherwise.
        String message = saved ? context.getString(R.string.saved_to, path) : context.getString(R.string.save_failed);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Opens a share chooser for the image. */
    public static void shareImage(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app read a content uri it has no access to by itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is shown every time, with no default app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
