package jtable.basic;

/** Hears of a scroll controller's view being locked, moved or released. */
public interface ViewportListener {

	/** The locked position of the view changed; the host places the view again. */
	void viewMoved();

	/** The view was released or its size changed; the host checks its scroll range again. */
	void viewChanged();
}
