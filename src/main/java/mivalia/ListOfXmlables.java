package mivalia;

import java.util.List;

/**
 * A list written to settings XML with one child element per item. The item type comes from
 * getItemClass, or, when that is null, items are looked up by tag name in getItemPackage.
 * Implementations name the item class with one of the accessors below.
 */
public interface ListOfXmlables<T> extends List<T> {

	/** The class of the items; by default the first element class an implementation names. */
	default Class<?> getItemClass() {
		Class<?> c = getElementClass();
		if (c == null) {
			c = getElementType();
		}
		if (c == null) {
			c = elementClass();
		}
		return c != null || getItemPackage() != null ? c : String.class;
	}

	/** The package whose classes the item tags name, when the items are of several types. */
	default String getItemPackage() {
		return getElementClass() == null && getElementType() == null && elementClass() == null ? getPackageName() : null;
	}

	default Class<?> getElementClass() {
		return null;
	}

	default Class<?> getElementType() {
		return null;
	}

	default Class<?> elementClass() {
		return null;
	}

	default String getPackageName() {
		return null;
	}

	/** The tag of the list element; by default the short name of the list's class. */
	default String getElementName() {
		return Util.getShortClassName(this);
	}

	default String getElementTag() {
		return getElementName();
	}

	default String elementTag() {
		return getElementName();
	}

	default String getTagName() {
		return getElementName();
	}

	default String getXmlName() {
		return getElementName();
	}

	default String getXmlTag() {
		return getElementName();
	}

	/** The tag of one item; by default the short name of the item class. */
	default String getItemName() {
		Class<?> c = getItemClass();
		return c == null ? "item" : c.getSimpleName();
	}

	default String getItemTag() {
		return getItemName();
	}

	/** The name written for a null item. */
	default String getNullName() {
		return "null";
	}

	/** Names of the item fields that identify an item, comma separated; none by default. */
	default String getLookupKeys() {
		return null;
	}
}
