package trader.common;

/**
 * Marks a field or spinner that reports value changes of a spinner it edits, so that a spinner
 * editor can tell such components from plain ones.
 */
public interface SpinnerValueListener
{
}
