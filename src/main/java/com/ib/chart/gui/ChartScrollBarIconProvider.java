/*
 * One shared scrollbar icon provider for the charts: every request for an arrow or lock icon is
 * passed unchanged to a single plain painted icon set.
 */
package com.ib.chart.gui;

import com.ib.jolt.gui.components.scroll.LockState;
import com.ib.jolt.gui.components.scroll.PlainScrollBarIcons;
import com.ib.jolt.gui.components.scroll.ScrollBarArrow;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;

import javax.swing.Icon;

/** The scrollbar arrow and lock icons of the charts: the plain painted icons. */
public enum ChartScrollBarIconProvider implements ScrollBarIconProvider {
    INSTANCE;

    /**
     * Made once with the single constant, so every chart asks the same icon set.
     */
    private final ScrollBarIconProvider icons = new PlainScrollBarIcons();

    @Override
    public Icon getArrowIcon(ScrollBarArrow.ArrowDirection direction, boolean enabled) {
        return icons.getArrowIcon(direction, enabled);
    }

    @Override
    public Icon getLockIcon(LockState state) {
        return icons.getLockIcon(state);
    }
}
