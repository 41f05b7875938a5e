/*
 * Hands each icon request of the curve views' scrollbars to the chart scrollbar icon provider, so
 * they show the same icons as the other charts.
 */
package com.ib.nia.omed.view.volcurve;

import com.ib.chart.gui.ChartScrollBarIconProvider;
import com.ib.jolt.gui.components.scroll.LockState;
import com.ib.jolt.gui.components.scroll.ScrollBarArrow;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;

import javax.swing.Icon;

/** The scrollbar icons of the curve views: the same icons as the other charts. */
public enum ScrollBarIcons implements ScrollBarIconProvider {
    INSTANCE;

    @Override
    public Icon getArrowIcon(ScrollBarArrow.ArrowDirection direction, boolean enabled) {
        // Passes the direction and enabled state through unchanged; no icon is made or cached
        // here.
        return ChartScrollBarIconProvider.INSTANCE.getArrowIcon(direction, enabled);
    }

    @Override
    public Icon getLockIcon(LockState state) {
        return ChartScrollBarIconProvider.INSTANCE.getLockIcon(state);
    }
}
