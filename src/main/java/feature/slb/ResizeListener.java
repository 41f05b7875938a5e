/*
 * Component listener that asks the owning panel to refresh its table on each resize, except when
 * the panel has no height.
 */
package feature.slb;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	final SlbPanel owner;
	
	ResizeListener( final SlbPanel owner) {
		this.owner = owner;
	}
	

	@Override
	public void componentResized(ComponentEvent e) {
		if ( owner.getSize().height <= 0) {
			 return;
		} 
		SlbPanel.refreshStatus( owner);
	}
}
