/*
 * A tag check box that also carries one enum constant, fixed at construction, so handlers can map
 * the box back to its value.
 */
package veldaren.enumfilter;

import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;

public class EnumTag<E extends Enum<E>> extends TagCheckBox {
	private final E value;

	public E getValue() { return value; }

	public EnumTag(E value, Tag tag) {
		super(tag);
		this.value = value;
	}

}
