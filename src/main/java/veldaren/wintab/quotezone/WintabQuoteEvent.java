package veldaren.wintab.quotezone;

import veldaren.wintab.WintabEventBase;

/**
 * Event of a quote zone model: its contract, data or permissions changed, or its permission
 * buttons were shown.
 */
public class WintabQuoteEvent extends WintabEventBase {

	/** What changed. */
	public enum Type {
		CONTRACT,
		DATA,
		PERMISSIONS,
		PERMISSION_BUTTONS_SHOWN
	}

	private final Object source;
	private final Type type;

	public WintabQuoteEvent(Object source, Type type) {
		this.source = source;
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean isContractEvent() {
		return type == Type.CONTRACT;
	}

	@Override
	public boolean isDataEvent() {
		return type == Type.DATA;
	}

	@Override
	public boolean isPermissionsEvent() {
		return type == Type.PERMISSIONS || type == Type.PERMISSION_BUTTONS_SHOWN;
	}
}
