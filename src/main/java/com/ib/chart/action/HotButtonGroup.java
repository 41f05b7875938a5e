/*
 * Offers one entry per HotButtonStatus constant and keeps the chosen status in the chart window's
 * settings. setStatus, used by the entries, stores the status and then tells the window to show
 * its hot buttons. refreshIcon puts the current status on the inherited check item as its selected
 * text. getDefaultIndex picks the entry by the status ordinal.
 */
package com.ib.chart.action;

import com.ib.chart.ChartFrame;

import cybezo.settings.HotButtonStatus;

import ji18n.Language;

import jutils.StringUtils;

/** ChartActionGroup for Hot Button options
 */
public class HotButtonGroup extends ChartActionGroup {
    public static final String TITLE_KEY = "Hot_Buttons";
    public static final String LABEL = Language.translate("Hot_Buttons");
    private final ChartFrame window;

    /** {@inheritDoc} */
    @Override
    protected String getTitleKey() {
        return "Hot_Buttons";
    }

    /** {@inheritDoc} */
    @Override
    protected String getLabel() {
        return LABEL;
    }

    public HotButtonGroup(final ChartFrame parent) {
        this.window = parent;
    }

    @Override
    public void refreshIcon() {
        final StringUtils[] filter = ActionHelper.getFilter();
        if (checkItem != null || filter != null) {
            // The text shown is the status's toString, not a translated label.
            checkItem.setSelectedText(window.chartWindowSetting().getHotButtonStatus().toString());
        }
    }

    @Override
    protected void populate() {
        final HotButtonStatus[] statuses = HotButtonStatus.values();

        final StringUtils[] filter = ActionHelper.getFilter();
        for (final HotButtonStatus status : statuses) {
            // Entries are added in the declaration order of HotButtonStatus, which is what makes
            // the ordinal returned by getDefaultIndex match an entry's position.
            addItem(new HotButtonEntry(this, status));
            if (filter != null) {
                break;
            }
        }
    }

    void setStatus(final HotButtonStatus state) {
        // The setting is stored before onShowHotButtons is called, so the window sees the new
        // status.
        window.chartWindowSetting().setHotButtonStatus(state);
        window.onShowHotButtons();
    }

    /**
     * The default index is the ordinal of the window's current hot button status.
     */
    @Override
    protected int getDefaultIndex() {
        return window.chartWindowSetting().getHotButtonStatus().ordinal();
    }
}
