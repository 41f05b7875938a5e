package talrenex;

/** Told of the price the user clicked in the price column of an execution table. */
public interface PriceClickListener {
    void onPriceClicked(double price);
}
