package veldaren.sidecar;

/**
 * A sidecar strategy that can keep a popup window attached to its anchor.
 */
public interface PopupOwner {

	void setPopup(PopupWindow popupWindow);
}
