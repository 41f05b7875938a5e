/*
 * Keeps the account and clearing chosen for a new page and mirrors them into the panel's account
 * combo, label field and show-page-orders check box. refresh pulls the request from the panel
 * settings, turns it into an AccountSpec and shows or hides the combo. onClearingSelected takes a
 * reported clearing choice, and reloadSelection rebuilds the account from the clearing selected in
 * the combo. currentRequest turns the stored AccountSpec back into an AccountRequest, which drives
 * the label text and the check box. Nearly every step branches on NewPagePanel.getGuard(), a
 * shared static set when NewPageSettings is built; the comments below describe the guarded path.
 */
package veldaren.newpage;

import feature.clearing.ClearingAccounts;
import feature.clearing.ClearingDefaults;
import feature.clearing.ClearingEvent;
import feature.clearing.ClearingProfile2;
import feature.clearing.LabelSetter;
import feature.clearing.profiles.Profile;

import jalrotor.AccountRequest;
import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.List;

import javax.swing.JCheckBox;

import jfa.groups.Group;

import jfix.AccessPredicate;
import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import jutils.Utils;

import trader.cm.BalanceService;
import trader.common.tag.Tags;

class AllocationModel implements LabelSetter, ClearingProfile2 {
	private Clearing clearing;
	private AccountSpec account;
	/**
	 * Account id announced through setLabel; while it is set, the next onClearingSelected must
	 * report the same id or it is ignored, and a match clears it.
	 */
	private String expectedAccount;
	/**
	 * Text this model last wrote into the label field, used to tell a user edit from its own.
	 */
	private String lastText;
	final NewPagePanel panel;

	AllocationModel(NewPagePanel panel) {
		this.panel = panel;
		// Starts on the default account with the IB clearing until refresh or a clearing callback
		// replaces them.
		account = new AccountSpec(Tags.DEFAULT_ACCOUNT.value());
		clearing = Clearing.getOrCreate(Utils.EMPTY, "IB");
		lastText = null;
	}

	@Override
	public boolean isLabelSupported() {
		return true;
	}
	void refresh() {
		final AccountRequest request = NewPagePanel.getSettings(panel).getRequest();
		applyRequest(request);
		updateSelection(account);
	}
	private void applyRequest(final AccountRequest request) {
		final String guard = NewPagePanel.getGuard();
		if(guard == null) {
			if(request.isAccount()) {
				account = new AccountSpec(request.getGroup().getName());
			}
			account = new AccountSpec(Tags.DEFAULT_ACCOUNT.value());
			return;
		}
		// Guarded mapping: default, unresolved and any other unknown kind of request fall back to
		// the default account. An account request keeps its spec, and a group request becomes a
		// spec named after the group.
		if(request.isDefault() || request.isUnresolved())
		{
			account = new AccountSpec(Tags.DEFAULT_ACCOUNT.value());
			return;
		}
		if(request.isAccount()) {
			account = request.getAccount();
			return;
		}
		if(request.isGroup()) {
			account = new AccountSpec(request.getGroup().getName());
			return;
		}
		account = new AccountSpec(Tags.DEFAULT_ACCOUNT.value());
	}
	private void updateSelection(final AccountSpec account)
	{
		final String guard = NewPagePanel.getGuard();
		// The combo shows only for single-account specs that carry the generic marker or differ
		// from the session's resolved account, with "Away" or "IB" preselected to match.
		if(guard != null
				&& matchesSpec(account)) {
			final String acc = account.getAccountId();
			panel.getAccountCombo().setSelectedItem(clearingFor(acc));
			panel.getAccountCombo().setVisible(true);
		}
		else {
			panel.getAccountCombo().setVisible(false);
		}
	}
	private boolean matchesSpec(final AccountSpec account)
	{
		final String guard = NewPagePanel.getGuard();
		final String acc = account.getAccountId();
		final boolean groupSpec = account.isGroupSpec();
		if(guard == null) {
			return groupSpec;
		}
		// Group specs never use the clearing combo.
		if(groupSpec) {
			return false;
		}
		if(ClearingDefaults.hasGenericMarker(acc)) {
			return true;
		}
		return isDefaultAccount(acc);
	}
	private boolean isDefaultAccount(final String acc) {
		final String guard = NewPagePanel.getGuard();
		final String defaultAcc =
				NewPagePanel.getSession().getAccountSettings().resolveAccount(acc);
		boolean answer = acc.equalsIgnoreCase(defaultAcc);
		// With a guard the result is inverted: true means acc differs, ignoring case, from what
		// the session's account settings resolve it to. For example, "U1" resolving to "U1" gives
		// false.
		if(guard != null) {
			answer = !answer;
		}
		return answer;
	}
	private String clearingFor(final String acc) {
		final String guard = NewPagePanel.getGuard();
		// A marked account maps to the "Away" clearing and any other to "IB"; specFor maps the
		// combo choice back the same way.
		return guard == null ? acc : ClearingDefaults.hasGenericMarker(acc) ? "Away" : "IB";
	}
	@Override
	public void setLabel(final String currentAccount) {
		// The account is reset to NONE until the matching clearing callback arrives.
		this.expectedAccount = currentAccount;
		this.account = AccountSpec.NONE;
	}
	@Override
	public void onClearingSelected(final Clearing clearing, final String account, AccountSpec as,
							 final String issuerId, final String strategyTag, final boolean r, final String reason) {
		final String guard = NewPagePanel.getGuard();
		// When setLabel announced an expected account, a callback whose AccountSpec id differs is
		// logged and dropped, while a matching one consumes the expectation.
		boolean reload = Utils.isNotEmpty(expectedAccount);
		if(guard != null) {
			if(reload) {
				if(!Utils.isEqual(expectedAccount, as.getAccountId())) {
					BalanceService.LOG.error("Allocation " + account + " is ignored because account " + as
							+ " doesn't match expected one " + expectedAccount);
					return;
				}
				expectedAccount = null;
			}
			// A non-empty account string wins over the spec. If the new spec fits the combo rules,
			// the combo's current clearing is applied in place of the one passed in.
			this.account = resolveSpec(account, as);
			reload = matchesSpec(this.account);
		}
		if(reload) {
			reloadSelection();
			if(guard != null) {
				return;
			}
		}
		// Otherwise the passed clearing is taken and the combo is hidden.
		final AccountRequest currentReq = currentRequest();
		panel.getAccountCombo().setVisible(false);
		this.clearing = clearing;
		updateDisplay(currentReq);
		updateCheckBox(currentReq);
	}
	void reloadSelection()
	{
		// Shows the combo and rebuilds the account from its selection. An away clearing adds the
		// generic marker to the current account id and any other clearing strips it, so switching
		// the combo toggles the same account between its two forms.
		panel.getAccountCombo().setVisible(true);
		this.clearing = selectedClearing();
		final AccountRequest currentReq = currentRequest();
		final String acc = currentReq.getAccount().getAccountId();
		account = specFor(clearing, acc);
		updateDisplay(currentReq);
		updateCheckBox(currentReq);
	}
	private AccountSpec resolveSpec(final String account, final AccountSpec a)
	{
		final String guard = NewPagePanel.getGuard();
		if(Utils.isNotEmpty(account)) {
			final AccountSpec spec = new AccountSpec(account);
			if(guard != null) {
				return spec;
			}
		}
		// With a guard, a non-empty account string gives a new spec, otherwise the supplied spec
		// is used, or the default account when that spec is null.
		if(guard == null || a != null) {
			return a;
		}
		return new AccountSpec(Tags.DEFAULT_ACCOUNT.value());
	}
	private Clearing selectedClearing() {
		// The combo's selected item is read as a clearing name.
		String s = (String) panel.getAccountCombo().getSelectedItem();
		return Clearing.getOrCreate(Utils.EMPTY, s);
	}
	private AccountSpec specFor(final Clearing c, final String acc)
	{
		String fixedAcc = c.isAway()
				? ClearingDefaults.addGenericMarker(acc)
				 : ClearingDefaults.stripGenericMarker(acc);
		return new AccountSpec(fixedAcc);
	}
	private void updateCheckBox(final AccountRequest currentReq) {
		final String guard = NewPagePanel.getGuard();
		// Guarded: the check box is enabled only for the default request. For any other request it
		// is also unchecked, while a default request keeps its current state.
		final boolean showsOrderRow = currentReq.isDefault();
		JCheckBox jbtn = NewPagePanel.getShowPageOrdersCheck(panel);
		boolean enabled = showsOrderRow;
		if(guard != null) {
			jbtn.setEnabled(enabled);
			if(showsOrderRow) {
				return;
			}
			jbtn = NewPagePanel.getShowPageOrdersCheck(panel);
			enabled = false;
		}
		jbtn.setSelected(enabled);
	}
	private void updateDisplay(final AccountRequest currentReq) {
		final String guard = NewPagePanel.getGuard();
		// Guarded: nothing is written unless the panel allows layout changes, nor once the user
		// has edited the text. A default request clears the field, any other request writes its
		// own text, and lastText records what was written.
		boolean clearText = NewPagePanel.isLayoutAllowed(panel);
		if(guard != null) {
			if(!clearText) {
				return;
			}
			if(isTextChanged()) {
				return;
			}
			clearText = currentReq.isDefault();
		}
		if(clearText) {
			NewPagePanel.getLabelField(panel).setText(Utils.EMPTY);
			lastText = null;
			if(guard != null) {
				return;
			}
		}
		NewPagePanel.getLabelField(panel).setText(currentReq.toString());
		lastText = currentReq.toString();
	}
	private boolean isTextChanged()
	{
		final String guard = NewPagePanel.getGuard();
		final String currentText = NewPagePanel.getLabelField(panel).getText();
		if(guard == null) {
			return currentText.equals(lastText);
		}
		// Guarded: an empty field counts as unchanged. Text present when this model never wrote
		// any, or text that differs from lastText, counts as a user edit.
		if(currentText == null) {
			return false;
		}
		if(currentText.length() <= 0) {
			return false;
		}
		if(lastText == null) {
			return true;
		}
		return !currentText.equals(lastText);
	}
	AccountRequest currentRequest()
	{
		final AccountRequest currentReq = toRequest(account);
		return currentReq;
	}
	private AccountRequest toRequest(AccountSpec account)
	{
		final String guard = NewPagePanel.getGuard();
		// Guarded mapping: the default account id gives DEFAULT, and the id "All" or an all-groups
		// spec gives ALL. A spec with a group gives a group request, and anything else gives an
		// account request.
		boolean all = account.getAccountId().equals(Tags.DEFAULT_ACCOUNT.value());
		if(guard != null) {
			if(all)
				return AccountRequest.DEFAULT;
			if(account.getAccountId().equals("All"))
				return AccountRequest.ALL;
			all = account.isAllGroups();
		}
		if(all)
			return AccountRequest.ALL;
		Group group = account.getGroup();
		if(group != null)
			return new AccountRequest(group);
		else
			return new AccountRequest(account);
	}
	@Override
	public Clearing getClearing() {
		return clearing;
	}
	@Override
	public AccountSpec getAccount() {
		return account;
	}
	@Override
	public ClearingEvent getClearingEvent() {
		return ClearingAccounts.getTertiaryResolver();
	}
	/**
	 * The remaining answers are fixed: a page-level, editable, non-mandatory allocation that shows
	 * clearing, account and allocation but no strategy, issuer or reason, with no profiles,
	 * predicates, filter or exchange info.
	 */
	@Override
	public boolean isAllocationLocked() {return false;}
	@Override
	public String getUnsetOrderText() {
		return null;
	}
	@Override
	public String availIconName() {
		return null;
	}
	@Override
	public boolean isAccountEditable() {return true;}
	@Override
	public List<AccessPredicate> getAccessPredicates() {
		return null;
	}
	@Override
	public boolean isGiveUp() {
		return false;
	}
	@Override
	public String getEnterOrderText() {
		return null;
	}
	@Override
	public ColumnFilter getColumnFilter() {
		return null;
	}
	@Override
	public boolean hasProfiles() {
		return false;
	}
	@Override
	public Profile[] getProfiles() {
		return null;
	}
	@Override
	public boolean showsClearing() {
		return true;
	}
	@Override
	public boolean showsAccount() {
		return true;
	}
	@Override
	public boolean showsAllocation() {
		return true;
	}
	@Override
	public boolean showsStrategy() {
		return false;
	}
	@Override
	public boolean showsIssuer() {
		return false;
	}
	@Override
	public boolean showsReason() {
		return false;
	}
	@Override
	public boolean isOrderLevel() {
		return false;
	}
	@Override
	public boolean isPageLevel() {
		return true;
	}
	@Override
	public boolean isMandatory() {
		return false;
	}
	@Override
	public boolean isReadOnly() {
		return false;
	}
	@Override
	public boolean isOverride() {
		return false;
	}
	@Override
	public ExchangeInfo getExchangeInfo() {
		return null;
	}
}
