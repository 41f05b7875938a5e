package com.ib.nia.omed.model.control;

/**
 * A boolean model value that tells its listeners when it changes. An implementation keeps the
 * value either as its value (getValue/setValue) or as its active state (isActive/setActive), and
 * its listeners either as a list (addListener) or as a single one (setListener); the other pair
 * of each passes on to it.
 */
public interface ModelChangeEvent {

    default boolean getValue() {
        return isActive();
    }

    default void setValue(boolean value) {
        setActive(value);
    }

    default boolean isActive() {
        return getValue();
    }

    default void setActive(boolean active) {
        setValue(active);
    }

    default void addListener(ModelChangeListener listener) {
        setListener(listener);
    }

    default void setListener(ModelChangeListener listener) {
        addListener(listener);
    }

    void removeListener(ModelChangeListener listener);
}
