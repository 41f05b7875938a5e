package feature.details.common;

import norrivio.Attribute;

/** An element of the order details that shows one attribute of the order. */
public interface AttributeElement extends Item {

	Attribute<?> getAttribute();
}
