package jalrotor;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an account combo box that was given no provider: the session's accounts, after an
 * "any account" row when the box allows an empty choice.
 */
final class FilteredItemProvider implements ItemProvider {
    private final ItemFactory factory;
    private final boolean allowEmpty;

    FilteredItemProvider(ItemFactory factory, boolean allowEmpty) {
        this.factory = factory;
        this.allowEmpty = allowEmpty;
    }

    @Override
    public List<MoveRangeDocumentHandler> buildItems() {
        List<MoveRangeDocumentHandler> items = new ArrayList<>();
        if (allowEmpty) {
            items.add(new MoveRangeDocumentHandler(CellValueCalculator.ANY_VALUE,
                    NewAccountSelectionUtil$AccountComboItemTag.ANY,
                    NewAccountSelectionUtil$AccountComboItemChildren.NONE, factory));
        }
        items.addAll(new AccountItemsProvider(factory).buildItems());
        return items;
    }
}
