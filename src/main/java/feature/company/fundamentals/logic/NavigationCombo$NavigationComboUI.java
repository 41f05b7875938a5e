package feature.company.fundamentals.logic;

import java.awt.Font;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import feature.font.FontSupport;
import veldaren.plaf.FontAdapterAware;

/**
 * The plain look of the company combo: it hands its popup list to the combo (for the tooltips)
 * and takes its font from a font support when one is given.
 */
public class NavigationCombo$NavigationComboUI extends BasicComboBoxUI implements FontAdapterAware {

    private final CompanyComboBox owner;
    private FontSupport fontAdapter;

    /** The adapter may be null; the combo then keeps its own font. */
    public NavigationCombo$NavigationComboUI(CompanyComboBox owner, FontSupport fontAdapter) {
        this.owner = owner;
        this.fontAdapter = fontAdapter;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = super.createPopup();
        CompanyComboBox.setListOf(owner, popup.getList());
        return popup;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        applyFont();
    }

    @Override
    public void setFontAdapter(FontSupport adapter) {
        fontAdapter = adapter;
        applyFont();
    }

    private void applyFont() {
        if (comboBox == null || fontAdapter == null) {
            return;
        }
        Font font = fontAdapter.getFont();
        if (font != null) {
            comboBox.setFont(font);
        }
    }
}
