/*
 * Merges tab maps in insertion order; a repeated key keeps its first place but takes the newer
 * page, and build returns the live map.
 */
package com.bralanor.library.delegates.bottom;

import java.util.LinkedHashMap;

/**
 * Collects the tabs in their order.
 */
public final class ItemBuilder {
    private final LinkedHashMap<BottomTabBean, BottomItemDelegate> ITEMS = new LinkedHashMap<>();

    public final ItemBuilder addItems(LinkedHashMap<BottomTabBean, BottomItemDelegate> items) {
        ITEMS.putAll(items);
        return this;
    }

    public final LinkedHashMap<BottomTabBean, BottomItemDelegate> build() {
        return ITEMS;
    }
}
