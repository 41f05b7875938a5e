package veldaren.newpage;

import javax.swing.SwingUtilities;

import jclient.Order;

import trader.order.OrderEventListener;

/**
 * Selects the page's named order default again when orders change, since an order can bring the
 * preset the page's default names. The combo is updated on the event thread.
 */
class PositionEntry implements OrderEventListener
{
	private final NewPagePanel panel;

	PositionEntry(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onChange(Order order, boolean isNew)
	{
		resync();
	}

	@Override
	public void onOrderRemoved(Order order)
	{
		resync();
	}

	@Override
	public void onReset()
	{
		resync();
	}

	private void resync()
	{
		SwingUtilities.invokeLater(() -> NewPagePanel.syncOrderDefaultsOf(panel));
	}
}
