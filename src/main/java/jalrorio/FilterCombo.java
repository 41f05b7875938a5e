package jalrorio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import jalrorio.proxy.SelectionHandler;

/**
 * One level of a filter chain: a combo of the values of one column. Choosing a value refills the
 * next level with the values left by the choices so far, then tells the level's handler.
 */
public class FilterCombo {

    /** A level that lists plain values. */
    public static final int DEFAULT_TYPE = 0;

    private final String label;
    private final Object initialValue;
    private final JComboBox<Object> combo;
    private final int type;
    private final FilterCombo previous;
    private final boolean first;
    private final boolean hasPrevious;
    private final boolean hasNext;
    private final SelectionHandler handler;
    private final ComboModel model;
    private final FilterOwner owner;
    private FilterCombo next;
    /** Set while the items are replaced, so the combo's own events are not taken as choices. */
    private boolean filling;

    /**
     * @param initialValue the value chosen when the items are set, if listed; null for none
     * @param previous the level above, null for the first
     */
    @SuppressWarnings("unchecked")
    public FilterCombo(String label, Object initialValue, JComboBox combo, int type, FilterCombo previous,
            boolean editable, boolean first, boolean hasPrevious, boolean hasNext, SelectionHandler handler,
            ComboModel model, FilterOwner owner) {
        this.label = label;
        this.initialValue = initialValue;
        this.combo = combo;
        this.type = type;
        this.previous = previous;
        this.first = first;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.handler = handler;
        this.model = model;
        this.owner = owner;
        combo.setEditable(editable);
        combo.setEnabled(false);
        combo.addActionListener(e -> {
            if (!filling) {
                onChosen();
            }
        });
    }

    public void setNext(FilterCombo next) {
        this.next = next;
    }

    public FilterCombo getNext() {
        return next;
    }

    public FilterCombo getPrevious() {
        return previous;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isFirst() {
        return first;
    }

    public JComboBox<Object> getCombo() {
        return combo;
    }

    /** The chosen value; null when none is chosen. */
    public String getValue() {
        Object v = combo.getSelectedItem();
        return v == null ? null : v.toString();
    }

    /** Lists the values, with none chosen (or the initial value), and empties the levels below. */
    public void setItems(List<String> values) {
        filling = true;
        try {
            combo.removeAllItems();
            for (String v : values) {
                combo.addItem(v);
            }
            combo.setSelectedIndex(-1);
            if (initialValue != null && values.contains(initialValue)) {
                combo.setSelectedItem(initialValue);
            }
            combo.setEnabled(!values.isEmpty());
        } finally {
            filling = false;
        }
        if (next != null) {
            next.setItems(Collections.emptyList());
        }
        owner.setFilterActive(false);
    }

    /** The values chosen from the first level down to this one, by label. */
    public Map<String, String> getChosenValues() {
        List<FilterCombo> chain = new ArrayList<>();
        for (FilterCombo f = this; f != null; f = f.hasPreviousLevel() ? f.previous : null) {
            chain.add(0, f);
        }
        Map<String, String> chosen = new LinkedHashMap<>();
        for (FilterCombo f : chain) {
            if (f.getValue() != null) {
                chosen.put(f.label, f.getValue());
            }
        }
        return chosen;
    }

    private boolean hasPreviousLevel() {
        return hasPrevious && previous != null;
    }

    private void onChosen() {
        if (getValue() == null) {
            return;
        }
        if (hasNext && next != null) {
            next.setItems(model.getValues(next.label, getChosenValues()));
        }
        handler.selected(this);
    }
}
