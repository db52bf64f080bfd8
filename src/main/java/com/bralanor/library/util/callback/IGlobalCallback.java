/*
 * A one-method callback stored by tag in CallbackManager; its argument may be null.
 */
package com.bralanor.library.util.callback;

import android.support.annotation.Nullable;

public interface IGlobalCallback<T> {
    void executeCallback(@Nullable T args);
}
