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

	/** The model of the open rebalance; empty while none is open. */
	public RebalanceModel getModel() {
		return model;
	}
}
