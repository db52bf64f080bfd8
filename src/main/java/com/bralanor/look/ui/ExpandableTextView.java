package com.bralanor.look.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that shows at most COLLAPSED_LINES lines, ending in an ellipsis; a tap shows it all and
 * the next tap folds it again.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    public static final int COLLAPSED_LINES = 2;
    /**
     * Starts false, so the view starts folded to COLLAPSED_LINES.
     */
    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // The view listens to itself; any other setOnClickListener replaces this and stops the
        // toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE stands for no line limit.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
