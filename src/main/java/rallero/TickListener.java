package rallero;

/**
 * A listener the market data subscription hands the ticks of its contract to, next to the quote
 * updates it receives as a quote listener.
 */
public interface TickListener {
}
