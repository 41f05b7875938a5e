package veldaren;

/**
 * A combo box of plain values, e.g. the percentage choices of an order field.
 */
public class ValueCombo<T> extends KeyHandler<T> {

    public ValueCombo() {
        super();
    }

    public ValueCombo(T[] items) {
        super(items);
    }
}
