package portfolio;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import jclient.ModelUpdate;

/**
 * Feeds account values into a group portfolio panel while it reallocates. Values reach the panel
 * only between start() and dispose(), and only for accounts the panel includes.
 */
class ReallocationController {

	private final PortfolioGroupPanel panel;
	private volatile boolean started;
	private volatile boolean disposed;

	ReallocationController(PortfolioGroupPanel panel) {
		this.panel = panel;
	}

	protected PortfolioGroupPanel getPanel() {
		return panel;
	}

	/** Starts passing updates to the panel; a disposed controller stays stopped. */
	public void start() {
		if (!disposed) {
			started = true;
		}
	}

	/** Stops for good: later updates are dropped. */
	public void dispose() {
		disposed = true;
		started = false;
	}

	public boolean isRunning() {
		return started && !disposed;
	}

	/** Cells can be edited while the controller runs. */
	public boolean isEditable() {
		return isRunning();
	}

	/** Whether values of this model belong to the panel's selection. */
	public boolean handles(String modelId) {
		if (!isRunning()) {
			return false;
		}
		AccountSpec spec = panel.getAccountSpec();
		return spec == null || spec == AccountSpec.ALL || spec.getModelId() == null
				|| spec.getModelId().equals(modelId);
	}

	/** Applies each update of an included account to the panel's rows. */
	public void applyUpdates(AccountUpdate[] updates) {
		if (!isRunning()) {
			return;
		}
		for (AccountUpdate update : updates) {
			ModelUpdate modelUpdate = ModelUpdate.of(update);
			if (panel.isAccountIncluded(modelUpdate.getAccountSpec())) {
				panel.applyUpdate(modelUpdate);
			}
		}
	}
}
