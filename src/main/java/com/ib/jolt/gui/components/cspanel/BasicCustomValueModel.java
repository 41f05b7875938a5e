package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A basic map class for custom values. It provides method to add, remove, retrieve,
 * clear and check for whether a value is found behind some key. The keys are 'String's.
 *
 * @param <VALUE> the type of values
 */
@DontObfuscate
public class BasicCustomValueModel<VALUE> {
	
	/**
	 * One shared instance that rejects nulls and starts with capacity 0. Every caller of
	 * getDummyModel gets this same object.
	 */
	private static BasicCustomValueModel<?> DUMMY_MODEL = new DummyCustomValueModel(false, 0);
	
	
	/** Whether null values are accepted when entries are added */
	private final boolean acceptNull;
	
	/** The intern storage for entries. */
	private final Map<String,VALUE> entries;
	
	
	/**
	 * Returns the dummy model singleton. This model is intended for components which
	 * do not require any values so their client does not have to deal with null.
	 *
	 * @param <TYPE> a class to get the dummy model for an arbitrary class/type
	 * @return the dummy model singleton
	 */
	public static <TYPE> BasicCustomValueModel<TYPE> getDummyModel() {
		// This cast is unchecked and is never verified. The same instance is returned for every
		// type argument.
		return (BasicCustomValueModel<TYPE>)DUMMY_MODEL;
	}
	
	
	public BasicCustomValueModel(boolean acceptNullValue) {
		// The default initial capacity is 3.
		this(acceptNullValue, 3);
	}
	public BasicCustomValueModel(boolean acceptNullValue, int initialCapacity) {
		this.acceptNull = acceptNullValue;
		// A negative capacity is clamped to 0, because HashMap would throw on it. A load factor of
		// 1 delays resizing until the size exceeds the capacity.
		this.entries = new HashMap<String, VALUE>(Math.max(0, initialCapacity), 1f);
	}

	public boolean isAcceptNullValue() {
		return acceptNull;
	}
	
	/**
	 * Returns whether a value is found behind the key. If the model is initially configured in a way
	 * to accept null values this method always returns true.
	 *
	 * @param key key to search for
	 * @return if a value is found
	 */
	public boolean hasValue(String key) {
		// When nulls are accepted this is true even for keys that were never stored.
		return this.acceptNull || this.entries.get(key) != null;
	}
	
	
	/**
	 * Returns the value that is found behind the key or null if the key does not exist.
	 *
	 * @param key the key to search for
	 * @return the found value
	 */
	public VALUE getValue(String key) {
		// Returns null both for a missing key and for a stored null, so it cannot tell the two
		// apart.
		return this.entries.get(key);
	}
	
	
	/**
	 * Removes all entries
	 */
	public void clearValues() {
		this.entries.clear();
	}
	
	
	/**
	 * Sets values from specified map and starts with clearing its internal storage containing
	 * all values. If the map is null then nothing is performed except the clearance of the internal
	 * map, that means the map will be empty.
	 *
	 * @param values the entries to store, may be null
	 */
	public void setValues(Map<String,VALUE> values) {
		// Clearing happens before the null check, so passing null leaves the model empty.
		this.entries.clear();
		if (values == null)
			return;
		// Entries are copied as given, and the null rule of setValue is not applied to them.
		this.entries.putAll(values);
	}
	
	/**
	 * Adds entry and if the entry is already stored the previous value will be replaced.
	 * Before an entry is added it will be checked whether it is allowed with null value.
	 * If the added value has null and this is not allowed by this instance of model
	 * then the entry will be removed from the map if it has been stored before.
	 *
	 * @param key   key to store or replace
	 * @param value value to store or replace
	 */
	public void setValue(String key, VALUE value) {
		// When nulls are rejected, setting null removes the key instead of storing it.
		if (this.acceptNull || value != null) {
			this.entries.put(key, value);
		} else {
			this.removeValue(key);
		}
	}
	
	
	/**
	 * Removes the specified entry behind specified key.
	 *
	 * @param key the key to the entry to remove
	 * @return the old value that has been removed or null
	 */
	public VALUE removeValue(String key) {
		return this.entries.remove(key);
	}
	
	
	/**
	 * Returns an unmodifiable map of the internal collected entries which can be
	 * modified only from inside this model.
	 *
	 * @return the collected entries which cannot be modified outside
	 */
	public Map<String,VALUE> getValues() {
		// This is a read-only view, not a copy. It reflects later changes made through this model.
		return Collections.unmodifiableMap(this.entries);
	}

}
