package advisor;

/** An item that names its own key in a KeyedItemList, instead of its toString. */
public interface KeyedItem {
    String getKey();
}
