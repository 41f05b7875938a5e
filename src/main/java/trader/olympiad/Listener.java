package trader.olympiad;

/**
 * Told of each order of a book whose entries changed.
 */
public interface Listener {

	void onOrder(Order order);
}
