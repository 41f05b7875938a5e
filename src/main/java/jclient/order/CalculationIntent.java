package jclient.order;

/**
 * Why an order value is computed: to show it, to submit a new order, or to modify one.
 */
public enum CalculationIntent {
    RENDER,
    SUBMIT,
    MODIFY;

    /** Submitting and modifying send the result to the server, so its checks apply. */
    public boolean isTransmit() {
        return this != RENDER;
    }
}
