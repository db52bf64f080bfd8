package com.bralanor.library.ui.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which Glide's processor makes GlideApp.
 */
@GlideModule
public final class LookGlideModule extends AppGlideModule {
}
