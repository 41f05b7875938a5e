package veldaren.sidecar;

/**
 * A popup window anchored to a sidecar strategy: moved again when its anchor changes and
 * disposed with it.
 */
public interface PopupWindow {

	/** Places the popup next to its anchor again; sidecar dialogs recompute their position. */
	default void update() {
		if (this instanceof SidecarDialog) {
			((SidecarDialog) this).updatePosition();
		}
	}

	void dispose();
}
