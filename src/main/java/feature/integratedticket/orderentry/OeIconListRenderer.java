/*
 * Adds an icon from TifComboBox for the instrument given to setInstrument to a list's rendered
 * text. With flags present, the icon appears only for String values at an index below zero, which
 * Swing uses for the closed combo's display cell. With flags null, it appears at every index
 * except 0 once an instrument is set.
 */
package feature.integratedticket.orderentry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import jclient.Order;

import veldaren.TifComboBox;

public class OeIconListRenderer extends DefaultListCellRenderer
{

    private Order instrument;

    public void setInstrument(Order instrument) {
        this.instrument = instrument;
    }

    /**
     * Gets the icon from {@link TifComboBox}.
     * 
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus) {
        int[] flags = OeOrderModel.flags();
        Object item = value;    
        Icon icon = null;
        if (flags != null) {
            if ((null != instrument) && (null != item) && index < 0 && item instanceof String) {
              icon = TifComboBox.getIcon(instrument);
            }
        } else if ((null != instrument) && index != 0) {
            icon = TifComboBox.getIcon(instrument);
        }
        // Non-String values become empty text in the cases chosen here, so the (String) cast for a
        // new JLabel only ever sees a String.
        if (flags == null || item == list.getSelectedValue()) {
          if (!(item instanceof String)) {
            item = "";
          }
        }

        if (null != icon) {
            return new JLabel((String) item, icon, JLabel.LEADING);
        } else {
            return super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus);
        }
    }
}
