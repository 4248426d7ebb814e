package com.mivorio.dev660519.app958578;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    @Override
    public void a(f_2 builder) {
        // Decodes images as 32-bit ARGB_8888, four bytes per pixel.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
