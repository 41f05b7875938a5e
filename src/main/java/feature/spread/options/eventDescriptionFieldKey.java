package feature.spread.options;

import java.util.ArrayList;
import java.util.List;

import jalrorio.FilterColumn;
import mivalia.XmlParseException;

/**
 * A saved filter entry: a field id and the values selected for it, written as "id=value,value".
 */
public class eventDescriptionFieldKey {
    private final int fieldId;
    private final List<String> values = new ArrayList<>();

    /** Reads an entry written as "id=value,value"; an entry with no '=' has no values. */
    public eventDescriptionFieldKey(String text) throws XmlParseException {
        String s = text.trim();
        int eq = s.indexOf('=');
        try {
            fieldId = Integer.parseInt((eq < 0 ? s : s.substring(0, eq)).trim());
        } catch (NumberFormatException ex) {
            throw new XmlParseException(ex);
        }
        if (eq >= 0) {
            for (String v : s.substring(eq + 1).split(",")) {
                if (!v.isEmpty()) {
                    values.add(v);
                }
            }
        }
    }

    public int getFieldId() {
        return fieldId;
    }

    /** The selected values as text; callers change them in place. */
    public List<String> getValues() {
        return values;
    }

    /** Selects in the column's list exactly the choices whose text is one of the values. */
    public void applyTo(FilterColumn column) {
        List<Object> choices = column.getChoices();
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            if (values.contains(String.valueOf(choices.get(i)))) {
                picked.add(i);
            }
        }
        int[] indices = new int[picked.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = picked.get(i);
        }
        column.getList().clearSelection();
        column.getList().setSelectedIndices(indices);
    }

    /** The entry as written: "id=value,value". */
    public String toText() {
        return fieldId + "=" + String.join(",", values);
    }

    @Override
    public String toString() {
        return toText();
    }
}
