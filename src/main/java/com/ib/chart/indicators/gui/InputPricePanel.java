package com.ib.chart.indicators.gui;

import com.ib.support.gui.ControlState;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.Checks;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import trader.alert.data.enums.IndicatorPriceInput;
import trader.common.ComponentUtils;

/**
 * In modern mode the constructor adds no children; the controls appear only when setControlVisible
 * lays them out.
 */
public class InputPricePanel extends JPanel implements Checks<InputPrice> {

    private final JLabel label = new JLabel(Language.get("Input_Price"));
    private final JComboBox combo = new JComboBox();

    @Override
    public void setPrice(InputPrice value) {
        combo.setSelectedItem(IndicatorPriceInput.fromInputPrice(value));
    }

    @Override
    public ControlState<InputPrice> createPriceState() {
        return new InputPriceState(this, IndicatorPriceInput.toInputPrice((IndicatorPriceInput) combo.getSelectedItem()));
    }

    @Override
    public void setControlVisible(boolean addPanel) {
        layoutComponents(addPanel);
    }

    @Override
    public boolean isControlVisible() {
        int i = getComponentCount();
        boolean legacy = ContractSourcePanel.isLegacyMode();
        // In legacy mode any child counts as the one grid; otherwise the label and combo are the children.
        if (legacy) {
            i = i > 0 ? 1 : 0;
        }
        // Modern example: 2 children read as visible and 0 as hidden. Legacy example: any count
        // above 0 reads as visible.
        return i > 0;
    }

    @Override
    public boolean isControlEnabled() {
        // Enabled state is read from the combo's enabled flag, which setControlEnabled sets.
        return combo.isEnabled();
    }

    @Override
    public void setControlEnabled(boolean isEnabled) {
        combo.setEditable(false);
        combo.setEnabled(isEnabled);
    }

    @Override
    public void setToolTip(String text) {
        label.setToolTipText(text);
    }

    @Override
    public void setText(String text) {
        label.setText(text);
    }

    public InputPricePanel(TwsGraphSettings sett, boolean isNewAlertTemplate) {
        boolean modern = ContractSourcePanel.isModern();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        IndicatorPriceInput.fillComboBox(combo);

        if (!modern) {

            // Only existing templates restore the saved index. New templates keep the selection
            // left by fillComboBox.
            if (!isNewAlertTemplate && sett != null) {
                combo.setSelectedIndex(sett.getInputPriceIndex());
            }
            layoutComponents(true);
        }
        // Writes back the mode that was read at the start of this constructor.
        if (StringUtils.isActive() == false) {
            ContractSourcePanel.setLegacyMode(!modern);
        }
    }

    public void saveSettings(TwsGraphSettings sett) {
        // Stores a position, not a value, so the order set by fillComboBox must stay stable for
        // saved indexes to restore correctly.
        sett.setInputPriceIndex(combo.getSelectedIndex());
    }

    /**
     * Always clears first. Hiding leaves no children, so getComponentCount drops to 0. Legacy:
     * showing wraps the label and combo in a two-column grid with no vertical gap. Modern: the
     * label and combo are added straight to this panel.
     */
    private void layoutComponents(boolean addPanel) {
        boolean modern = ContractSourcePanel.isModern();
        JPanel panel = this;
        removeAll();
        if (!addPanel) {
            return;
        }
        if (!modern) {

            panel = new JPanel(new GridLayout(0, 2, ComponentUtils.H_GAP.width, 0));
        }
        panel.add(label);
        panel.add(combo);
        if (modern) {
            ComponentUtils.relayout(this);
        } else {
            ComponentUtils.setContent(this, panel, false, true);
        }
    }

    
}
