/*
 * Builds a two-column panel that shows the chart's contract description as read-only text and a
 * selector of price sources for the chart's source group. The constructor fills the selector from
 * BidAskSettings. It then picks the first selection from the alert settings, the chart settings or
 * the group's primary source, depending on the static legacy flag and on whether the chart is new.
 * The flag is shared with InputPricePanel and SourcePriceBinding and is set true when the class
 * loads. SourcePriceBinding reaches the selector and its label through the package-level static
 * accessors.
 */
package com.ib.chart.indicators.gui;

import com.ib.support.indicator.IndicatorSourcePrice;
import com.ib.support.indicator.Checks;

import solleza.settings.ChartSetting;
import solleza.settings.BidAskSettings;
import solleza.settings.SettingSelection;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ji18n.Language;

import belvalio.chart.TwsGraphSettings;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class ContractSourcePanel extends JPanel {
    public static String CONTRACT_FIELD_NAME = "contract_field";

    private final TwsGraphSettings settings;
    private final JLabel contractLabel;
    private final JLabel sourceLabel;
    private final JTextField contractField;
    private final KeyHandler<ChartSetting> sourceCombo;
    /**
     * Static, so one value governs every panel and the other classes that read it.
     */
    private static boolean legacyMode;

    static {
        setLegacyMode(true);
    }

    public ContractSourcePanel(TwsGraphSettings tgs, TwsGraphSettings alertTgs, boolean isNewAlertTemplate) {
        super(new GridLayout(0, 2, ComponentUtils.H_GAP.width, ComponentUtils.V_GAP.height));

        boolean alertChart = (alertTgs != null);
        ChartSetting currentSource;
        boolean legacyMode = isLegacyMode();

        contractLabel = new JLabel(Language.get("Contract"));
        sourceLabel = new JLabel(Language.get("Source"));
        contractField = new JTextField();
        sourceCombo = new KeyHandler<>();
        settings = tgs;

        // A chart counts as new when the template is new or no alert settings were given, so a
        // null alertTgs yields true and alertTgs is read below only when it is non-null.
        boolean isNewChart = isNewAlertTemplate | !alertChart;
        contractField.setText(settings.getContractDescription());
        contractField.setEditable(false);
        contractField.setFocusable(false);
        contractField.setName(CONTRACT_FIELD_NAME);

        // Reads the settings field, so it must run after settings is assigned above.
        populateSources();

        SettingSelection sources = BidAskSettings.getSources(tgs.getSourceGroup());
        ChartSetting selectedSource = settings.getPriceSource();

        // Legacy example: a new chart whose chosen source is not among the group's items gets the
        // group's primary source, and an existing alert chart takes the alert settings' source.
        if (legacyMode) {
            if (!isNewChart) {
                currentSource = alertTgs.getPriceSource();
            } else if (sources.getItems().contains(selectedSource)) {
                currentSource = selectedSource;
            } else {
                currentSource = sources.getPrimary();
            }
        } else {
            // Modern mode keeps a new chart's chosen source even when the group does not list it.
            if (isNewChart) {
                currentSource = selectedSource;
            } else {
                currentSource = sources.getPrimary();
            }
            // In modern mode the source chosen above is replaced by the alert settings' source.
            // This reads alertTgs only when the chart is not new.
            StringUtils.verify(StringUtils.isActive());
            if (!isNewChart) {
                currentSource = alertTgs.getPriceSource();
            }
        }

        sourceCombo.selectValue(currentSource);

        add(contractLabel);
        add(contractField);
        add(sourceLabel);
        add(sourceCombo);
    }

    /**
     * Clears the selector and refills it with the items of the settings' source group, in the
     * order getItems returns them.
     */
    private void populateSources() {
        SettingSelection sources;
        List<ChartSetting> items;

        sourceCombo.removeAllItems();
        sources = BidAskSettings.getSources(settings.getSourceGroup());
        items = sources.getItems();

        sourceCombo.addItems(items);
    }

    public ChartSetting getSource() {
        return sourceCombo.getSelectedValue();
    }

    public void setControlsEnabled(boolean enabled) {
        sourceCombo.setEnabled(enabled);
        sourceLabel.setEnabled(enabled);
    }

    /**
     * Returns an instance of a default price binding for this panel.
     * @return an {@link Checks} object
     */
    public Checks<IndicatorSourcePrice> createPriceBinding() {
        return new SourcePriceBinding(this);
    }

    /**
     * Package-level static accessors let SourcePriceBinding drive the private selector and label.
     */
    static KeyHandler getSourceCombo(ContractSourcePanel panel) {
        return panel.sourceCombo;
    }

    static JLabel getSourceLabel(ContractSourcePanel panel) {
        return panel.sourceLabel;
    }

    public static void setLegacyMode(boolean newLegacyMode) {
        legacyMode = newLegacyMode;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isModern() {
        return !isLegacyMode();
    }
}
