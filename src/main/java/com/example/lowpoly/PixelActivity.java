/*
 * Loads the picture named by the "picture" extra and runs it through a y9 instance with an int
 * argument. It shows whichever bitmap comes back through the x9 callback and keeps it for the save
 * and share buttons. Every seek bar change runs this again. Positions below 10 show the
 * unprocessed picture instead.
 */
package com.example.lowpoly;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.x9;
import android.y9;

import com.poly.pixel.photoediting.R;

public class PixelActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_layout);
        setupTitle("Pixel Picture");
        initViews();
        Uri pictureUri = Uri.parse(getIntent().getStringExtra("picture"));
        this.originalBitmap = BitmapUtils.loadBitmap(pictureUri, this);
        // 50 is the same argument that seek bar position 50 produces, since onProgressChanged
        // passes 100 - progress.
        applyPixelate(50);
    }

    private ImageView imageView;

    private Bitmap originalBitmap;

    private Bitmap pixelBitmap;

    private SeekBar seekBar;

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.progressText.setText(String.valueOf(progress));
        // Low values show the unprocessed picture; higher values mean smaller pixel blocks
        if (progress < 10) {
            // At these positions pixelBitmap keeps its previous value, so save and share still use
            // the last processed image rather than the one on screen.
            this.imageView.setImageBitmap(this.originalBitmap);
        } else {
            // The value is inverted: position 10 passes 90 and position 90 passes 10. This runs on
            // every change during a drag, not only on release.
            applyPixelate(100 - progress);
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
                // pixelBitmap is null until the first x9 callback, so earlier clicks do nothing.
                if (PixelActivity.this.pixelBitmap != null) {
                    BitmapUtils.saveBitmap(PixelActivity.this.pixelBitmap, PixelActivity.this);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PixelActivity.this.pixelBitmap != null) {
                    // The bitmap is first inserted into MediaStore to get a content URI to share,
                    // so each share adds another stored copy.
                    BitmapUtils.shareImage(
                            Uri.parse(MediaStore.Images.Media.insertImage(PixelActivity.this.getContentResolver(), PixelActivity.this.pixelBitmap, null, null)),
                            PixelActivity.this);
                }
            }
        });
    }

    void applyPixelate(int blockSize) {
        // Without a decoded source bitmap nothing is run and the display is left as it is.
        if (this.originalBitmap != null) {
            y9 pixelator = new y9(this.originalBitmap);
            // The four arguments are the full bitmap bounds, from 0,0 to width,height.
            pixelator.a(0, 0, this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
            pixelator.a(blockSize);
            // This callback is the only place where processing output reaches the ImageView and
            // pixelBitmap; its int argument is ignored.
            pixelator.a(new x9() {

                @Override
                public void a(Bitmap pixeledBitmap, int time) {
                    PixelActivity.this.imageView.setImageBitmap(pixeledBitmap);
                    PixelActivity.this.pixelBitmap = pixeledBitmap;
                }
            });
            pixelator.a();
        }
    }

    private TextView progressText;
}
