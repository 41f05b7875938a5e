package feature.futureselector;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the entry column of the future selector table: contracts by symbol, the continuous
 * future in bold and the MORE and spread rows as links. Like the other columns, the background
 * follows the entry's own selection.
 */
final class BotAction extends DefaultTableCellRenderer {
    private final Font font;

    /**
     * @param font the font of the cells; null for the table's font
     */
    BotAction(FutureSelectTable table, Font font) {
        this.font = font != null ? font : table.getFont();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        comp.setFont(this.font);
        comp.setForeground(ColorScheme.FOREGROUND);
        comp.setBackground(ColorScheme.BACKGROUND);
        if (value instanceof SummaryModel) {
            SummaryModel entry = (SummaryModel) value;
            switch (entry.getType()) {
                case CONT_FUTURE:
                    comp.setFont(this.font.deriveFont(Font.BOLD));
                    break;
                case MORE:
                case FUTURES_SPREAD:
                    comp.setForeground(ColorScheme.ACCENT);
                    break;
                default:
                    break;
            }
            if (entry.isSelected()) {
                comp.setBackground(ColorScheme.SELECTED_BACKGROUND);
            }
        }
        return comp;
    }
}
