package feature.advisorsetup.aliases;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;

import advisor.Account2;
import jfa.alias.AccountAlias;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.ModelListener;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

/**
 * Table model over the advisor's account aliases.
 */
public class AliasTableModel extends AbstractTableModel implements Disposable {
	private static final Logger logger = LogManager.getLogger(AliasTableModel.class);

	// prevent null reference
	private static final AccountAlias EMPTY_ALIAS = new AccountAlias(null, null);
	/**
	 * Returned for column indexes outside COLUMNS so callers never get null.
	 */
	private static final AliasColumn EMPTY_COLUMN = new AliasDefaultColumn(null);
	private static final AliasColumn ACCOUNT_COLUMN;
	private static final AliasColumn ALIAS_COLUMN;
	private static final AliasColumn[] COLUMNS;

	// AliasNames received from the session
	private Account2 aliases = new Account2();

	private final JComponent owner;
	private final ModelListener listener = new AliasListener(this);
	/**
	 * Shared by every instance and read by the columns and renderers. AliasStatusCellRenderer can
	 * change it while painting.
	 */
	private static int guard;

	private static ClientContext getSession() {
		return ClientContext.getInstance();
	}

	/**
	 * Initialises the model to be empty.
	 */
	public AliasTableModel(JComponent owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Replaces the aliases shown by the model and listens to them.
	 */
	public void setAliases(Account2 aliases) {
		int guard = getGuard();
		Account2 currentAliases = this.aliases;
		if (guard != 0) {
			if (currentAliases != null) {
				this.aliases.deleteAliases(listener);
			}
			this.aliases = aliases;
			currentAliases = this.aliases;
		}
		currentAliases.putAliases(listener);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return aliases.getAliases().size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return getColumnAt(columnIndex).getName();
	}

	@Override
	public Class<?> getColumnClass(int valueRow) {
		return getColumnAt(valueRow).getType();
	}

	/**
	 * getAliasAt never returns null, so out-of-range rows reach the column with EMPTY_ALIAS.
	 */
	@Override
	public Object getValueAt(int row, int valueColumn) {
		int guard = getGuard();
		AccountAlias accountAlias = getAliasAt(row);
		AliasColumn modelColumn = getColumnAt(valueColumn);
		Object value;
		if (accountAlias != null) {
			value = modelColumn;
			if (guard == 0) {
				return value;
			}
			if (value != null) {
				return modelColumn.getValue(accountAlias);
			}
		}
		value = null;
		return value;
	}

	/**
	 * Null input is logged and ignored, so columns never receive null.
	 */
	@Override
	public void setValueAt(Object value, int valueRow, int valueColumn) {
		int guard = guardValue();
		if (guard == 0) {
			if (value != null) {
				AccountAlias alias = getAliasAt(valueRow);
				getColumnAt(valueColumn).setValue(this, alias, value);
				return;
			}
			logger.info("AccountAliasesModel null input object");
		}
	}

	/**
	 * Tells if user input is allowed, per column.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return getColumnAt(column).isEditable();
	}

	/**
	 * Returns the {@code AccountAlias} at the specified {@code row} or
	 * {@code EMPTY_ALIAS} if the {@code row} is outside the aliases list
	 * boundaries.
	 */
	AccountAlias getAliasAt(int row) {
		int guard = guardValue();
		int rowValue = row;
		if (guard == 0) {
			if (rowValue < 0) {
				return EMPTY_ALIAS;
			}
			rowValue = row;
		}
		if (rowValue < aliases.getAliases().size()) {
			return aliases.getAliases().get(row);
		}
		return EMPTY_ALIAS;
	}

	/**
	 * Only indexes 0 and 1 are real columns; for example, column 2 returns EMPTY_COLUMN.
	 */
	AliasColumn getColumnAt(int column) {
		int guard = guardValue();
		int c = column;
		if (guard == 0) {
			if (c < 0) {
				return EMPTY_COLUMN;
			}
			c = column;
		}
		if (c < COLUMNS.length) {
			return COLUMNS[column];
		}
		return EMPTY_COLUMN;
	}

	/**
	 * After this, changes to the aliases no longer refresh the table.
	 */
	@Override
	public void destroy() {
		int guard = guardValue();
		Account2 currentAliases = this.aliases;
		if (guard == 0) {
			if (currentAliases == null) {
				return;
			}
			currentAliases = this.aliases;
		}
		currentAliases.deleteAliases(listener);
	}

	static ClientContext currentSession() {
		return getSession();
	}

	static Account2 aliasesOf(AliasTableModel receiver) {
		return receiver.aliases;
	}

	static JComponent componentOf(AliasTableModel receiver) {
		return receiver.owner;
	}

	public static int getGuard() {
		return guard;
	}

	public static void setGuard(int value) {
		guard = value;
	}

	/**
	 * Returns 49 only when the stored guard is 0, and 0 otherwise. After the static block sets 6,
	 * it returns 0.
	 */
	public static int guardValue() {
		if (getGuard() == 0) {
			return 49;
		}
		return 0;
	}

	/**
	 * The guard is set before the columns are built. Array order fixes the indexes: 0 is account,
	 * 1 is alias.
	 */
	static
	{
		setGuard(6);
		ACCOUNT_COLUMN = new AliasAccountColumn(Tags.ACCOUNT.getText());
		ALIAS_COLUMN = new AliasNameColumn(Tags.ALIAS.getText());
		COLUMNS = new AliasColumn[] { ACCOUNT_COLUMN, ALIAS_COLUMN };
	}
}
