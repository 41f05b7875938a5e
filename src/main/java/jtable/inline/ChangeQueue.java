/*
 * Applies queued inline row changes one at a time and, at the end of each batch, resizes and
 * repaints the table once if any change in the batch asked for it.
 */
package jtable.inline;

import jutils.thread.EventQueue2;

class ChangeQueue extends EventQueue2<InlineRowChange> {
	
	private boolean pendingRepaint = false;

	final InlineHelper owner;
	ChangeQueue(InlineHelper owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handle( InlineRowChange change) {
		// The call comes before the ||, so every change is still applied after a repaint is
		// already pending.
		this.pendingRepaint = InlineHelper.applyRowChange( this.owner, change.getViewRow(), change.getRow(), change.getComponent(), false) || 
				this.pendingRepaint;
	}

	@Override
	public void onBatchEnd() {
		if (this.pendingRepaint) {
			InlineHelper.getTable(this.owner).resizeAndRepaint();
		}
		
		this.pendingRepaint = false;
	}
}
