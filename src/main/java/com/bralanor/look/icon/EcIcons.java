package com.bralanor.look.icon;

import com.joanzapata.iconify.Icon;

/**
 * The glyphs of iconfont.ttf that Iconify offers under the {icon-...} keys.
 */
public enum EcIcons implements Icon {
    icon_scan('\u25a3'),
    icon_ali_pay('\u00a5');

    private final char character;

    EcIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        // Underscores become hyphens, so icon_ali_pay is found under the key icon-ali-pay.
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
