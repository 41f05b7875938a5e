package jcolumn.news;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a hot news headline as styled text. The column appends the headline after the renderer
 * is prepared; the id of the news source of the row being drawn is kept as the renderer's name,
 * so tooltips and accessibility report which story is shown.
 */
class NewsTextRenderer extends JTextPane implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    private String source;

    NewsTextRenderer() {
        setEditable(false);
        setOpaque(true);
        setBorder(null);
    }

    /** The id of the news source of the row about to be drawn. */
    void setSource(String source) {
        this.source = source;
        setName(source);
    }

    String getSource() {
        return source;
    }

    /** Starts each cell empty, in the table's colours; the column then adds the headline. */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        setText("");
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
