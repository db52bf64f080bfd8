/*
 * Hides the soft keyboard by asking the system input method service to close input for the given
 * EditText's application window token.
 */
package com.bralanor.look.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {

    /**
     * 隐藏软键盘
     *
     * @param context 执行上下文
     * @param et      当前输入的edittext
     */
    public static void hideSoftInput(Context context, EditText et) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);

    }
}
