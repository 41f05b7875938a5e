/*
 * Renders list entries with the default label, blanks marker and separator values, and attaches an
 * order-type icon to the entry whose text matches the icon order type's display name. The icon is
 * sized from the label font and a ratio read from the client context.
 */
package veldaren;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import jclient.ClientContext;
import jclient.page.IconFactory;
import jcolumn.OrderTypeColumn;
import syvivio.OrderType;
import veldaren.plaf.modern.ModernIconSupport;
import jutils.StringUtils;

public class StatusIconCellRenderer extends DefaultListCellRenderer {

    protected static final ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    @Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus ) {

        Object item = value;
        int layoutFlag = ModernDialog.getFontScale();

        // BlankMarker is always blanked; ComboSeparator only when the font-scale flag is zero.
        if (value instanceof BlankMarker || layoutFlag == 0 && value instanceof ComboSeparator) {
            item = "";
        }

        Component comp = super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus);

        // Item is null only for a null value. The JLabel cast works because
        // DefaultListCellRenderer is a JLabel and returns itself.
        if (item != null) {
            // Icon painting
            if (StringUtils.isEqual(item.toString(), OrderType.ICON_TYPE.getDisplayName())) {
                ((JLabel)comp).setIcon( IconFactory.forContext(getClientContext() ).createIcon(ModernIconSupport.getIconSize(
                        comp.getFont(), OrderTypeColumn.ratioFor(getClientContext()) )));
            }
        }
        
        return comp;
    }
}
