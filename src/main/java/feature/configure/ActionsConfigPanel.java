package feature.configure;

import feature.configure.panels.generic.ConfigContainerPanel;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.font.FontTypeData;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import trader.common.tag.Tags;

/**
 * Font settings of one window type: whether it follows the global font, and otherwise its own font
 * size. onOK stores the choice in the font registry.
 */
public class ActionsConfigPanel extends ConfigContainerPanel {

    private static final int MIN_SIZE = 6;
    private static final int MAX_SIZE = 40;

    private final FontType fontType;
    private final JCheckBox ownFontBox = Tags.FONT_ENABLED.createCheckBox();
    private final JSpinner sizeSpinner;

    public ActionsConfigPanel(FontType fontType) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        this.fontType = fontType;
        setBorder(Tags.FONT_SETTINGS_TITLE.createBorder());
        FontTypeData data = FontRegistry.getInstance().getFontData(fontType);
        int size = Math.max(MIN_SIZE, Math.min(MAX_SIZE, fontType.getFontSize()));
        sizeSpinner = new JSpinner(new SpinnerNumberModel(size, MIN_SIZE, MAX_SIZE, 1));
        ownFontBox.setSelected(!data.isLocked());
        sizeSpinner.setEnabled(ownFontBox.isSelected());
        ownFontBox.addActionListener(e -> sizeSpinner.setEnabled(ownFontBox.isSelected()));
        add(ownFontBox);
        add(Tags.FONT_SIZE.createLabel());
        add(sizeSpinner);
    }

    /**
     * The font settings of the window type whose settings object holds the font group: the
     * settings' own group is edited when it has one.
     */
    public ActionsConfigPanel(FontType fontType, Object settings, FontType fontSettings) {
        this(fontSettings != null ? fontSettings : fontType);
        this.settings = settings;
    }

    private Object settings;

    /** The settings object the font choice belongs to; null for a plain window type. */
    public Object getSettings() {
        return settings;
    }

    public FontType getFontType() {
        return fontType;
    }

    /** Stores the choice: a window type with its own font gets the chosen size. */
    public void onOK() {
        FontRegistry registry = FontRegistry.getInstance();
        boolean ownFont = ownFontBox.isSelected();
        registry.setLocked(fontType, !ownFont);
        if (ownFont) {
            registry.setFontSize(fontType, ((Number) sizeSpinner.getValue()).intValue());
        }
    }
}
