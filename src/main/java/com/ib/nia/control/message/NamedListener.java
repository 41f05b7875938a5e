package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * The source of a message read back from its text: only the name the message was written with is
 * known.
 */
class NamedListener implements RefStoreListener {

	private final String name;

	NamedListener(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
