/*
 * Home screen that lets the user pick a gallery image, take a camera photo or open settings, then
 * hands the chosen picture to PictureActivity as a URI string in the "uri" extra. Request code 1
 * marks camera results and 2 marks gallery picks. A camera capture writes to a file created before
 * launch. That file is kept in a field and in the saved state, because onActivityResult reads it
 * once the camera returns. At startup a listener is passed to um.a, and its onDenied finishes the
 * activity.
 */
package com.example.lowpoly;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.um;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.permission.PermissionListener;
import sjj.permission.model.Permission;

import com.poly.pixel.photoediting.R;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    private void requestStoragePermission() {
        // takePhoto passes the same one-permission array, but here onGranted does nothing and
        // onDenied closes the screen.
        um.a(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {

            @Override
            public void onDenied(Permission permission) {
                MainActivity.this.finish();
            }

            @Override
            public void onGranted(Permission permission) {
            }
        });
    }

    void takePhoto() {
        um.a(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {

            @Override
            public void onGranted(Permission permission) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name from createFileName feeds createFile, and the resulting file is both
                // the camera's output target and what the request-code-1 branch decodes.
                MainActivity.this.photoPath = BitmapUtils.createFileName();
                MainActivity.this.photoFile = BitmapUtils.createFile(MainActivity.this.photoPath);
                // If createFile returns null, no camera intent is started.
                if (MainActivity.this.photoFile != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        MainActivity.this.photoUri = Uri.fromFile(MainActivity.this.photoFile);
                    } else {
                        // Newer Android versions require a content URI granted to the camera app
                        MainActivity.this.photoUri = FileProvider.getUriForFile(MainActivity.this, "com.poly.pixel.photoediting.provider", MainActivity.this.photoFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // With EXTRA_OUTPUT the camera writes the full photo to this URI instead of
                    // returning it in the result intent, so the camera branch never reads data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, MainActivity.this.photoUri);
                    // Request code 1 sends the result to the camera branch of onActivityResult.
                    MainActivity.this.startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onDenied(Permission permission) {
                Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2; the picked item's URI comes back in data.getData().
        startActivityForResult(intent, 2);
    }

    /**
     * Set only when the camera is launched, and unlike photoFile it is not put in the saved state.
     */
    private Uri photoUri;

    private File photoFile;

    private String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The intent is built up front but started only when a branch has a picture; a non-OK
        // camera result or an unknown request code starts nothing.
        Intent intent = new Intent(this, PictureActivity.class);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // photoFile is the field set in takePhoto before the camera launched, or restored in
                // onCreate if this screen was recreated meanwhile. The decoded photo is copied into
                // MediaStore, and the returned content URI is what gets passed on.
                intent.putExtra("uri",
                        Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                        BitmapFactory.decodeFile(this.photoFile.getAbsolutePath()), null, null)).toString());
                startActivity(intent);
            }
        } else if (requestCode == 2) {
            // A cancelled pick can bring null data or no URI, and then nothing is opened.
            Uri selectedImageUri = null;
            if (data != null) {
                selectedImageUri = data.getData();
            }
            if (selectedImageUri != null) {
                intent.putExtra("uri", selectedImageUri.toString());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it goes into the bundle directly; onCreate reads it back under
        // the same "photoFile" key.
        outState.putSerializable("photoFile", this.photoFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The camera may outlive this screen; the restored file is the one that it writes to.
        if (savedInstanceState != null) {
            this.photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        requestStoragePermission();
        findViewById(R.id.select_picture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.this.pickImage();
            }
        });
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.this.takePhoto();
            }
        });
        // One settings intent is created here and reused by every click.
        final Intent intent = new Intent(this, SetActivity.class);
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(intent);
            }
        });
    }
}
