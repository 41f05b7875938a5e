package mivalia;

/**
 * An entry of an ISimpleMap: it knows its own key and is written as one line of text.
 */
public interface ISimpleMapElement<K> {

	K getKey();

	/** The name the entry is shown under: its key as text. */
	default String getName() {
		return String.valueOf(getKey());
	}

	/** The entry's value: its serialized text. */
	default Object getValue() {
		return serialize();
	}

	/** The text of the entry, read back by the element's fromString or deserialize. */
	default String serialize() {
		return toString();
	}

	/** Separator between the fields of the serialized entry. */
	default String getSeparator() {
		return ";";
	}
}
