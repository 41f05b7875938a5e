/*
 * Builds the integrated ticket options page from check boxes, a legend selector and a font size
 * combo, grouped into titled sections and each bound to one IntegratedTicketConfig property. The
 * constructor lays out the sections. loadSettings copies config values into the components, and
 * saveSettings copies them back and fires the config's change event, so the components only hold
 * meaningful values after loadSettings has run. getFontSize and setFontSize map the combo's
 * "Default" entry to a stored size of -1 and back. Both the layout and that mapping depend on
 * whether IntegratedTicketConfig.getFlags() returns null.
 */
package feature.integratedticket.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.TagSelector;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigPanel;

/**
 * Options panel of the integrated ticket settings
 */
class ConfigOptionsPanel extends ConfigPanel {

    private static final String DEFAULT_LABEL = "Default";
    /**
     * The combo entries are the "Default" label followed by point sizes boxed as Integer objects,
     * and the label stands for a stored size of -1.
     */
    private static final Object[] FONT_SIZES = new Object[] { DEFAULT_LABEL, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24 };

    /**
     * The constructor supplies this config once; loadSettings reads from it and saveSettings
     * writes to it.
     */
    private final IntegratedTicketConfig config;

    // Price Panels
    private final OptionCheckBox showVolume = new OptionCheckBox(Tags.SHOW_VOLUME);
    private final OptionCheckBox showChange = new OptionCheckBox(Tags.SHOW_CHANGE);
    private final OptionCheckBox showHigh = new OptionCheckBox(Tags.SHOW_HIGH);
    private final OptionCheckBox showLow = new OptionCheckBox(Tags.SHOW_LOW);
    private final OptionCheckBox showOpen = new OptionCheckBox(Tags.SHOW_OPEN);
    private final OptionCheckBox showClose = new OptionCheckBox(Tags.SHOW_CLOSE);
    private final OptionCheckBox showTurnover = new OptionCheckBox(Tags.SHOW_TURNOVER);

    // Display Opts
    private final TagSelector fontSizeSpinner = new TagSelector(Tags.LEGEND, Tags.NO_LEGEND, true);
    private final JCheckBox showNegative = Tags.SHOW_NEGATIVE.createCheckBox();
    private final JCheckBox showPositive = Tags.SHOW_POSITIVE.createCheckBox();
    private final JCheckBox showCaption = Tags.SHOW_CAPTION.createCheckBox();
    private final OptionCheckBox showBorder = new OptionCheckBox(Tags.SHOW_QUOTE_PANEL);

    // Alerts
    private final JCheckBox showAlerts = Tags.SHOW_ALERTS.createCheckBox();

    // Other Opts
    private final JComboBox fontSizeCombo = new JComboBox(FONT_SIZES);

    public ConfigOptionsPanel(IntegratedTicketConfig config) {
        // The base options are kept in the ticket's own config; see loadSettings.
        super(null, true);
        int[] flags = IntegratedTicketConfig.getFlags();
        this.config = config;

        // Price Panels
        JPanel pricePanel = getMainPanel();
        // The base class's main panel is reused as the "Panels" section and holds the seven price
        // field check boxes.
        pricePanel.setBorder(ComponentUtils.createTitledBorder("Panels"));

        pricePanel.add(showVolume);
        pricePanel.add(showChange);
        pricePanel.add(showHigh);
        pricePanel.add(showLow);
        pricePanel.add(showOpen);
        pricePanel.add(showClose);
        pricePanel.add(showTurnover);

        // Display Opts
        JPanel displayBorderPanel = createSection(new GridLayout(0,1,5,5));
        // Each section uses GridLayout(0, 1, 5, 5): zero rows means any number of rows in a single
        // column with 5 pixel gaps, so the components stack one per row.
        displayBorderPanel.setBorder(ComponentUtils.createTitledBorder(Tags.DISPLAY_QUOTE_PANEL.getName()));
        displayBorderPanel.add(showBorder);

        JPanel marksPanel = createSection(new GridLayout(0,1,5,5));
        marksPanel.setBorder(ComponentUtils.createTitledBorder(Tags.MARKS.getName()));
        marksPanel.add(showCaption);
        marksPanel.add(showNegative);
        marksPanel.add(showPositive);

        JPanel displayPanel = createSection(new GridLayout(0, 1, 5, 5));
        displayPanel.setBorder(ComponentUtils.createTitledBorder(Tags.DISPLAY.getName()));
        displayPanel.add(fontSizeSpinner);

        // Alerts
        JPanel alertPanel = createSection(new GridLayout(0, 1, 5, 5));
        alertPanel.setBorder(ComponentUtils.createTitledBorder(Tags.ALERTS.getName()));
        alertPanel.add(showAlerts);

        // Other panel
        JPanel otherPanel = createSection(new GridBagLayout());
        otherPanel.setBorder(ComponentUtils.createTitledBorder(Tags.OTHER.getName()));
        // Both grid bag constraints in the "Other" section share this 5 pixel margin.
        Insets insets = new Insets(5, 5, 5, 5);
        otherPanel.add(Tags.FONT_SIZE.createLabel(fontSizeCombo), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));
        // The combo sits in column 1 with weightx 1.0, so its cell takes the spare width, while
        // fill NONE and anchor WEST keep the combo at its preferred width on the left of that
        // cell; the label's cell in column 0 has no weight.
        otherPanel.add(fontSizeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, insets, 0, 0));

        // Replace the default content panel
        Component[] components = getComponents();
        // The children are captured before any removal. If the panel has exactly four children
        // with the price panel third, the fourth child is dropped first. The base content panel is
        // then removed and the five sections are appended, each after a spacer, with glue last so
        // that they pack at the top.
        if (flags == null) {
            if (components.length == 4 && components[2] == pricePanel) {
                remove(components[3]);
            }
            remove(getContentPanel());
            add(ComponentUtils.createSpacer());
            add(displayBorderPanel);
            add(ComponentUtils.createSpacer());
            add(marksPanel);
            add(ComponentUtils.createSpacer());
            add(displayPanel);
            add(ComponentUtils.createSpacer());
            add(alertPanel);
            add(ComponentUtils.createSpacer());
            add(otherPanel);
            add(Box.createVerticalGlue());
        }
        if (flags != null) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    /**
     * Load saved configuration and set to corresponding components
     */
    public void loadSettings() {
        // The base class's first and second check boxes map to the config's two base options.
        getFirstCheckBox().setSelected(config.isFirstBaseOption());
        getSecondCheckBox().setSelected(config.isSecondBaseOption());
        showVolume.setSelected(config.isShowVolume());
        showChange.setSelected(config.isShowChange());
        showHigh.setSelected(config.isShowHigh());
        showLow.setSelected(config.isShowLow());
        showOpen.setSelected(config.isShowOpen());
        showClose.setSelected(config.isShowClose());
        // The close box can only be edited when the saved config has the low field shown; this
        // file sets that state only here.
        showClose.setEnabled(config.isShowLow());

        showTurnover.setSelected(config.isShowTurnover());

        // Selecting the selector's first option means the legend is shown; saveSettings reads the
        // flag back the same way.
        fontSizeSpinner.setFirstSelected(config.isLegendShown());
        showBorder.setSelected(config.isQuotePanelShown());
        showCaption.setSelected(config.isShowCaption());
        showNegative.setSelected(config.isShowNegative());
        showPositive.setSelected(config.isShowPositive());

        showAlerts.setSelected(config.isShowAlerts());
        setFontSize(fontSizeCombo, config.getFontSize());
        if (StringUtils.isFlagSet()) {
            IntegratedTicketConfig.setFlags(new int[2]);
        }
    }

    /**
     * Set component values to configuration and trigger corresponding listeners
     */
    public void saveSettings() {
        config.setFirstBaseOption(getFirstCheckBox().isSelected());
        config.setSecondBaseOption(getSecondCheckBox().isSelected());
        config.setShowVolume(showVolume.isSelected());
        config.setShowChange(showChange.isSelected());
        config.setShowHigh(showHigh.isSelected());
        config.setShowLow(showLow.isSelected());
        config.setShowOpen(showOpen.isSelected());
        config.setShowClose(showClose.isSelected());
        config.setShowTurnover(showTurnover.isSelected());
        config.setLegendShown(fontSizeSpinner.isFirstSelected());
        config.setQuotePanelShown(showBorder.isSelected());
        config.setShowCaption(showCaption.isSelected());
        config.setShowNegative(showNegative.isSelected());
        config.setShowPositive(showPositive.isSelected());

        // Alerts
        config.setShowAlerts(showAlerts.isSelected());

        // Other Opts
        config.setFontSize(getFontSize(fontSizeCombo));
        // The event fires once, after every field has been written, so listeners see the whole new
        // set of values together.
        config.getChangeSupport().fireChanged();
    }

    /**
     * If getFlags() is null and the "Default" entry is selected, this returns -1; the identity
     * check works because the combo holds the same DEFAULT_LABEL instance. In every other case the
     * selected item must be a Number, so selecting 12 returns 12.
     */
    private int getFontSize(JComboBox combo)    {
        int[] flags = IntegratedTicketConfig.getFlags();
        Object item = combo.getSelectedItem();
        if (flags == null && item == DEFAULT_LABEL) return -1;
        return ((Number)item).intValue();
    }

    /**
     * This is the inverse of getFontSize. If getFlags() is null, -1 selects "Default"; any other
     * value is boxed to an Integer and matched against the entries by equals, so 14 selects the 14
     * entry. A size that is not in the list leaves the non-editable combo's selection unchanged.
     */
    private void setFontSize(JComboBox combo, int value) {
        int[] flags = IntegratedTicketConfig.getFlags();
        Object item;
        if (flags == null && value == -1) {
            item = DEFAULT_LABEL;
        } else {
            item = value;
        }
        combo.setSelectedItem(item);
    }
}
