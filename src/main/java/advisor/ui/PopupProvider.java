package advisor.ui;

/**
 * A cell renderer of an allocation table that offers a popup for its cell, e.g. the accounts of a
 * group or profile.
 */
public interface PopupProvider {
	/** Creates the popup to show beside the table. */
	PopupTarget createPopup();

	/** What the popup shows for the cell. */
	Object getPopupContent();
}
