/*
 * An Editor bound to an FA controller, allocation parameters and a ModifyListener that receives
 * group and profile change notices.
 */
package advisor.ui;

import jalrotor.def.Editor;

import advisor.Account2;
import fa.allocations.AllocationParams;

public abstract interface AllocationEditor extends Editor {
	public abstract void bind( Account2 controller, AllocationParams allocationParams,
			ModifyListener callback, boolean paramBoolean);
}
