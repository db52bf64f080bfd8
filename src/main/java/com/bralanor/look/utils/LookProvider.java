/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.bralanor.look.utils;

import android.support.v4.content.FileProvider;

public class LookProvider extends FileProvider {
}
