/*
 * Loads the picture from the "picture" extra and shows it. When the user releases the seek bar, it
 * passes the position to v9.a on a background thread and keeps a non-cancellable loading dialog up
 * until the result or a failure comes back. A result is shown and stored in polyBitmap for the
 * save and share buttons. Releasing at 0 shows the original instead. It reuses pixel_layout, so
 * its view ids match PixelActivity's.
 */
package com.example.lowpoly;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.v9;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.poly.pixel.photoediting.R;

import java.io.IOException;

public class PolyActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_layout);
        setupTitle("Pixel Picture");
        initViews();
        // One dialog is created here and reused for every run. Because setCancelable(false) blocks
        // back-press dismissal, only the worker thread's UI callbacks close it.
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setCancelable(false);
        Uri pictureUri = Uri.parse(getIntent().getStringExtra("picture"));
        this.originalBitmap = BitmapUtils.loadBitmap(pictureUri, this);
        // Unlike PixelActivity, nothing is processed until the seek bar is first released.
        this.imageView.setImageBitmap(this.originalBitmap);
    }

    private ImageView imageView;

    private Bitmap originalBitmap;

    private Bitmap polyBitmap;

    private SeekBar seekBar;

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only the label changes during a drag; conversion waits for onStopTrackingTouch, so a
        // drag starts a single run.
        this.progressText.setText(String.valueOf(progress));
    }

    private LoadingDialog loadingDialog;

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // At 0 polyBitmap keeps its last value, so save and share still act on the previous
        // conversion.
        if (bar.getProgress() == 0) {
            this.imageView.setImageBitmap(this.originalBitmap);
        } else {
            applyPoly(bar.getProgress());
        }
    }

    private void initViews() {
        this.imageView = findViewById(R.id.picture);
        this.seekBar = findViewById(R.id.seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.progressText = findViewById(R.id.progress);
        final View save = findViewById(R.id.save);
        View share = findViewById(R.id.share);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // polyBitmap stays null until a conversion succeeds.
                if (PolyActivity.this.polyBitmap != null) {
                    BitmapUtils.saveBitmap(PolyActivity.this.polyBitmap, PolyActivity.this);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PolyActivity.this.polyBitmap != null) {
                    // The bitmap is inserted into MediaStore to obtain a content URI to share,
                    // adding a stored copy on each click.
                    BitmapUtils.shareImage(
                            Uri.parse(MediaStore.Images.Media.insertImage(PolyActivity.this.getContentResolver(), PolyActivity.this.polyBitmap, null, null)),
                            PolyActivity.this);
                }
            }
        });
    }

    void applyPoly(final int progress) {
        if (this.originalBitmap != null) {
            // show() has to come first: it triggers the dialog's onCreate, which assigns the
            // animation view that startAnimation uses.
            this.loadingDialog.show();
            this.loadingDialog.startAnimation();
            // The low-poly conversion is slow, so it runs off the UI thread
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // progress is the seek bar position at release, and every other argument
                        // is fixed. The worker reads originalBitmap, which is assigned only in
                        // onCreate.
                        final Bitmap bitmap = v9.a(PolyActivity.this.originalBitmap, null, progress, 1.0f, true, Bitmap.CompressFormat.PNG, 100, false);
                        // Views and the dialog are touched only on the UI thread, so the result is
                        // handed back through runOnUiThread.
                        PolyActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PolyActivity.this.imageView.setImageBitmap(bitmap);
                                PolyActivity.this.polyBitmap = bitmap;
                                PolyActivity.this.loadingDialog.stopAnimation();
                                PolyActivity.this.loadingDialog.dismiss();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed conversion still closes the dialog, which cannot be cancelled.
                        PolyActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PolyActivity.this.loadingDialog.stopAnimation();
                                PolyActivity.this.loadingDialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private TextView progressText;
}
