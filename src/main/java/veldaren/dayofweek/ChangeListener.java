package veldaren.dayofweek;

/**
 * Told when the selection of a day-of-week filter changes.
 */
public interface ChangeListener {

	void onChange();
}
