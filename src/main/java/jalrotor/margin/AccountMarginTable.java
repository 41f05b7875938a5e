/*
 * Margin page table. The first constructor wraps an account model in an ExposureFeeTableModel
 * built from the model's root keys and required fields, and the other constructors take an
 * expandable model directly. A static flags array, read across this package, switches behaviour.
 * While it is null, the table creates its delegate once, nested or column-adapter by layout. In
 * nested layout, createAlternate returns a NestedMarginTable over the same expandable model.
 */
package jalrotor.margin;

import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.AccountTableModel;
import jalrotor.base.TableColumnAdapter;
import jalrotor.base.TableViewDelegate;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class AccountMarginTable extends AccountPage {
	private static final String TITLE = "Account Margin Table";
	private static StringUtils[] flags;

	static {
		if (getFlags() != null) {
			setFlags(new StringUtils[5]);
		}
	}

	public AccountMarginTable(IContentProvider target, AccountTableModel model) {
		// The model must be a MarginTableModel or the cast throws ClassCastException; the same
		// model serves as master source and as the source whose keys drive the exposure-fee rows.
		super(target, TITLE, new ExposureFeeTableModel(target, TITLE + "Exp" + "Model", model,
				createRootKeys(model), ((MarginTableModel)model).getRequiredFields(), model), null);
	}

	public AccountMarginTable(IContentProvider target, ExpandableModel em) {
		super(target, TITLE, em, null);
	}

	protected AccountMarginTable(IContentProvider target, String name, ExpandableModel em) {
		super(target, name, em, null);
	}

	@Override
	public TableViewDelegate getDelegate() {
		// The delegate is built on the first call and reused afterwards; when flags are set,
		// whatever delegate is already held is returned as is.
		if (flags == null) {
			if (delegate == null) {
				delegate = AccountPageBase.isNestedLayout() ? new MarginTableDelegate(this, this)
						    : new TableColumnAdapter(this);
			}
		}
		return this.delegate;
	}

	@Override
	public boolean isRowEnabled(int row) {
		return isRowEnabled(row, Tags.ROW_ACTIONS.key() );
	}

	@Override
	public AccountPage createAlternate() {
		// Outside nested layout the table serves as its own alternate.
		return AccountPageBase.isNestedLayout() ? new NestedMarginTable(this, IContentProvider.NULL, getExpandableModel() ) : this;
	}

	/*---------------------------- static helpers, flags --------------------------------------*/

	public static void setFlags(StringUtils[] flags) {
		AccountMarginTable.flags = flags;
	}

	public static StringUtils[] getFlags() {
		return flags;
	}
}
