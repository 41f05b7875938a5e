package veldaren;

/**
 * A combo of values of one type whose entries can be chosen by typing their first letters.
 */
public class SelectableComboBox<T> extends KeyHandler<T> {

    public SelectableComboBox() {
        super();
        setKeySelectionManager((key, model) -> {
            selectByTyping(this, String.valueOf(key));
            return getSelectedIndex();
        });
    }
}
