package veldaren.wintab.quotezone;

/**
 * Maps quote event types to the cases of the quote zone panel's event handling: 1 contract,
 * 2 data, 3 permissions, 4 permission buttons shown.
 */
final class MouseHandler {

	static final int[] TYPE_SWITCH = new int[WintabQuoteEvent.Type.values().length];

	static {
		TYPE_SWITCH[WintabQuoteEvent.Type.CONTRACT.ordinal()] = 1;
		TYPE_SWITCH[WintabQuoteEvent.Type.DATA.ordinal()] = 2;
		TYPE_SWITCH[WintabQuoteEvent.Type.PERMISSIONS.ordinal()] = 3;
		TYPE_SWITCH[WintabQuoteEvent.Type.PERMISSION_BUTTONS_SHOWN.ordinal()] = 4;
	}

	private MouseHandler() {
	}
}
