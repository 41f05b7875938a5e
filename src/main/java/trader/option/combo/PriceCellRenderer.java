/*
 * Renders a price cell as three labels placed by hand: a right-aligned left value, a small grey
 * separator and a left-aligned right value. For each cell the table's Model fills in the labels
 * through configureRenderer, and one instance is reused for every cell.
 */
package trader.option.combo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jtable.basic.Model;

/**
 * 期权组合中价格的显示单元.
 */
@SuppressWarnings("serial")
class PriceCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * The "000.00" and "x" texts are only the starting contents until the model configures the
     * labels.
     */
    final JLabel leftLabel = new JLabel("000.00");
    final JLabel rightLabel = new JLabel("000.00");
    final JLabel centerLabel = new JLabel("x");

    public PriceCellRenderer() {
        // With no layout manager, doLayout alone sets the bounds of the three labels.
        setLayout(null);
        leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        leftLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        rightLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        centerLabel.setBorder(BorderFactory.createEmptyBorder(1, 2, 0, 2));
        centerLabel.setForeground(Color.DARK_GRAY);

        add(leftLabel);
        add(centerLabel);
        add(rightLabel);
    }

    @Override
    public void setFont(final Font font) {
        // The font is passed on to every child label, so the table font set during rendering
        // reaches the text.
        super.setFont(font);
        for (final Component c : getComponents()) {
            c.setFont(font);
        }
    }

    /**
     * 布局规则: 中心标签优先，左右标签各占一半.
     */
    @Override
    public void doLayout() {
        final Dimension outerSize = getSize();
        final Dimension cs = centerLabel.getPreferredSize();

        // center label
        outerSize.width -= cs.width;
        // Each side gets half of what the separator leaves. For example, a width of 100 with a
        // separator 12 wide puts the left label at 0–44, the separator at 44–56 and the right
        // label at 56–100. An odd remainder leaves one pixel unused.
        outerSize.width /= 2;
        // left label
        leftLabel.setBounds(0, 0, outerSize.width, outerSize.height);
        // center label
        centerLabel.setBounds(outerSize.width, 0, cs.width, outerSize.height);
        // right label
        rightLabel.setBounds(outerSize.width + cs.width, 0, outerSize.width, outerSize.height);
    }

    /**
     * 更新渲染组件.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int r, final int c) {
        // The model configures this shared panel while the table's tree lock is held.
        synchronized (table.getTreeLock()) {
            final Model model = (Model) table.getModel();

            setFont(table.getFont());
            setBackground(table.getBackground());
            // The view column index is converted to the model index, so reordered columns still
            // configure the right cell.
            model.configureRenderer(table, this, r, table.convertColumnIndexToModel(c), isSelected, hasFocus);
        }
        return this;
    }

    /**
     * This empties all three labels, including the separator.
     */
    public void clearText() {
        leftLabel.setText("");
        centerLabel.setText("");
        rightLabel.setText("");
    }
}
