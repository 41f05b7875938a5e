/*
 * Renders one header cell so it reads as part of the header, not the table body: font, foreground
 * and border come from the table's header when there is one, else from the look-and-feel's
 * TableHeader defaults, and selection or focus never changes the cell's look.
 */
package feature.blotter;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import jutils.ColorPalette;

/** Header renderer that marks its column as the highlighted one: bold text on the highlight color. */
final class SelectedColumnRenderer extends DefaultTableCellRenderer
{
    SelectedColumnRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        // Passing false for isSelected and hasFocus keeps the default renderer from applying
        // selection colors or a focus border; the cast holds because DefaultTableCellRenderer
        // returns itself, a JLabel.
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, false, false, row, column);
        final JTableHeader header = table == null ? null : table.getTableHeader();
        final Font font = header != null ? header.getFont() : UIManager.getFont("TableHeader.font");
        if (font != null)
        {
            label.setFont(font.deriveFont(Font.BOLD));
        }
        label.setBackground(ColorPalette.HIGHLIGHT);
        label.setForeground(header != null ? header.getForeground() : UIManager.getColor("TableHeader.foreground"));
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return label;
    }
}
