package com.ib.jolt.gui.components.cspanel;

import java.util.Map;

/**
 * The shared value model of components that need no values: it is handed out for every value
 * type, so it keeps nothing; values set on it are dropped and it always stays empty.
 */
class DummyCustomValueModel extends BasicCustomValueModel<Object> {

	DummyCustomValueModel(boolean acceptNullValue, int initialCapacity) {
		super(acceptNullValue, initialCapacity);
	}

	// Dropped: the model is shared by all types and must stay empty.
	@Override
	public void setValue(String key, Object value) {
	}

	// Dropped for the same reason as setValue.
	@Override
	public void setValues(Map<String, Object> values) {
	}
}
