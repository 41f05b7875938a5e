package tordenex;

import veldaren.LocationRegistry;
import jutils.FieldValue;

/**
 * Sets the short sale location for the target.
 */
final class ShortLocationAction extends BasketAction {
	/**
	 * Constructs the action for the given tag.
	 */
	ShortLocationAction(String tag) {
		super(tag);
	}

	/**
	 * Executes a basket action against a particular target in the context of a handler and strategy.
	 */
	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int phase = ControlFlags.getPhase();
		
		String shortLocation = field.getText();
		
		// The location is read before this check, but only phase 0 applies it.
		if (phase != 0) {
			return;
		}
	
		// A location not in the registry is an error, not skipped, and the location is reported
		// with it.
		if (LocationRegistry.getLocations().contains(shortLocation)) {
			handler.setShortLocation(shortLocation);
		} else {
			throw new BasketException("ShortLocation", shortLocation);
		}
	}
}
