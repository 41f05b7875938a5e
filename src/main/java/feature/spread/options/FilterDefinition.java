package feature.spread.options;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalrorio.FilterColumn;

import jsecdef.ColumnIdEnum;

import trader.common.ui.FormPanel;

/**
 * A definition of an option set made from one filter column of a combo: the column's list of
 * values, shown in a scroll pane, with the role the column plays in the pivot (null when it only
 * filters by value). Selection changes in the list are reported to the action listeners.
 */
public class FilterDefinition implements OptionSetDefinition {

    private final FilterColumn column;
    private final PivotMarker marker;
    private final JScrollPane component;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    /** A definition that filters by the column's selected values only. */
    public FilterDefinition(FilterColumn column) {
        this(column, null);
    }

    public FilterDefinition(FilterColumn column, PivotMarker marker) {
        this.column = column;
        this.marker = marker;
        this.component = new JScrollPane(column.getList());
        column.getList().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    fireChanged();
                }
            }
        });
    }

    private void fireChanged() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, column.getFieldId());
        for (ActionListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }

    /** The values selected in the column (its form field) replace those the filters keep for it. */
    @Override
    public void collectFromForm(FormPanel form, OptionFilters filters) {
        XmlFilterList values = filters.getDropFilterValues();
        eventDescriptionFieldKey kept = values.findById(column.getId());
        if (kept != null) {
            values.getEntries().remove(kept);
        }
        values.addValue(entryText());
    }

    /**
     * Adds the column's selected values to the kept values, its field to the labels (the order
     * the filters are laid out in), and, for an expiry column, its selection to the dates.
     */
    @Override
    public void collectFromSelection(OptionFilters filters) {
        filters.getDropFilterValues().addValue(entryText());
        filters.getDropFilterLabels().addValue(String.valueOf(column.getId()));
        ColumnIdEnum id = column.getColumnId();
        if (id == ColumnIdEnum.EXPIRY || id == ColumnIdEnum.SHORT_EXPIRY || id == ColumnIdEnum.LONG_EXPIRY) {
            filters.getDateSelectionValues().addValue(entryText());
        }
    }

    /** The selection as a saved filter entry: "id=value,value". */
    private String entryText() {
        StringBuilder text = new StringBuilder().append(column.getId()).append('=');
        Object[] selected = column.getSelectedValues();
        for (int i = 0; i < selected.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(selected[i]);
        }
        return text.toString();
    }

    @Override
    public void addActionListener(ActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public PivotMarker getMarker() {
        return marker;
    }

    @Override
    public boolean hasSelection() {
        return !column.getList().isSelectionEmpty();
    }

    @Override
    public String getName() {
        return column.getLabel();
    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public FilterColumn getColumn() {
        return column;
    }
}
