package trader.rebalance;

/**
 * The rebalance of a session: the model of the rebalance that is open now.
 */
public class RebalanceSession {

	private final RebalanceModel model = new RebalanceModel();
	private Object portfolioModel;

	/** The portfolio model of the rebalance, made by the factory on first use and kept after. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T portfolioModel(java.util.function.Supplier<T> factory) {
		if (portfolioModel == null) {
			portfolioModel = factory.get();
		}
		return (T) portfolioModel;
	}

	/** Keeps the window the rebalance is shown in, while one is open. */
	public static final class Controller {
		private volatile RebalanceWindow window;

		/** The open rebalance window; null while none is open. */
		public RebalanceWindow getWindow() {
			return window;
		}

		/** Called by the window as it opens, and with null as it closes. */
		public void setWindow(RebalanceWindow window) {
			this.window = window;
		}
	}

	private final Controller controller = new Controller();

	/** The controller that knows the open rebalance window. */
	public Controller getController() {
		return controller;
	}

	/** The model of the open rebalance; empty while none is open. */
	public RebalanceModel getModel() {
		return model;
	}
}
