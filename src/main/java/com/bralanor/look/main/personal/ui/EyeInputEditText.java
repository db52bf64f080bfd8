package com.bralanor.look.main.personal.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input for one eye's vision value: one digit, then optionally a point and one more digit
 * (e.g. 4.8). Whatever does not fit is dropped as it is typed.
 */
public class EyeInputEditText extends AppCompatEditText {
    /**
     * The match may be empty, so find() always succeeds at index 0. For example, "4.85" becomes
     * "4.8", "48" becomes "4", and "a" becomes "".
     */
    private static final Pattern VALUE = Pattern.compile("^(\\d(\\.\\d?)?)?");

    public EyeInputEditText(Context context) {
        super(context);
    }

    public EyeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the text to the longest leading part that is a vision value.
     */
    public void addTextWatcher() {
        // The constructors do not add this watcher; call it once, since each call adds another
        // one.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Matcher matcher = VALUE.matcher(s);
                if (matcher.find() && matcher.end() < s.length()) {
                    // Deleting fires afterTextChanged again. The second pass matches the whole
                    // text and stops, so it does not loop.
                    s.delete(matcher.end(), s.length());
                }
            }
        });
    }
}
