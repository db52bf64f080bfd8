package com.bralanor.library.delegates.bottom;

import com.bralanor.library.delegates.LatteDelegate;

/**
 * A page shown by one of the bottom tabs.
 */
public abstract class BottomItemDelegate extends LatteDelegate {
}
