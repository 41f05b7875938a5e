/*
 * Writes the legend as plain text into a StringBuilder for ChartLegend.toText. A small state value
 * tracks whether the last call opened a group or an item, so line breaks are placed between them.
 * Icons and settings text are ignored. For the calls renderHeader("P"), renderGroup, renderItem,
 * renderLabel("A"), renderVisibility(true) and endItem, the buffer holds "Legend for >>P<<\n\nA
 * [x]\n".
 */
package com.ib.chart.charting.legend;

import static com.ib.chart.charting.legend.LegendItemBase.getCacheFlags;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;

class LegendTextRenderer implements LegendRenderer {
    private final StringBuilder buffer = new StringBuilder();
    /**
     * INIT until the first header or group, so the first group is not preceded by a blank line.
     */
    private StringBuilderRenderer$State state = StringBuilderRenderer$State.INIT;

    @Override
    public void renderHeader(String theHeader) {
        buffer.append("Legend for >>" + theHeader + "<<");
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void renderGroup(LegendGroup theGroup, int theHidden) {
        // Every group after the first is separated from the previous output by a line break.
        if (getCacheFlags() != null && state != StringBuilderRenderer$State.INIT) {
            newLine();
        }
        state = StringBuilderRenderer$State.GROUP;
    }

    @Override
    public void renderItem(SeriesLegendEntry theItem) {
        if (getCacheFlags() != null && state == StringBuilderRenderer$State.GROUP) {
            newLine();
        }
        state = StringBuilderRenderer$State.ITEM;
    }

    @Override
    public void renderColor(AdjustableChartColor theChartColor) {
        if (theChartColor != null) {
            buffer.append(theChartColor + " ");
        }
    }

    @Override
    public void renderLabel(String theLabel) {
        // A label that arrives right after a group header, with no item started, is the group's
        // title and goes on its own line in brackets.
        if (getCacheFlags() != null && state == StringBuilderRenderer$State.GROUP) {
            newLine();
            buffer.append("[" + theLabel + "]");
            return;
        }
        buffer.append(theLabel);
    }

    @Override
    public void renderVisibility(boolean theVisibility) {
        // A null flags array marks every entry as unchecked regardless of its visibility.
        if (getCacheFlags() == null || !theVisibility) {
            buffer.append(" [ ]");
        } else {
            buffer.append(" [x]");
        }
    }

    /**
     * Icons and settings text have no text form, so they are left out.
     */
    @Override
    public void renderIcon(TwsGraphSettings theSettings,
            RelativeSubplotControl$LegendIcon theTag) {
    }

    @Override
    public void renderSettingsText(TwsGraphSettings theSettings, String text) {
    }

    @Override
    public void endItem() {
        newLine();
    }

    @Override
    public void endGroup() {
        newLine();
    }

    @Override
    public void finish() {
        newLine();
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    private void newLine() {
        buffer.append("\n");
    }

}
