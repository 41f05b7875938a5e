package feature.advisorsetup.aliases;

import jclient.ClientContext;

import advisor.Account2;
import jfa.alias.AccountAlias;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Read-only String column: isEditable returns false, so setValue is reached only through direct
 * setValueAt calls.
 */
final class AliasNameColumn extends AliasColumn {

	AliasNameColumn(String name) {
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

	/**
	 * The masked-accounts check runs only when guardValue() is nonzero; with the guard returning
	 * 0, the session's display name is shown.
	 */
	@Override
	Object getValue(AccountAlias row) {
		int guard = AliasTableModel.guardValue();
		ClientContext session = AliasTableModel.currentSession();
		if (guard == 0) {
			if (!session.accounts().isMasked()) {
				return row.getAlias();
			}
			session = AliasTableModel.currentSession();
		}
		return session.accounts().displayName(row.getAccount());
	}

	/**
	 * Input is trimmed. An unchanged value does nothing, and empty input resets the alias to the
	 * account id. Other names are stored only when isNameTaken returns true; otherwise the
	 * non-unique message is shown.
	 */
	@Override
	void setValue(AliasTableModel model, AccountAlias row, Object value) {
		int guard = AliasTableModel.guardValue();
		String trimmed = ((String)value).trim();
		int guard1 = guard;
		boolean sameName = StringUtils.equal(row.getAlias(), trimmed);
		if (guard1 == 0) {
			if (sameName) {
				return;
			}
			sameName = StringUtils.isEmpty(trimmed);
		}
		if (guard1 == 0) {
			if (sameName) {
				row.setAlias(row.getAccount());
				if (guard1 == 0) {
					return;
				}
			}
			sameName = isNameTaken(AliasTableModel.aliasesOf(model), trimmed);
		}
		if (sameName) {
			row.setAlias(trimmed);
			AliasTableModel.aliasesOf(model).notifyChanged();
			if (guard1 == 0) {
				return;
			}
		}
		StringUtils.showMessage(AliasTableModel.componentOf(model), Language.get("Non_unique_alias"));
	}

	/**
	 * Despite the name, returns true when the candidate is free. That means no listed alias equals
	 * it ignoring case, and both the alias and group name checks accept it. Null aliases are
	 * skipped.
	 */
	private boolean isNameTaken(Account2 accountAliases, String candidate) {
		int guard = AliasTableModel.getGuard();
		int i = 0;
		int guard1 = guard;
		boolean result;
		for ( ; ; ) {
			if (i < accountAliases.getAliases().size()) {
				AccountAlias alias = accountAliases.getAliases().get(i);
				if (guard1 == 0) {
					break;
				}
				if (guard1 != 0) {
					if (alias.getAlias() != null) {
						boolean sameName = alias.getAlias().equalsIgnoreCase(candidate);
						if (guard1 == 0) {
							return sameName;
						}
						if (sameName) {
							return false;
						}
					}
					i++;
				}
				if (guard1 != 0) {
					continue;
				}
			}
			result = accountAliases.aliasNameCheck().isFree(candidate);
			if (guard1 == 0) {
				return result;
			}
			if (result) {
				boolean free = accountAliases.groupNameCheck().isFree(candidate);
				if (guard1 != 0) {
					if (!free) {
						break;
					}
					free = true;
				}
				return free;
			}
			break;
		}
		result = false;
		return result;
	}
}
