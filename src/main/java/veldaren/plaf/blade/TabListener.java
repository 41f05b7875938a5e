package veldaren.plaf.blade;

/**
 * Hears of the tabs of a tab strip: a tab selected, added or removed, by index.
 */
public interface TabListener {

	void tabSelected(int index);

	default void tabAdded(int index) {
	}

	default void tabRemoved(int index) {
	}
}
