package talrenex;

/**
 * Hears of rows added to or removed from a row collection.
 */
public interface CollectionListener {

    void rowAdded(DataRow row);

    void rowRemoved(DataRow row);
}
