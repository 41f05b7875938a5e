package jcolumn.news;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jtable.basic.TextRenderer;

/**
 * Renders the headline cells of NewsTitleColumn: left aligned on one line, with the line breaks of
 * a headline shown as spaces.
 */
class NewsTitleRenderer extends TextRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        if (component instanceof JLabel)
        {
            JLabel label = (JLabel) component;
            label.setHorizontalAlignment(SwingConstants.LEFT);
            String text = label.getText();
            if (text != null && (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0))
            {
                label.setText(text.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim());
            }
        }
        return component;
    }
}
