/*
 * The two outcomes of the splash passed to ILauncherListener.onLauncherFinish.
 */
package com.bralanor.library.ui.laucher;

public enum OnLauncherFinishTag {
    SIGNED,
    NOT_SIGNED
}
