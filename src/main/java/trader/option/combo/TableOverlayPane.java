/*
 * Stacks the leg table on the default layer with a centred placeholder label above it on the
 * palette layer. A HeaderVisibilityListener is registered on the table model. Layout and preferred
 * size both read the table through OptionComboPanel.legTableOf.
 */
package trader.option.combo;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;

import trader.common.tag.Tags;

/**
 * 分层面板.
 * <p>
 * 在表格之上居中叠加一个说明标签.
 */
@SuppressWarnings("serial")
class TableOverlayPane extends JLayeredPane {
    final JLabel placeholder = new JLabel(Tags.COMBO_PLACEHOLDER.text());
    final OptionComboPanel table;

    TableOverlayPane(final OptionComboPanel table) {
        this.table = table;

        placeholder.setFont(OptionComboPanel.titleFont());
        placeholder.setForeground(OptionComboPanel.grayColor());

        OptionComboPanel.legTableOf(table).getModel().addTableModelListener(new HeaderVisibilityListener(this));
        add(OptionComboPanel.legTableOf(table), JLayeredPane.DEFAULT_LAYER);
        add(placeholder, JLayeredPane.PALETTE_LAYER);
    }

    @Override
    public void doLayout() {
        final Dimension outerSize = getSize();

        // The table fills the whole pane, so the placeholder only floats over it.
        OptionComboPanel.legTableOf(table).setSize(outerSize);

        final Dimension innerSize = placeholder.getPreferredSize();
        // The placeholder is centred, and its offsets are clamped at 0 so it never starts
        // off-screen when the pane is smaller than it.
        placeholder.setBounds(Math.max(0, (outerSize.width - innerSize.width) / 2),
                Math.max(0, (outerSize.height - innerSize.height) / 2), innerSize.width, innerSize.height);
    }

    @Override
    public Dimension getPreferredSize() {
        if (!placeholder.isVisible()) {
            return OptionComboPanel.legTableOf(table).getPreferredSize();
        }

        final Dimension tableSize = OptionComboPanel.legTableOf(table).getPreferredSize();
        final Dimension placeholderSize = placeholder.getPreferredSize();
        // Each side of the placeholder gets 8 pixels of padding. For example, a table of 100×50
        // with a placeholder of 120×20 gives 128×50.
        return new Dimension(Math.max(tableSize.width, placeholderSize.width + 8),
                Math.max(tableSize.height, placeholderSize.height + 8));
    }
}
