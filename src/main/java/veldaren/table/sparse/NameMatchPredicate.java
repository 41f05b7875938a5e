package veldaren.table.sparse;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Detail panel of a quote details cell: the value cells it shows, the cell component it is shown
 * for, the quote details panel it feeds and the ticker that animates it.
 */
public class NameMatchPredicate extends JPanel implements Ticker {

	private Component target;
	private Component quoteDetails;
	private Ticker ticker;

	public NameMatchPredicate() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
	}

	/** Adds a value cell to the panel. */
	public void addCell(Object cell) {
		if (cell instanceof Component) {
			add((Component) cell);
			revalidate();
		}
	}

	public Component getTarget() {
		return target;
	}

	/** The cell component this panel details. */
	public void setTarget(Object target) {
		this.target = target instanceof Component ? (Component) target : null;
	}

	public Component getQuoteDetails() {
		return quoteDetails;
	}

	public void setQuoteDetails(Component quoteDetails) {
		this.quoteDetails = quoteDetails;
	}

	public void setTicker(Ticker ticker) {
		this.ticker = ticker;
	}

	/** Passes the animation tick on and repaints. */
	@Override
	public void tick() {
		Ticker t = ticker;
		if (t != null) {
			t.tick();
		}
		repaint();
	}
}
