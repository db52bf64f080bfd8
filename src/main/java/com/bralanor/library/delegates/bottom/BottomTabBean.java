/*
 * Immutable icon text and title for one tab; with no equals or hashCode, each instance is a
 * distinct map key even when the texts match.
 */
package com.bralanor.library.delegates.bottom;

/**
 * A bottom tab's Iconify icon and its title.
 */
public final class BottomTabBean {
    private final CharSequence ICON;
    private final CharSequence TITLE;

    public BottomTabBean(CharSequence icon, CharSequence title) {
        this.ICON = icon;
        this.TITLE = title;
    }

    public CharSequence getIcon() {
        return ICON;
    }

    public CharSequence getTitle() {
        return TITLE;
    }
}
