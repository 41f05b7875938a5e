package feature.advisorsetup.aliases;

import jfa.alias.AccountAlias;

/**
 * Read-only column with the account id each alias belongs to.
 */
final class AliasAccountColumn extends AliasColumn {

	AliasAccountColumn(String name) {
		super(name);
	}

	@Override
	Class<?> getType() {
		return String.class;
	}

	@Override
	boolean isEditable() {
		return false;
	}

	@Override
	Object getValue(AccountAlias row) {
		return row.getAccount();
	}

	/** The account of an alias cannot be changed. */
	@Override
	void setValue(AliasTableModel model, AccountAlias row, Object value) {
	}
}
