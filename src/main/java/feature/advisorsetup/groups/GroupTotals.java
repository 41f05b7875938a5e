/*
 * Builds and holds one view's method and value columns, its rows model and its groups table model,
 * and sums the rows' allocations. The columns are created before the two models, which are both
 * handed this object. The first total is computed only after the rows model exists. The package's
 * table models reach the view, account, name filter, columns and total through the static
 * accessors at the end. getTotal recomputes the sum from the rows on every call rather than
 * reading the cached field.
 */
package feature.advisorsetup.groups;

import java.math.BigDecimal;
import java.util.function.Predicate;

import javax.swing.JLabel;

import feature.font.FontType;

import jclient.ClientContext;

import advisor.Account2;

import jfix.AccountAdditionInfo;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Holds the allocation table columns and models and computes the allocation total.
 */
public class GroupTotals {
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100.);

	public static final Fraction defaultFraction = Fraction.DEFAULT;
	public static final double initialValue = 0.0;

	private MethodColumn methodColumn;

	private AccountsTableModel$ValueColumn valueColumn;

	private AccountsView model;

	private GroupAliasTableModel groupsHandler;

	private GroupAllocationTableModel rowsModel;

	private Account2 profileSource;

	private double total;

	private Predicate<String> nameFilter;

	protected static ClientContext config() {
		return ClientContext.getInstance();
	}

	public AccountsView getModel() {
		return model;
	}

	public GroupAliasTableModel getGroupsHandler() {
		return groupsHandler;
	}

	public GroupAllocationTableModel getRowsModel() {
		return rowsModel;
	}

	public GroupTotals(AccountsView model, Account2 profileSource) {
		this.nameFilter = GroupTotals::isValidName;
		this.profileSource = new Account2();
		this.model = model;
		this.profileSource = profileSource;
		this.methodColumn = new MethodColumn(model::getGroupName);
		this.valueColumn = new AccountsTableModel$ValueColumn(model::getGroupName);
		this.rowsModel = new GroupAllocationTableModel(this);
		this.groupsHandler = new GroupAliasTableModel(this);
		total = initialValue;
		computeTotal();
	}

	/**
	 * The total is reset to zero before computing, so in test mode with rows present the result is
	 * 0.
	 */
	public double getTotal() {
		total = initialValue;
		computeTotal();
		return total;
	}

	/**
	 * Valid allocations are added as BigDecimal values, so 0.1 + 0.2 sums to 0.3 rather than
	 * 0.30000000000000004. Invalid numbers are skipped, and with no rows the total is 0. In test
	 * mode the loop returns at the first row and leaves total as it was.
	 */
	private void computeTotal() {
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
		BigDecimal t = BigDecimal.ZERO;
		for (int i = 0; i < rowsModel.getRows().size(); i++) {
			final ProfileAllocationRow row = rowsModel.getRows().get(i);
			if (testMode) {
				return;
			}
			if (!testMode) {
				if (StringUtils.isValidNumber(row.getAllocation())) {
					t = t.add(BigDecimal.valueOf(row.getAllocation()));
				}
			}
		}
		this.total = t.doubleValue();
	}

	/**
	 * Measures the text in the MOSAIC font and adds 3 pixels, so a name 60 pixels wide gives 63.
	 * Both column types use this for their name-based width.
	 */
	public static int getLabelWidth(String s) {
		JLabel l = new JLabel();
		ComponentUtils.applyFont(FontType.MOSAIC.font(), l);
		l.setText(s);
		return l.getPreferredSize().width + 3;
	}

	/** Name filter; excluded names are rejected, and in live mode names matching the current user's too. */
	private static boolean isValidName(String alias) {
		boolean live = AbstractGroupProfileDialog.isLive();
		boolean excluded = AccountAdditionInfo.isExcluded(alias);
		if (live) {
			if (excluded)
				return false;
			excluded = StringUtils.matches(alias, config().getUserSettings().getUserName());
		}
		return !excluded;
	}

	// Accessors used by the table models of this package.

	static AccountsView modelOf(GroupTotals totals) {
		return totals.model;
	}

	static Account2 profileSourceOf(GroupTotals totals) {
		return totals.profileSource;
	}

	static Predicate nameFilterOf(GroupTotals totals) {
		return totals.nameFilter;
	}

	static MethodColumn methodColumnOf(GroupTotals totals) {
		return totals.methodColumn;
	}

	static AccountsTableModel$ValueColumn valueColumnOf(GroupTotals totals) {
		return totals.valueColumn;
	}

	static double totalOf(GroupTotals totals) {
		return totals.total;
	}

	/**
	 * setTotal and setTotalOf both overwrite the cached total and return the value passed in. A
	 * later getTotal recomputes the sum and discards that value.
	 */
	static double setTotal(GroupTotals totals, double total) {
		totals.total = total;
		return total;
	}

	static double setTotalOf(GroupTotals totals, double total) { return setTotal(totals, total); }

	static BigDecimal getHundred() { return hundred(); }

	static BigDecimal hundred() {
		return HUNDRED;
	}

}
