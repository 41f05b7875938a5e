/*
 * Adapts a ContractSourcePanel's source selector and label to the Checks interface for
 * IndicatorSourcePrice, so callers can read, set, show, hide, enable and relabel the source
 * control. It reaches the panel's private controls through the panel's static accessors. The
 * states it creates capture the current selection and later apply it back through this binding.
 */
package com.ib.chart.indicators.gui;

import com.ib.support.gui.ControlState;
import com.ib.support.indicator.IndicatorSourcePrice;
import com.ib.support.indicator.Checks;

import solleza.settings.ChartSetting;
import solleza.settings.SourcePrice;
import solleza.settings.BidAskSettings;

import veldaren.KeyHandler;

import jutils.StringUtils;

class SourcePriceBinding implements Checks<IndicatorSourcePrice> {
    final ContractSourcePanel panel;

    SourcePriceBinding(ContractSourcePanel panel) {
        this.panel = panel;
    }

    @Override
    public ControlState<IndicatorSourcePrice> createPriceState() {
        // Maps the selected ChartSetting to its price with BidAskSettings.priceOf, then to an
        // IndicatorSourcePrice, with IndicatorSourcePrice.TRADES passed as the second argument.
        return new SourcePriceState(this, IndicatorSourcePrice.fromChart(BidAskSettings.priceOf((ChartSetting) (ContractSourcePanel.getSourceCombo(panel)).getSelectedValue()), IndicatorSourcePrice.TRADES));
    }

    @Override
    public void setPrice(IndicatorSourcePrice value) {
        boolean modern = ContractSourcePanel.isModern();
        KeyHandler combo = ContractSourcePanel.getSourceCombo(panel);
        // Slot 0 holds the requested price. Slot 1 is filled only in legacy mode: it gets
        // PREFERRED_SOURCE when the selector holds that setting and FALLBACK_SOURCE otherwise. In
        // modern mode it stays null.
        SourcePrice[] auxp = new SourcePrice[2];
        auxp[0] = (IndicatorSourcePrice.toChart(value));
        if (!modern) {
            auxp[1] = (ContractSourcePanel.getSourceCombo(panel).containsItem(BidAskSettings.settingFor(BidAskSettings.PREFERRED_SOURCE)) ? BidAskSettings.PREFERRED_SOURCE : BidAskSettings.FALLBACK_SOURCE);
        }

        // The combo holds the settings of the prices.
        combo.setSelectedItem(BidAskSettings.settingFor(StringUtils.combine(auxp)));
    }

    @Override
    public boolean isControlVisible() {
        return ContractSourcePanel.getSourceCombo(panel).isVisible();
    }

    /**
     * The label and selector are shown and hidden together, but isControlVisible reads only the
     * selector.
     */
    @Override
    public void setControlVisible(boolean value) {
        ContractSourcePanel.getSourceLabel(panel).setVisible(value);
        ContractSourcePanel.getSourceCombo(panel).setVisible(value);
    }

    @Override
    public boolean isControlEnabled() {
        return ContractSourcePanel.getSourceCombo(panel).isEnabled();
    }

    @Override
    public void setControlEnabled(boolean value) {
        ContractSourcePanel.getSourceCombo(panel).setEnabled(value);
        ContractSourcePanel.getSourceLabel(panel).setEnabled(value);
    }

    @Override
    public void setToolTip(String value) {
        ContractSourcePanel.getSourceLabel(panel).setToolTipText(value);
    }

    @Override
    public void setText(String value) {
        ContractSourcePanel.getSourceLabel(panel).setText(value);
    }
}
