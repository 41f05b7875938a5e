package scanner.filter;

import javax.swing.JComboBox;

/**
 * The combo choosing the value type of a filter row; the panel links the combos of one type.
 */
public class TypeComboBox extends JComboBox<Object> implements DividendsSplitsKey {
    private static final long serialVersionUID = 1L;

    public TypeComboBox(Object[] items) {
        super(items);
    }

    @Override
    public void setFieldEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
