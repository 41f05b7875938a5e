/*
 * Binds six controls to an OptionSeriesConfig. The constructor puts them in two sections made by
 * createSection and then calls loadSettings, which copies the config's values into the controls.
 * saveSettings writes the controls back into the config and fires its change event. Both overrides
 * run the superclass version first.
 */
package feature.optionseries;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.optionseries.OptionSeriesHelpers.ColorStrikeScheme;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeStdStep;

import jclient.ClientContext;

import trader.configuration.data.ConfigPanel;

/**
 * The option series settings page: view style, puts and calls shown, column sizing, expiries, and
 * the strike colouring.
 */
class OptionSeriesConfigPanel extends ConfigPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so serializing the panel skips these references.
     */
    private final transient ClientContext context;
    private final transient OptionSeriesConfig seriesConfig;
    /**
     * Each combo box lists every constant of its enum, in declaration order.
     */
    private final JComboBox<OptionSeriesViewStyle> viewStyle = new JComboBox<>(OptionSeriesViewStyle.values());
    private final JComboBox<OptionSeriesPutCallMode> putCallMode = new JComboBox<>(OptionSeriesPutCallMode.values());
    private final JComboBox<ColorStrikeScheme> colorScheme = new JComboBox<>(ColorStrikeScheme.values());
    private final JComboBox<ColorStrikeStdStep> colorStep = new JComboBox<>(ColorStrikeStdStep.values());
    private final JCheckBox autoResize = new JCheckBox("Resize columns to fit");
    private final JCheckBox nonRegularExpiries = new JCheckBox("Show non-regular expiries");

    OptionSeriesConfigPanel(ClientContext context, OptionSeriesConfig seriesConfig) {
        super(seriesConfig, false);
        this.context = context;
        this.seriesConfig = seriesConfig;
        JPanel grid = createSection(new GridLayout(0, 2, 5, 5));
        grid.add(new JLabel("View style"));
        grid.add(viewStyle);
        grid.add(new JLabel("Show"));
        grid.add(putCallMode);
        grid.add(new JLabel("Strike colour"));
        grid.add(colorScheme);
        grid.add(new JLabel("Colour step"));
        grid.add(colorStep);
        JPanel checks = createSection(new GridLayout(0, 1, 0, 5));
        checks.add(autoResize);
        checks.add(nonRegularExpiries);
        // Runs after all controls are added, so the page opens showing the config's current
        // values.
        loadSettings();
    }

    public ClientContext getContext() {
        return context;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // These boxes are not editable, so a value missing from a list leaves its selection
        // unchanged.
        viewStyle.setSelectedItem(seriesConfig.getViewStyle());
        putCallMode.setSelectedItem(seriesConfig.getPutCallMode());
        colorScheme.setSelectedItem(seriesConfig.getColorStrikeScheme());
        colorStep.setSelectedItem(seriesConfig.getColorStrikeStdStep());
        autoResize.setSelected(seriesConfig.isAutoResizeColumns());
        nonRegularExpiries.setSelected(seriesConfig.isShowNonRegularExpiries());
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        // The casts hold because each box is built only from its own enum's constants.
        seriesConfig.setViewStyle((OptionSeriesViewStyle) viewStyle.getSelectedItem());
        seriesConfig.setPutCallMode((OptionSeriesPutCallMode) putCallMode.getSelectedItem());
        seriesConfig.setColorStrikeScheme((ColorStrikeScheme) colorScheme.getSelectedItem());
        seriesConfig.setColorStrikeStdStep((ColorStrikeStdStep) colorStep.getSelectedItem());
        seriesConfig.setAutoResizeColumns(autoResize.isSelected());
        seriesConfig.setShowNonRegularExpiries(nonRegularExpiries.isSelected());
        // Fired only after all six fields are written, so listeners see the new settings together
        // rather than one field at a time.
        seriesConfig.fireChanged();
    }
}
