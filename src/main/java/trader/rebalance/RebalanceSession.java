package trader.rebalance;

/**
 * The rebalance of a session: the model of the rebalance that is open now.
 */
public class RebalanceSession {

	private final RebalanceModel model = new RebalanceModel();

	/** The model of the open rebalance; empty while none is open. */
	public RebalanceModel getModel() {
		return model;
	}
}
