package advisor.ui;

import fa.allocations.AllocationMethods$AllocationMethod;

/**
 * An entry of an allocation selection for which the user picks an allocation method.
 */
public interface SelectableItem {
	/** The allocation method chosen for the entry; null when none is. */
	AllocationMethods$AllocationMethod getMethod();
}
