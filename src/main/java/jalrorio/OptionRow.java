package jalrorio;

import java.util.List;
import java.util.stream.Collectors;

import jsecdef.ColumnDescriptor;
import jsecdef.ComboItem;

/**
 * A labelled filter row of a combo: the values a field may take, shown as a list the user selects
 * from.
 */
public class OptionRow extends ColumnDescriptor implements ComboItem {
    private final int id;
    private final String label;

    public OptionRow(int id, String label, List<?> choices) {
        super(String.valueOf(id), choices);
        this.id = id;
        this.label = label;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The values the row may take, in list order. */
    public List<Object> getValues() {
        return getChoices();
    }

    /** Selects exactly the given values; values the row does not offer are ignored. */
    public void setSelectedValues(Object[] values) {
        getList().clearSelection();
        for (Object value : values) {
            int index = getChoices().indexOf(value);
            if (index >= 0) {
                getList().addSelectionInterval(index, index);
            }
        }
    }

    /** The selected values, separated by ", ". */
    public String getSelectedText() {
        return getList().getSelectedValuesList().stream().map(String::valueOf).collect(Collectors.joining(", "));
    }

    /** The row's selection as a saved filter entry: the field id, '=' and the selected values separated by ','. */
    public String getXml() {
        return id + "=" + getList().getSelectedValuesList().stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    @Override
    public String toString() {
        return label + "[" + id + "]";
    }
}
