/*
 * Rescales the label's icon to the point size of each font it is given. The base icon is the
 * "LABEL_ICON" client property's icon when that property is set, and the current icon otherwise.
 */
package trader.permticket.embed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import veldaren.plaf.PanelDecorator;

import trader.common.ContextKey;

class FontIconLabel extends JLabel {
    final RelativePriceComboPopup popup;

    FontIconLabel(RelativePriceComboPopup popup) {
        this.popup = popup;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        int size = font.getSize();
        Object clientProperty = getClientProperty("LABEL_ICON");
        Icon iconBase = clientProperty == null
                ? getIcon()
                : ((ContextKey) clientProperty).getIcon();
        setIcon(PanelDecorator.resize(iconBase, size));
    }

}
