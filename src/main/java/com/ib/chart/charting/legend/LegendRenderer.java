package com.ib.chart.charting.legend;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;

/**
 * Output of a chart legend. A legend group calls, in order: renderGroup, renderLabel with the
 * group name, then per entry renderItem, renderIcon, renderColor, renderLabel, renderVisibility
 * and endItem, and finally endGroup; the legend calls finish once all groups are out.
 */
interface LegendRenderer {

    /** A header line naming the plot, used when its entries are not shown. */
    void renderHeader(String theHeader);

    /** Starts a group; theHidden is the number of its entries that are hidden. */
    void renderGroup(LegendGroup theGroup, int theHidden);

    /** Starts an entry. */
    void renderItem(SeriesLegendEntry theItem);

    /** The color the following label is drawn in; null keeps the current one. */
    void renderColor(AdjustableChartColor theChartColor);

    void renderLabel(String theLabel);

    /** Whether the current entry is shown. */
    void renderVisibility(boolean theVisibility);

    /** The glyph of the current entry, drawn with its graph settings. */
    void renderIcon(TwsGraphSettings theSettings, RelativeSubplotControl$LegendIcon theTag);

    /** Extra text describing the graph settings of the current entry. */
    void renderSettingsText(TwsGraphSettings theSettings, String text);

    void endItem();

    void endGroup();

    /** Ends the output. */
    void finish();
}
