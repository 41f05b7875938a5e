/*
 * Runnable that auto-resizes the columns of the panel's table and then packs the window holding
 * that table, so the window takes the size of its new contents.
 */
package feature.optionexercise.ui.details;

import java.awt.Component;

import jtable.basic.AutoResizeTableColumns;
import jtable.basic.AutoResizeTableColumns.Mode;

import jutils.StringUtils;

class PackWindowTask implements Runnable {
    final PercentLookupImpl panel;

    PackWindowTask(PercentLookupImpl panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        String[] flags = PercentLookupImpl.flags();
        PercentLookupImpl panel = this.panel;
        // With a null flags array, a destroyed panel ends the task before any resize or pack. With
        // a non-null array, the destroyed check and the resize are both skipped and only pack
        // runs.
        if (flags == null) {
            if (panel.isDestroyed()) {
                return;
            }

            PercentLookupImpl.getTable(this.panel).autoResize(true, AutoResizeTableColumns.Mode.DEFAULT);
            panel = this.panel;
        }

        StringUtils.getWindow((Component) PercentLookupImpl.getTable(panel)).pack();
    }
}
