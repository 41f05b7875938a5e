package feature.details.common.itr;

import feature.details.common.Item;

/** Told of each element as a walk over an order's details tree reaches it. */
public interface ItrListener {

    void onItem(Item item);
}
