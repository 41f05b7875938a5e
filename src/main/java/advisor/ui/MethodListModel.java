package advisor.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The entries of an allocation method popup, in the order the popup built them.
 */
class MethodListModel extends AbstractListModel<MethodOption> {

    private static final long serialVersionUID = 1L;

    final AllocationMenuWindow owner;
    private final List<MethodOption> items;

    MethodListModel(AllocationMenuWindow owner, List<MethodOption> items) {
        this.owner = owner;
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public MethodOption getElementAt(int index) {
        return items.get(index);
    }
}
