package mivalia;

/**
 * A map written to settings XML as key and value elements. Implementations name the key class
 * and the value classes with one of the accessors below.
 */
public interface MapOfXmlables<K> {

	default Class<?> getKeyClass() {
		Class<?> c = keyClass();
		return c != null ? c : getKeyType();
	}

	default Class<?> keyClass() {
		return null;
	}

	default Class<?> getKeyType() {
		return String.class;
	}

	default Class<?>[] getValueClasses() {
		Class<?>[] c = valueClasses();
		if (c == null) {
			c = getValueTypes();
		}
		if (c == null && getElementClass() != null) {
			c = new Class<?>[] { getElementClass() };
		}
		return c;
	}

	default Class<?>[] valueClasses() {
		return null;
	}

	default Class<?>[] getValueTypes() {
		return null;
	}

	default Class<?> getElementClass() {
		return null;
	}
}
