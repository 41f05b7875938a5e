package veldaren.table.sparse;

/**
 * A cell component that animates: told on every tick of the table's animation timer.
 */
public interface Ticker {

	void tick();
}
