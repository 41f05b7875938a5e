package feature.details.common;

/** An element of an order's details tree that holds child elements. */
public interface CompositeElement extends Item {

    /** The child elements, in the order they are shown. */
    ElementList<Item> getChildElements();

    /** The child elements as a collection of items. */
    default ItemCollection getItems() {
        ItemCollection items = new ItemCollection();
        for (Item item : getChildElements()) {
            items.add(item);
        }
        return items;
    }
}
