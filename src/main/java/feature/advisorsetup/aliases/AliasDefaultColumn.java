package feature.advisorsetup.aliases;

import jfa.alias.AccountAlias;

/**
 * The column answered for indexes outside the table's columns: read-only, showing blank cells.
 */
final class AliasDefaultColumn extends AliasColumn {

	AliasDefaultColumn(String name) {
		super(name);
	}

	@Override
	Class<?> getType() {
		return Object.class;
	}

	@Override
	boolean isEditable() {
		return false;
	}

	@Override
	Object getValue(AccountAlias row) {
		return "";
	}

	/** Read-only: edits are dropped. */
	@Override
	void setValue(AliasTableModel model, AccountAlias row, Object value) {
	}
}
