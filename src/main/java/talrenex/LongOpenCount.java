package talrenex;

/** The open quantity of the long orders on a position: orders placed and not yet filled or cancelled. */
public class LongOpenCount {
    private double quantity;

    public synchronized void add(double delta) { quantity += delta; }

    public synchronized void set(double quantity) { this.quantity = quantity; }

    public synchronized double get() { return quantity; }

    public synchronized boolean isEmpty() { return quantity == 0; }
}
