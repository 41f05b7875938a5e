package feature.company.fundamentals.logic;

import java.awt.Font;

import javax.swing.plaf.basic.ComboPopup;

import feature.font.FontSupport;
import veldaren.BladeFeaturedComboUI;

/**
 * The flat look of the company combo. A featured combo shows its value in the bold font of the
 * adapter, an unfeatured one in the plain font. Like the plain look it hands its popup list to the
 * combo.
 */
public class NavigationCombo$BladeNavigationComboUI extends BladeFeaturedComboUI {

    private final CompanyComboBox owner;
    private boolean featured = true;

    /** The adapter may be null; the combo then keeps its own font until one is set. */
    public NavigationCombo$BladeNavigationComboUI(CompanyComboBox owner, FontSupport fontAdapter) {
        this.owner = owner;
        if (fontAdapter != null) {
            setFontAdapter(fontAdapter);
        }
    }

    public boolean isFeatured() {
        return featured;
    }

    /** Switches between the bold (featured) and plain font and repaints the combo. */
    public void setFeatured(boolean featured) {
        this.featured = featured;
        applyFont();
    }

    @Override
    public void setFontAdapter(FontSupport adapter) {
        super.setFontAdapter(adapter);
        applyFont();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        applyFont();
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = super.createPopup();
        CompanyComboBox.setListOf(owner, popup.getList());
        return popup;
    }

    private void applyFont() {
        FontSupport adapter = getFontAdapter();
        if (comboBox == null || adapter == null) {
            return;
        }
        Font font = featured ? adapter.getBoldFont() : adapter.getFont();
        if (font != null) {
            comboBox.setFont(font);
            comboBox.repaint();
        }
    }
}
