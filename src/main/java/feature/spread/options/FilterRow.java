package feature.spread.options;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import jalrorio.OptionRow;

import jsecdef.ComboItem;
import jsecdef.ComboItemContainer;

/**
 * A pivot filter on the pivot page: the marker's name and a choice among the fields the filter
 * offers, each shown by its row label. getFilter gives the filter with the field chosen now.
 */
class FilterRow extends JPanel {
    private static final long serialVersionUID = 1L;

    private final PivotFilter filter;
    private final JComboBox<Integer> fields = new JComboBox<>();

    FilterRow(ComboItemContainer.Items items, PivotFilter filter, PivotMarker marker) {
        super(new BorderLayout(6, 0));
        this.filter = filter;
        List<Integer> ids = filter.getFieldIds();
        for (Integer id : ids) {
            fields.addItem(id);
        }
        if (filter.hasSelection()) {
            fields.setSelectedItem(filter.getSelectedId());
        } else if (!ids.isEmpty()) {
            fields.setSelectedIndex(0);
        }
        fields.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, labelOf(items, value), index, isSelected, cellHasFocus);
            }
        });
        JLabel label = new JLabel(marker.getLabel());
        setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        add(label, BorderLayout.WEST);
        add(fields, BorderLayout.CENTER);
    }

    /** The filter with the field chosen in the row; none when the filter offers none. */
    PivotFilter getFilter() {
        Object chosen = fields.getSelectedItem();
        return chosen instanceof Integer ? filter.select((Integer) chosen) : filter.select(-1);
    }

    /** The label of the row with the field id, else the id itself. */
    private static String labelOf(ComboItemContainer.Items items, Object value) {
        if (!(value instanceof Integer)) {
            return value == null ? "" : String.valueOf(value);
        }
        for (ComboItem item : items) {
            if (item.getId() == (Integer) value && item instanceof OptionRow) {
                return ((OptionRow) item).getLabel();
            }
        }
        return String.valueOf(value);
    }
}
