package trader.order.confirm;

import javax.swing.SwingUtilities;

import jclient.Order;

import veldaren.sidecar.SidecarHolder;

/**
 * The order panel of a confirmation: its detail view and the sidecar the panel opened beside the
 * confirmation, which is shown again when a cost and charges sidecar closes.
 */
public class OrderPanelModel {
	private final DetailView detailView;
	private volatile SidecarHolder sidecarHolder;

	public OrderPanelModel() {
		this(new DetailView());
	}

	public OrderPanelModel(DetailView detailView) {
		this.detailView = detailView;
	}

	/** The detail view of the model. */
	static DetailView getDetailView(OrderPanelModel model) {
		return model.detailView;
	}

	public DetailView getView() {
		return detailView;
	}

	/** Puts the order in the detail view and shows it on the event thread. */
	public void showOrder(Order order) {
		detailView.setOrder(order);
		SwingUtilities.invokeLater(new DetailRefresher(this));
	}

	/** Whether the panel keeps a sidecar. */
	public boolean hasSidecar() {
		return sidecarHolder != null;
	}

	/** The sidecar of the panel; null when it has none. */
	public SidecarHolder getSidecarHolder() {
		return sidecarHolder;
	}

	public void setSidecarHolder(SidecarHolder holder) {
		this.sidecarHolder = holder;
	}

	private static final java.util.concurrent.atomic.AtomicInteger NEXT_KEY = new java.util.concurrent.atomic.AtomicInteger();
	private final String key = "confirm-" + NEXT_KEY.incrementAndGet();

	/** The key of this confirmation, unique in the session, that services it subscribes to know it by. */
	public String getKey() {
		return key;
	}
}
