package feature.details.order.ui;

import feature.details.common.DescribedItem;
import feature.details.common.Item;
import feature.details.common.itr.ItrListener;

/** Keeps the descriptions of the described elements a walk over the details tree meets. */
class JournalEditorListener implements ItrListener {
    private final DetailsUiFactory factory;
    private final java.util.Map<Item, String> descriptions = new java.util.WeakHashMap<>();

    JournalEditorListener(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onItem(Item item) {
        if (item instanceof DescribedItem)
            descriptions.put(item, factory.plainText(((DescribedItem) item).getDescription()));
    }

    /** The description kept for the element; null where none was met. */
    String descriptionOf(Item item) {
        return descriptions.get(item);
    }
}
