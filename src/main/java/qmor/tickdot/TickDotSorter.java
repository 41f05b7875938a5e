package qmor.tickdot;

import java.util.Comparator;

/**
 * The order a table sorts its rows in by their tick dots, the marks of recent price moves.
 */
@FunctionalInterface
public interface TickDotSorter extends Comparator<Object> {
}
