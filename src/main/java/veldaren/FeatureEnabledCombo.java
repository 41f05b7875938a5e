package veldaren;

import javax.swing.ComboBoxModel;
import javax.swing.plaf.ComboBoxUI;

import feature.font.FontType;
import feature.selector.SelectorKind;

/**
 * A feature combo whose entries each name the selector they belong to and may carry a hotkey.
 * Subclasses supply their UI, optionally per font type.
 */
public class FeatureEnabledCombo extends FeatureBaseCombo {

    private final FontType fontType;

    public FeatureEnabledCombo(FontType fontType) {
        super();
        this.fontType = fontType;
        updateUI();
    }

    public FeatureEnabledCombo(Object[] items) {
        super(items);
        this.fontType = null;
    }

    public FeatureEnabledCombo(ComboBoxModel<?> model) {
        super(model);
        this.fontType = null;
    }

    public FontType getFontType() {
        return fontType;
    }

    @Override
    public void updateUI() {
        // called by the super constructor too, before the font type is known
        ComboBoxUI ui = fontType != null ? createUI(fontType) : createUI();
        if (ui != null) {
            setUI(ui);
        } else {
            super.updateUI();
        }
    }

    /** The UI to install; null keeps the look's own. */
    protected ComboBoxUI createUI() {
        return null;
    }

    /** The UI to install for a font type; by default the same as {@link #createUI()}. */
    protected ComboBoxUI createUI(FontType fontType) {
        return createUI();
    }

    /** The selector the entry belongs to, or null when it needs no feature. */
    public SelectorKind getFeatureSelector(Object item) {
        return null;
    }

    @Override
    public SelectorKind[] getFeatureTags(Object item) {
        SelectorKind selector = getFeatureSelector(item);
        return selector == null ? super.getFeatureTags(item) : new SelectorKind[] {selector};
    }

    /** Whether the entry has a hotkey. */
    public boolean isHotkeyEnabled(Object item) {
        return false;
    }

    /** How the entry's hotkey is shown, or null when it has none. */
    public SelectorKind getHotkeyStyle(Object item) {
        return null;
    }
}
