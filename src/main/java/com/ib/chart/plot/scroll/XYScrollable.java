package com.ib.chart.plot.scroll;

import com.ib.chart.data.ScrollableDomainInfo;
import com.ib.chart.data.ScrollableRangeInfo;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;

import java.util.Set;

/**
 * A plot or chart that can be scrolled along both axes: it knows the bounds it may be scrolled
 * over and gives the scroll support of each axis direction.
 */
public interface XYScrollable extends ScrollableDomainInfo, ScrollableRangeInfo {

    XYPlotScrollSupport getScrollSupport(AxisType axisType);

    /** Creates the scrollbars of the given axis types with the provider's icons */
    void installScrollSupport(ScrollBarIconProvider iconProvider, Set<AxisType> axisTypes);
}
