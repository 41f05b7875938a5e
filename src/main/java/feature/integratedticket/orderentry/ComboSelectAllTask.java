/*
 * A Runnable that selects all text in a combo unless its owner reports suppression; the check
 * happens when the task runs, not when it is created.
 */
package feature.integratedticket.orderentry;

import veldaren.JTSCombo;

class ComboSelectAllTask implements Runnable
{
    final JTSCombo combo;
    final Owner owner;
    
    ComboSelectAllTask(final Owner owner, final JTSCombo combo) {
        this.owner = owner;
        this.combo = combo;
    }
    
    @Override
    public void run() {
        if (Owner.isSuppressed(this.owner)) {
            return;
        }
        this.combo.selectAll();
    }
}
