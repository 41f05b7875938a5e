/*
 * Offers four radio entries, None, Line, Field and Custom, and maps them to the position indicator
 * settings of the window's current panel. setIndicatorType takes a type or null, writes the type
 * and the visibility into the panel's TwsChartSettings, and applies them. getDefaultIndex reads
 * the same settings back to pick the matching index. All labels are translated once, when the
 * class is loaded.
 */
package com.ib.chart.action;

import com.ib.chart.ChartFrame;

import cybezo.settings.ChartWindowConfig$PositionIndicatorType;

import ji18n.Language;

import belvalio.chart.TwsChartSettings;

import jutils.StringUtils;

/**
 * Radio group choosing how the position indicator of the current chart is shown.
 */
class PositionIndicatorGroup extends ChartActionGroup {
    public static final String TITLE_KEY = "Position_Indicator";
    public static final String LABEL = Language.translate("Position_Indicator");
    private static final String NONE_LABEL = Language.translate("None");
    private static final String LINE_LABEL = Language.translate("Line");
    private final static String FIELD_LABEL = Language.translate("Field");
    private final static String CUSTOM_LABEL = Language.translate("Custom");
    private final ChartFrame window;

    /** {@inheritDoc} */
    @Override
    protected String getTitleKey() {
        return "Position_Indicator";
    }

    /** {@inheritDoc} */
    @Override
    protected String getLabel() {
        return LABEL;
    }

    public PositionIndicatorGroup(final ChartFrame parent) {
        this.window = parent;
    }

    @Override
    protected void populate() {

        // The number passed last lines up with what getDefaultIndex returns for that state: 0
        // none, 1 line, 2 field, 3 custom.
        addItem(new AccountChangeListener(this, NONE_LABEL, null, 0));
        addItem(new ExpiryFilter(this, LINE_LABEL, null, 1));
        addItem(new SeriesEntry(this, FIELD_LABEL, null, 2));
        addItem(new MarketplaceReimportCallback(this, CUSTOM_LABEL, null, 3));
    }

    void setIndicatorType(final ChartWindowConfig$PositionIndicatorType what) {
        final StringUtils[] filter = ActionHelper.getFilter();
        // need to pass on settings to the current chart
        final TwsChartSettings cfg = window.getCurrentPanel().getSettings();
        // Settings change only when no filter is set; with a filter the call does nothing.
        if (filter == null) {
            // a null type hides the indicator
            if (null != what) {
                cfg.setPositionIndicatorType(what);
                cfg.setShowPositionIndicator(true);
            } else {
                // Only the visibility is cleared, and the previous type stays stored in cfg.
                cfg.setShowPositionIndicator(false);
            }
            // Runs after either branch, so the panel is asked to apply the new values in both
            // cases.
            window.getCurrentPanel().applySettings();
        }
    }

    @Override
    protected int getDefaultIndex() {
        final TwsChartSettings cfg = window.getCurrentPanel().getSettings();

        final StringUtils[] filter = ActionHelper.getFilter();
        final ChartWindowConfig$PositionIndicatorType what = cfg.getPositionIndicatorType();
        final boolean visible = cfg.isShowPositionIndicator();

        // With a non-null filter the type is ignored: a visible indicator maps to 1 and a hidden
        // one to 0.
        if (filter != null) {
            return visible ? 1 : 0;
        }

        // A hidden indicator, or a visible one whose type matches none of the three, falls through
        // to 0. For example, a visible indicator of type FIELD gives 2.
        if (visible) {
            if (what == ChartWindowConfig$PositionIndicatorType.LINE) {
                return 1;
            }

            if (what == ChartWindowConfig$PositionIndicatorType.FIELD) {
                return 2;
            }

            if (what == ChartWindowConfig$PositionIndicatorType.CUSTOM) {
                return 3;
            }
        }
        // default and return none.
        return 0;
    }
}
