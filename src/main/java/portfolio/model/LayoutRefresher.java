/*
 * Runnable that lays out the owner listener's panel content immediately and then asks Swing to
 * revalidate it.
 */
package portfolio.model;

class LayoutRefresher implements Runnable {
	final CheckBoxItemListener owner;

	LayoutRefresher(CheckBoxItemListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.panel.getContent().doLayout();
		owner.panel.getContent().revalidate();
	}
}
