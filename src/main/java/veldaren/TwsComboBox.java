package veldaren;

/**
 * A combo box of filter choices for a filter panel.
 */
public class TwsComboBox extends KeyHandler<Object> {

    public TwsComboBox() {
        super();
    }

    public TwsComboBox(Object[] items) {
        super(items);
    }
}
