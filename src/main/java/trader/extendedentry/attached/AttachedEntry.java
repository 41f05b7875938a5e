package trader.extendedentry.attached;

import feature.exitstrategy.order.ExitStrategyOrderEntry;
import feature.font.FontType;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import jcolumn.Column;
import jcolumn.Columns;

import trader.common.tag.Tag;

/**
 * A kind of order attached to a position, e.g. the exit order of an exit strategy: its name and the
 * order columns its editor shows.
 */
public class AttachedEntry {
    private final Tag tag;
    private final int[] columnIds;

    public AttachedEntry(Tag tag, int... columnIds) {
        this.tag = tag;
        this.columnIds = columnIds == null ? new int[0] : columnIds.clone();
    }

    /** An attached order whose editor shows the given columns, in their order. */
    public static AttachedEntry of(Tag tag, Columns columns) {
        int[] ids = new int[columns == null ? 0 : columns.size()];
        for (int i = 0; i < ids.length; i++) {
            Column column = columns.get(i);
            ids[i] = column.getId();
        }
        return new AttachedEntry(tag, ids);
    }

    public Tag getTag() {
        return tag;
    }

    /** The ids of the order columns the editor shows. */
    public int[] getColumnIds() {
        return columnIds.clone();
    }

    /**
     * The check box that selects the entry's order: it shares the entry's selection model and is
     * labelled with the entry's tag (this kind's name when the entry has none).
     */
    public JComponent createCheckComponent(ExitStrategyOrderEntry entry, FontType fontType) {
        Tag label = entry.getTag() != null ? entry.getTag() : tag;
        JCheckBox box = new JCheckBox(label == null ? "" : label.getText());
        box.setModel(entry.getSelectionModel());
        box.setOpaque(false);
        if (fontType != null && fontType.getFontSize() > 0) {
            Font font = box.getFont();
            box.setFont(font.deriveFont((float) fontType.getFontSize()));
        }
        return box;
    }

    @Override
    public String toString() {
        return tag == null ? "Attached" : tag.getText();
    }
}
