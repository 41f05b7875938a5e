package mivalia;

/**
 * An entry of an ISimpleMap: it knows its own key and is written as one line of text.
 */
public interface ISimpleMapElement<K> {

	K getKey();

	/** The text of the entry, read back by the element's fromString or deserialize. */
	default String serialize() {
		return toString();
	}

	/** Separator between the fields of the serialized entry. */
	default String getSeparator() {
		return ";";
	}
}
