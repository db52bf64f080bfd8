package com.bralanor.library.ui.laucher;

/**
 * Implemented by the host activity, which chooses the next screen when the splash ends.
 */
public interface ILauncherListener {
    /**
     * Gets SIGNED or NOT_SIGNED.
     */
    void onLauncherFinish(OnLauncherFinishTag tag);
}
