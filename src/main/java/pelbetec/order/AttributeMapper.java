package pelbetec.order;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTextField;

import jfix.ColumnFilter;

import trader.common.ValidationException;

import veldaren.massedit.MassEditPanel;

/**
 * Moves the per-security-type order attributes between saved settings (keyed by the security
 * type's code) and the fields of a mass edit panel.
 */
public class AttributeMapper {

    /** Fills the panel's fields from the saved values; fields without a value are emptied. */
    public void load(Map<?, ?> attributes, MassEditPanel panel) {
        for (Map.Entry<ColumnFilter, JTextField> e : panel.getFields().entrySet()) {
            Object value = attributes == null ? null : attributes.get(e.getKey().getCode());
            e.getValue().setText(value == null ? "" : value.toString());
        }
    }

    /**
     * The values the fields hold, by security type code; empty fields are left out. A value with
     * blanks inside is refused.
     */
    public Map<Object, Object> collect(MassEditPanel panel) throws ValidationException {
        Map<Object, Object> values = new LinkedHashMap<>();
        for (Map.Entry<ColumnFilter, JTextField> e : panel.getEntries().entrySet()) {
            String text = e.getValue().getText().trim();
            if (text.isEmpty()) {
                continue;
            }
            if (text.chars().anyMatch(Character::isWhitespace)) {
                throw new ValidationException(e.getKey().getDisplayName() + ": no blanks allowed in \"" + text + "\"",
                        e.getValue());
            }
            values.put(e.getKey().getCode(), text);
        }
        return values;
    }
}
