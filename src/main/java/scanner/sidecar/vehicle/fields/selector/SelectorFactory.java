package scanner.sidecar.vehicle.fields.selector;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Makes the selection of a field selector: the fields sorted by their labels in the user's
 * language, so the user finds a field by its name.
 */
public final class SelectorFactory {

    private SelectorFactory() {
    }

    public static FieldSelection create(List<FieldSelection.Field> fields) {
        List<FieldSelection.Field> sorted = new ArrayList<>(fields == null ? new ArrayList<>() : fields);
        Collator collator = Collator.getInstance();
        sorted.sort(Comparator.comparing(FieldSelection.Field::getLabel, collator));
        return new FieldSelection(sorted);
    }
}
