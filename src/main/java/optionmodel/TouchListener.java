package optionmodel;

/** Told when an order's touch level was crossed. */
public interface TouchListener {

    void touched(TouchState state);
}
