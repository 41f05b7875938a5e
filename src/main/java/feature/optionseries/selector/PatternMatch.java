/*
 * Edits two settings of the option series selector config for the tab view style: the display mode
 * and the font size. The constructor builds a two-column grid of labelled combo boxes and loads
 * the stored values. Saving writes the chosen values back and then fires the config's change.
 */
package feature.optionseries.selector;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.optionseries.OptionSeriesViewStyle;

import jclient.ClientContext;

import trader.configuration.data.ConfigPanel;

/**
 * The option series selector's settings page: how the selector's tab view lists the series and
 * the font size it uses.
 */
class PatternMatch extends ConfigPanel {
    private static final long serialVersionUID = 1L;

    /** The display modes of the selector's tab view. */
    private static final String[] DISPLAY_MODES = { "ROWS", "COLUMNS" };

    /** The font sizes offered for the selector. */
    private static final String[] FONT_SIZES = { "8", "9", "10", "11", "12", "14", "16" };

    private final transient ClientContext context;
    private final transient OptionSeriesSelectorConfig selectorConfig;
    private final JComboBox<String> displayMode = new JComboBox<>(DISPLAY_MODES);
    private final JComboBox<String> fontSize = new JComboBox<>(FONT_SIZES);

    PatternMatch(ClientContext context, OptionSeriesSelectorConfig selectorConfig) {
        super(selectorConfig, false);
        this.context = context;
        this.selectorConfig = selectorConfig;
        // The box is editable, so a size missing from the list can be typed, and saving takes the
        // typed text.
        fontSize.setEditable(true);
        JPanel grid = createSection(new GridLayout(0, 2, 5, 5));
        grid.add(new JLabel("Display"));
        grid.add(displayMode);
        grid.add(new JLabel("Font size"));
        grid.add(fontSize);
        loadSettings();
    }

    public ClientContext getContext() {
        return context;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // The display box is not editable, so a stored mode outside DISPLAY_MODES leaves its
        // selection unchanged.
        displayMode.setSelectedItem(selectorConfig.getDisplayMode(OptionSeriesViewStyle.TAB_VIEW_SYTLE));
        fontSize.setSelectedItem(selectorConfig.getFontSizeValue(OptionSeriesViewStyle.TAB_VIEW_SYTLE));
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        // The box is not editable, so the item is one of DISPLAY_MODES.
        selectorConfig.setDisplayMode((String) displayMode.getSelectedItem(), OptionSeriesViewStyle.TAB_VIEW_SYTLE);
        Object size = fontSize.getSelectedItem();
        // A blank size is skipped and the stored size is kept; typing " 13 " stores "13".
        if (size != null && !size.toString().trim().isEmpty()) {
            selectorConfig.setFontSizeSetting(size.toString().trim(), OptionSeriesViewStyle.TAB_VIEW_SYTLE);
        }
        // Listeners hear of the change only after both values are written.
        selectorConfig.fireChanged();
    }
}
