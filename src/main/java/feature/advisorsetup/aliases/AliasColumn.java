package feature.advisorsetup.aliases;

import jfa.alias.AccountAlias;

/**
 * One column of the alias table: its heading, value type, and how a row's value is read and
 * written.
 */
abstract class AliasColumn {

	private final String name;

	AliasColumn(String name) {
		this.name = name;
	}

	/** The heading shown for the column. */
	String getName() {
		return name;
	}

	abstract Class<?> getType();

	abstract boolean isEditable();

	abstract Object getValue(AccountAlias row);

	/** Stores an edited value into the row; the model is there for change notices and messages. */
	abstract void setValue(AliasTableModel model, AccountAlias row, Object value);
}
