/*
 * Action listener that applies its owning CacheFactory on each click, skipping the call only when
 * Settings.getFlags() is non-null and the factory has no column.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlgoHintState implements ActionListener {

	final CacheFactory owner;

	AlgoHintState(final CacheFactory stackedCachedFactory) {
		this.owner = stackedCachedFactory;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		boolean cflag = Settings.getFlags() != null;
		if(cflag) cflag = (CacheFactory.columnOf(this.owner) == null);
		if(cflag) return;
		CacheFactory.apply(this.owner);
	}
}
