/*
 * Asks the page's tree source for an account's model tree and hands each tree it receives back to
 * the page, which applies it. The same processor is both the request's sink and the token passed
 * to applyTree, together with its include-all flag.
 */
package feature.partitions.ui;

import feature.partitions.AccountRegistry;
import feature.partitions.Model2;
import feature.partitions.ModelTree;

import jalrotor.def.AccountSpec;

import jutils.Sink;

public class PartitionTreeProcessor implements Sink<ModelTree> {
	private AccountSpec account;
	private volatile boolean processing;
	private final boolean includeAll;
	final PartitionTableModel page;

	public boolean isProcessing() {
		return processing;
	}

	private void setProcessing(boolean processing) {
		this.processing = processing;
	}

	private PartitionTreeProcessor(PartitionTableModel page, AccountSpec accountSpec, boolean includeAll) {
		this.page = page;
		this.account = accountSpec;
		// registered accounts only include all while the setting is enabled
		this.includeAll = (AccountRegistry.getInstance().contains(accountSpec)
				&& !PartitionTableModel.getSettings().getPartitionSettings().isEnabled()) ? false : includeAll ;
	}

	/**
	 * Requests the tree for a new Model2 of the account, and this processor receives the reply
	 * through accept.
	 */
	private void loadTree() {
		PartitionTableModel.getTreeSource(page).requestTree(new Model2(account), this, includeAll);
	}

	/**
	 * Logs the tree at debug level, then lets the page apply it.
	 */
	@Override
	public void accept(ModelTree t) {
		PartitionTableModel.getLog().debug("PartitionPageTree: {}", t);
		PartitionTableModel.applyTree(page, t, this, includeAll);
	}

	@Override
	public String toString() {
		return "TreeProcessor for " + account;
	}

}
