/*
 * Receives a comma-separated account list and makes it both the view's selected ChameleonGroup and
 * its account set. It then starts two follow-up loads: a portfolio request for the filtered
 * accounts, whose results go through an EdtTask holding the sorted list, and a net-liquidation
 * load that NetLiqCallback answers. The group, profile, strategy and label given at construction
 * pass into the group unchanged. finishRequest runs last, after both loads have been started.
 */
package trader.rebalance;

import feature.optionhedger.write.RendererTooltipGenerator;

import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import talrenex.ChameleonGroup;

import advisor.CommaSeparatedParams;

import jutils.StringUtils;

class AccountListCallback implements Callback<CommaSeparatedParams> {
	final holdingsExpiriesKey view;
	final String group, profile, strategy, label;

	AccountListCallback(holdingsExpiriesKey view,
			String group, String profile, String strategy, String label) {
		this.view = view;
		this.group = group;
		this.profile = profile;
		this.strategy = strategy;
		this.label = label;
	}

	@Override
	public void execute(CommaSeparatedParams cs) {
		// A null list is always ignored, whether or not accounts are selected.
		if (cs == null) {
			return;
		}

		String[] accountArr = cs.splitItems();
		// sort alphabetically
		java.util.List<String> accounts = new ArrayList<String>(Arrays.asList(accountArr));
		// The sort works on a copy, so accountArr keeps the order of cs; the count logged below is
		// the same either way.
		Collections.sort(accounts);

		// set selected ChameleonGroup
		holdingsExpiriesKey.setGroup(view, new ChameleonGroup(
				group, profile, strategy, accounts, label));
		StringUtils.log("Rebalance-got account list "
				+ holdingsExpiriesKey.groupName(view)
				+ " numAccounts=" + accountArr.length);

		holdingsExpiriesKey.setAccounts(view,
				new HashSet<>(accounts));

		Set<String> accountSet = Collections.unmodifiableSet(holdingsExpiriesKey.getAccounts(view));
		Set<String> titles = holdingsExpiriesKey.filterAccounts(view, accountSet);
		RendererTooltipGenerator model = new RendererTooltipGenerator(new HashSet<>(titles),
				new EdtTask(AccountListCallback.this, accounts));
		holdingsExpiriesKey.context().portfolioService().request(titles, model);
		// request netliqs for accounts
		holdingsExpiriesKey.netLiqLoader(view).load(holdingsExpiriesKey.requestedAccounts(view),
				new NetLiqCallback(AccountListCallback.this));

		holdingsExpiriesKey.finishRequest(view);
	}
}
