/*
 * Reacts to a model-set change for one account by handing work to the client's executor, which
 * copies the model ids, adds "Core" when it is absent, and requests daily P&L through
 * DailyPnLManager for the account name and index given at construction.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AccountModelListener implements jalrotor.models.ModelsListener {
	final AccountSpec account;
	final int index;
	final ModeFlags owner;

	AccountModelListener(ModeFlags owner, AccountSpec account, int index) {
		this.owner = owner;
		this.account = account;
		this.index = index;
	}

	/**
	 * Runs off the calling thread; modelIds is captured as passed, and the copy in addCoreAndSend
	 * is made later on the executor thread.
	 */
	@Override
	public void onChanged(String accountId, Set<String> modelIds) {
		ModeFlags.client().getExecutor().submit(
				() -> addCoreAndSend(modelIds, account, index)
		);
	}

	private static void addCoreAndSend(Set modelIds, AccountSpec account, int index) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		// Copies the ids so that adding "Core" leaves the caller's set unchanged; e.g. {A} is sent
		// as [A, Core], while {Core, A} is sent without an added entry.
		List<String> models = new ArrayList<String>(modelIds);

		if (!faTest) {
			if (!modelIds.contains("Core")) {
				models.add("Core");
			}

			feature.pnl.DailyPnLManager.request(ModeFlags.client(), account.getName(), index, models, false);
		}
	}
}
