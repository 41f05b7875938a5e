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
