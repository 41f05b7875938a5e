package jsecdef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A filter field shown as a list of the values it may take; the user picks the values the
 * filter keeps.
 */
public class ColumnDescriptor {

    private final String fieldId;
    private final List<Object> choices;
    private final JList<Object> list;

    public ColumnDescriptor(String fieldId, List<?> choices) {
        this.fieldId = fieldId;
        this.choices = choices == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(choices));
        this.list = new JList<>(this.choices.toArray());
        this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** The id of the filter field. */
    public String getFieldId() {
        return fieldId;
    }

    /** The values the field may take, in the order they are listed. */
    public List<Object> getChoices() {
        return choices;
    }

    /** The values selected in the list, in list order. */
    public Object[] getSelectedValues() {
        return list.getSelectedValuesList().toArray();
    }

    /** The list the values are chosen in. */
    public JList<Object> getList() {
        return list;
    }
}
