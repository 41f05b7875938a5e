package ia.irview.model;

import veldaren.wintab.WintabEvent;

/**
 * Settings of the forward rate view that changed: the point highlighting near the cursor or the
 * domain axis mode.
 */
public enum ModelChange implements WintabEvent {
	HIGHLIGHT,
	DOMAIN_MODE
}
