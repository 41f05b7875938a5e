/*
 * Button panel for the chart trader that takes its selection provider, visibility and tooltip
 * setting from the chart it was built with. Visibility is stored in the chart's settings, and the
 * chart listener is notified of each change. scheduleButtonUpdate defers the add-alert enablement
 * check to ButtonStateUpdater, which reaches the buttons and the chart through the static getters
 * at the end.
 */
package com.ib.chart.trader.gui;

import com.ib.chart.charting.Chart;

import feature.font.FontType;

import java.util.List;

import javax.swing.JButton;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionProviderAware;

import jutils.StringUtils;

import trader.common.buttons.ButtonPanel;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

public class ChartTraderButtonPanel extends ButtonPanel implements SelectionProviderAware {

    private final Chart chart;

    @Override
    protected FontType getFontType() {
        return FontType.CHART;
    }

    public ChartTraderButtonPanel(TraderConfig config, ButtonsMgr buttons, Chart chart) {
        super(config, buttons);
        this.chart = chart;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return chart.getSelectionProvider();
    }

    @Override
    protected boolean isPanelVisible() {
        return chart.getSettings().isButtonPanelVisible();
    }

    /**
     * Calls super first, then saves the state in the chart settings, so isPanelVisible, which
     * reads those settings, reports the new value before the listener is notified.
     */
    @Override
    protected void setPanelVisible(boolean visible) {
        super.setPanelVisible(visible);
        chart.getSettings().setButtonPanelVisible(visible);
        chart.getListener().onShowButtonPanel();
    }

    @Override
    protected void onButtonsChanged() {
        super.onButtonsChanged();
        String guard = ChartTraderPanel.getGuardKey();
        // With no guard key and tooltips disabled, every button's tooltip is cleared; with a guard
        // key set, the loop breaks after the first button.
        if (guard != null || !chart.getDisplayOptions().isTooltipsEnabled()) {
            for (JButton b : getButtonList()) {
                b.setToolTipText(null);
                if (guard != null)
                    break;
            }
        }
    }

    public void scheduleButtonUpdate() {
        StringUtils.invokeLater(new ButtonStateUpdater(this));
    }

    /**
     * Accessors for ButtonStateUpdater, which shares the package but cannot read the private chart
     * field.
     */
    static List getButtons(ChartTraderButtonPanel g) {
        return g.getButtonList();
    }

    static Chart getChart(ChartTraderButtonPanel g) {
        return g.chart;
    }
}
