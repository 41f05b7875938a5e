package jalrorio;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

import jfix.ColumnFilter;

import jsecdef.ButtonActionHandler;
import jsecdef.ColumnDescriptor;
import jsecdef.ColumnIdEnum;
import jsecdef.ColumnSource;
import jsecdef.ComboItem;
import jsecdef.ComboItemContainer;

/**
 * The filter panel of a hot list: a list of values per filter row of the listener's columns. The
 * values selected in a row are the rule of its column, so the panel is the value handler the
 * combinations are built with; selections are reported to the listener.
 */
public class ComboPanel extends JPanel implements AutoHotListValueHandler {

    private static final long serialVersionUID = 1L;

    private final HotListSelectionListener listener;
    private final JPanel rows = new JPanel(new GridLayout(1, 0, 6, 0));
    /** The rule of each column that has values selected, in row order. */
    private final Map<ColumnIdEnum, ButtonActionHandler> rules = new LinkedHashMap<>();
    private final RuleSession session = () -> Collections.unmodifiableMap(rules);
    /** The selection listener put on each shown row's list, taken off when the rows are built again. */
    private final Map<JList<Object>, ListSelectionListener> selectionListeners = new LinkedHashMap<>();
    private ColumnFilter alignment = ColumnFilter.STANDARD;

    public ComboPanel(HotListSelectionListener listener) {
        super(new BorderLayout());
        this.listener = listener;
        JScrollPane scroll = new JScrollPane(rows);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);
    }

    /** The component to place on a page: the panel itself. */
    public JComponent getComponent() {
        return this;
    }

    /** The kind of contracts the panel's rows filter. */
    public ColumnFilter getAlignment() {
        return alignment;
    }

    public void setAlignment(ColumnFilter alignment) {
        this.alignment = alignment == null ? ColumnFilter.STANDARD : alignment;
    }

    /** The rules of the selected values, by column. */
    @Override
    public RuleSession getSession() {
        return session;
    }

    /**
     * Builds the rows again from the listener's columns, each with its list of values; the rules
     * follow the rows' current selections. The listener is told once the rows are built.
     */
    public void reload() {
        for (Map.Entry<JList<Object>, ListSelectionListener> e : selectionListeners.entrySet()) {
            e.getKey().removeListSelectionListener(e.getValue());
        }
        selectionListeners.clear();
        rows.removeAll();
        rules.clear();

        ColumnSource source = listener == null ? null : listener.getColumns();
        ComboItemContainer.Items items = source == null ? null : source.getColumns();
        if (items != null) {
            for (ComboItem item : items) {
                if (item instanceof ColumnDescriptor) {
                    addRow((ColumnDescriptor) item);
                }
            }
        }
        rows.revalidate();
        rows.repaint();
        if (listener != null) {
            listener.refresh();
        }
    }

    private void addRow(final ColumnDescriptor row) {
        JList<Object> list = row.getList();
        JPanel cell = new JPanel(new BorderLayout());
        String label = row instanceof OptionRow ? ((OptionRow) row).getLabel() : row.getFieldId();
        cell.add(new JLabel(label), BorderLayout.NORTH);
        cell.add(new JScrollPane(list), BorderLayout.CENTER);
        rows.add(cell);

        ListSelectionListener l = e -> {
            if (!e.getValueIsAdjusting()) {
                updateRule(row);
                if (listener != null) {
                    listener.onRowSelected(row);
                }
            }
        };
        list.addListSelectionListener(l);
        selectionListeners.put(list, l);
        updateRule(row);
    }

    /** The rule of the row's column: its selected values; a row without a selection has no rule. */
    private void updateRule(ColumnDescriptor row) {
        if (!(row instanceof FilterColumn)) {
            return;
        }
        ColumnIdEnum column = ((FilterColumn) row).getColumnId();
        Object[] selected = row.getSelectedValues();
        if (column == null) {
            return;
        }
        if (selected == null || selected.length == 0) {
            rules.remove(column);
        } else {
            rules.put(column, new ButtonActionHandler(column, Arrays.asList(selected)));
        }
    }
}
