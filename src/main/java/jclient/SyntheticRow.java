package jclient;

/**
 * A row the page builds itself (a total, a summary, a placeholder) rather than one standing for a
 * position or an order; filters that match positions leave such rows out.
 */
public interface SyntheticRow {
}
