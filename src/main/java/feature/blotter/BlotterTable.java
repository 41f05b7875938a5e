package feature.blotter;

/**
 * A blotter's order table: its contract cells draw the marks of attached orders.
 */
public interface BlotterTable {
}
