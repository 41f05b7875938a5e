package ia.irview.model;

import veldaren.wintab.WintabEvent;

/**
 * Events the forward rate view fires on its model: REFRESH asks every view to redraw from the
 * model's current content.
 */
public enum ModelEvent implements WintabEvent {
	REFRESH;

	@Override
	public boolean isDataEvent() {
		return true;
	}
}
