package com.g.ralvatia.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp (and GlideRequests)
 * in this package from it.
 */
@GlideModule
public final class RalvatiaGlideModule extends AppGlideModule {
}
