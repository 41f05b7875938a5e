/*
 * A horizontal panel that holds one combo box for the exchange selection setting of a tab's
 * content. refresh rebuilds it from the content each time. It hides the panel with an empty model
 * unless standalone mode is on and the setting has at least two options. Otherwise it installs a
 * fresh ExpiryOptionsModel, which saves each selection back. Font changes and outside mouse
 * presses reach the combo through the FontAware and PopupDismisser hooks.
 */
package feature.volatilitylab.base;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.font.FontSupport;

import veldaren.ComboSizeUpdater;
import veldaren.ThemedComboBox;
import veldaren.plaf.FontAware;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.PopupDismisser;

import trader.common.ui.SimpleComboModel;

/**
 * Combo box with the options of the tab's exchange selection setting,
 * invisible unless standalone mode is enabled and at least 2 options are available
 */
class ExpiryPanel extends JPanel implements FontAware, PopupDismisser {

    final VolatilityLabTab tabContent;
    final ThemedComboBox<String> comboBox;
    final ComboSizeUpdater comboDecorator;

    ExpiryPanel(VolatilityLabTab tabContent) {
        super();
        this.tabContent = tabContent;
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBackground(PanelDecorator.getBackgroundColor());
        // Starts with an empty model; the real options arrive only on refresh.
        comboBox = new ThemedComboBox<>(new SimpleComboModel(Collections.emptyList()));
        comboDecorator = new ComboSizeUpdater(comboBox);
        comboBox.setFocusable(false);
    }

    void refresh() {
        // Children are cleared first, so repeated refreshes never add the combo and the strut
        // twice.
        removeAll();
        VolatilityLabContent content = tabContent.getContent();
        // With a single option there is nothing to choose, so the panel is hidden.
        if (!content.isStandaloneEnabled() || getSelectionSetting().getOptions().size() < 2) {
            setVisible(false);
            // The empty model detaches any earlier ExpiryOptionsModel, whose contentsChanged then
            // stops writing back because it is no longer the combo's model.
            comboBox.setModel(new SimpleComboModel(Collections.emptyList()));
            return;
        }
        comboBox.setModel(new ExpiryOptionsModel(this));
        add(comboBox);
        add(Box.createHorizontalStrut(5));
        setVisible(true);
        // The size is recomputed after the model changes, since the new options may need a
        // different width.
        this.comboDecorator.updatePreferredSize();
    }

    @Override
    public void dismissPopup(MouseEvent e) {
        if(!comboBox.isPopupVisible()){
            return;
        }
        comboBox.hidePopup();
        // The event is consumed only when an open popup was actually closed; otherwise the press
        // is left untouched.
        e.consume();
    }

    /**
     * Apply the font to the combo box and its UI, then update its preferred size
     */
    @Override
    public void applyFont(FontSupport fontSupport) {
        Font font = fontSupport.getFont();
        // The UI delegate gets the font first when it supports FontAware, then the combo itself.
        if (comboBox.getUI() instanceof FontAware) {
            ((FontAware) comboBox.getUI()).applyFont(fontSupport);
        }
        comboBox.setFont(font);
        comboDecorator.updatePreferredSize();
    }

    ExchangeSelectionSetting getSelectionSetting() {
        return this.tabContent.getContent().getExchangeSelectionSetting();
    }
}
