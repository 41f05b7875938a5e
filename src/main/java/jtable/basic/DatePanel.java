package jtable.basic;

/** Hears of a lockable view's lock and scroll step changes. */
public interface DatePanel {

	/** The locked view changed and must be placed again. */
	void onLockChanged();

	/** The scroll step changed, e.g. because the row height changed. */
	void onScrollIncrementChanged(int oldIncrement, int newIncrement);
}
