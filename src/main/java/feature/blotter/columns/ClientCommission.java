package feature.blotter.columns;

import jutils.StringUtils;

/** The commission charged to the client of an order, as the text it was entered as ("0.005/sh"). */
public class ClientCommission {
	private final String text;

	public ClientCommission(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** Whether the holder carries a commission. */
	public static boolean isSet(ClientCommission holder) {
		return holder != null && StringUtils.isNotEmpty(holder.text) && !holder.text.trim().isEmpty();
	}

	@Override
	public String toString() {
		return text;
	}
}
