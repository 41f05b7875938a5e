package app.utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import trader.common.tag.Tags;

/**
 * Shows the values of a selection setting; the wildcard "*" is shown as "All".
 */
public class SelectionRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        Object shown = "*".equals(value) ? Tags.ALL.text() : value;
        return super.getListCellRendererComponent(list, shown, index, selected, focus);
    }
}
