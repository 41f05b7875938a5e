/*
 * Pushes the window's listener into an AllocationToolSupport through update, but only when that
 * support is still the window's current model, unless controlFlag() is nonzero.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolSupport;

class PushListenerTask implements Runnable {

    final AllocationToolWindow2 owner;
    final AllocationToolSupport listener;

    PushListenerTask(AllocationToolWindow2 owner, AllocationToolSupport listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // This is an identity check, so a task whose support has since been replaced on the window
        // does nothing.
        if(AllocationToolPanel.controlFlag() != 0 || this.listener == AllocationToolWindow2.modelOf(this.owner)){ 
        	this.listener.update(AllocationToolWindow2.listenerOf(this.owner));
        }
    }

}
