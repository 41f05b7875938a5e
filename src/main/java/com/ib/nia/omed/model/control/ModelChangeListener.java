package com.ib.nia.omed.model.control;

/**
 * Told when a boolean model value (a flag, or whether a panel is active) changes.
 */
public interface ModelChangeListener {

    /**
     * @param event the model whose value changed
     * @param value its new value
     */
    void modelChanged(ModelChangeEvent event, boolean value);

    /** Told when the model's active state changed; a change of its value like any other. */
    default void activeChanged(ModelChangeEvent event, boolean active) {
        modelChanged(event, active);
    }
}
