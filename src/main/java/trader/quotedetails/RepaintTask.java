/*
 * Runnable that first refreshes the container's layout and then repaints the container.
 */
package trader.quotedetails;

class RepaintTask implements Runnable {
	final QuoteDetailsContainer owner;

	RepaintTask(QuoteDetailsContainer container) {
		this.owner = container;
	}

	@Override
	public void run() {
		QuoteDetailsContainer.getLayoutOf(owner).refresh();
		owner.repaint();
	}
}
