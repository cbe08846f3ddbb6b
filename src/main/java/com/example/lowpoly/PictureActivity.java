/*
 * Shows the picture whose URI string arrives in the "uri" extra and offers two buttons that send
 * that same string, as the "picture" extra, to PixelActivity or PolyActivity. The string is read
 * once in onCreate and kept in imagePath for the click handlers.
 */
package com.example.lowpoly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.poly.pixel.photoediting.R;

public class PictureActivity extends BaseActivity {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_layout);
        setupTitle("Picture");
        this.pictureView = findViewById(R.id.picture);
        this.imagePath = getIntent().getStringExtra("uri");
        // The decoded bitmap is used only for display. The buttons pass the string, not the
        // bitmap, so each editor screen decodes the picture again.
        this.pictureView.setImageBitmap(BitmapUtils.loadBitmap(Uri.parse(this.imagePath), this));
        findViewById(R.id.pixel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PictureActivity.this.imagePath != null) {
                    Intent intent = new Intent(PictureActivity.this, PixelActivity.class);
                    intent.putExtra("picture", PictureActivity.this.imagePath);
                    PictureActivity.this.startActivity(intent);
                }
            }
        });
        findViewById(R.id.poly).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PictureActivity.this.imagePath != null) {
                    Intent intent = new Intent(PictureActivity.this, PolyActivity.class);
                    intent.putExtra("picture", PictureActivity.this.imagePath);
                    PictureActivity.this.startActivity(intent);
                }
            }
        });
    }

    private ImageView pictureView;
}
