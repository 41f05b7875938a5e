package talrenex;

/** The window or panel that shows an execution table model. */
public interface ExecTableOwner {
	/** Redraws what the owner shows around the table after its rows changed, e.g. a status line. */
	void refresh();

	/** The owner's display settings. */
	Config getConfig();

	/** Display settings of an owner of an execution table. */
	interface Config {
		/** Whether the delayed refresh of the columns after a load is switched off. */
		boolean isRefreshSuppressed();
	}
}
