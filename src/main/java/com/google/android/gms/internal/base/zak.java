package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.y;

public final class zak extends y<Object, Drawable> {
    public zak() {
        super(10);
    }
}
