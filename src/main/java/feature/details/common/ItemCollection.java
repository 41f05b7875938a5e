package feature.details.common;

/** The items of a composite element of the order details, in the order they are shown. */
public class ItemCollection extends ElementList<Item> {
}
