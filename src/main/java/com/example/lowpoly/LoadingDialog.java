/*
 * Holds a translucent, untitled dialog whose Lottie view loops a bundled animation. Callers show
 * it, then call startAnimation, and later call stopAnimation before dismissing it.
 */
package com.example.lowpoly;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.poly.pixel.photoediting.R;

public class LoadingDialog extends Dialog {

    private LottieAnimationView animationView;

    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }

    public void startAnimation() {
        // Dialog.onCreate runs on the first show(), and that is where animationView is assigned,
        // so calling this before show() hits a null field.
        this.animationView.playAnimation();
    }

    public void stopAnimation() {
        this.animationView.cancelAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        this.animationView = findViewById(R.id.lottie_loading);
        this.animationView.setAnimation(R.raw.funky_chicken);
        // With Integer.MAX_VALUE repeats the animation keeps looping until stopAnimation cancels
        // it.
        this.animationView.setRepeatCount(Integer.MAX_VALUE);
    }
}
