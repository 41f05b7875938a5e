/*
 * Runnable that selects the contents captured at construction in the editor's selector, without
 * the parent refresh that the other editor tasks do.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

class SetTextTask implements Runnable {
	final ArString contents;
	final LocationSelectionEditor owner;
	
	SetTextTask(LocationSelectionEditor owner, ArString contents) {
		this.owner = owner;
		this.contents = contents;
	}
	
	@Override
	public void run() {
		owner.selector.select(contents);
	}
}
