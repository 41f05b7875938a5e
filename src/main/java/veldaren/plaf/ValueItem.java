package veldaren.plaf;

/** A combo box item that stands for a value: the combo shows the value, not the item. */
public interface ValueItem {

    Object getValue();
}
