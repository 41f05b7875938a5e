/*
 * Receives order-setting events and reports whether it is enabled.
 */
package jcolumn.sort;

import jtable.basic.BaseOrderSetting;

public interface SortListener {
    public void handleEvent(BaseOrderSetting action);

    public boolean isEnabled();
}
