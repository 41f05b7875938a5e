package advisor.ui;

import fa.allocations.AllocationMethods$AllocationMethod;

/**
 * Is told what the user did in the allocation method popup: picked a method, or clicked the icon
 * beside one. A null method is the default entry.
 */
public interface MenuCallback {

    /** The method was picked. */
    void onSelected(AllocationMethods$AllocationMethod method);

    /** The icon beside the method was clicked. */
    void onIconClicked(AllocationMethods$AllocationMethod method);
}
