/*
 * Two-column Swing table model over the aliases of an Account2, with the account in column 0 and
 * the alias in column 1. A ModelChangeListener registered by setAliasList refreshes the whole
 * table when the list changes, and detachListener removes it from the current list. Legacy format,
 * read from AccountAlias on every call, makes setValueAt ignore edits and changes how aliases are
 * shown and checked for uniqueness.
 */
package jfa.alias;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

import advisor.Account2;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import trader.cm.Checks;

class AccountAliasTableModel extends AbstractTableModel {

    private final static int COLUMN_ACCOUNT = 0;
    private final static int COLUMN_ALIAS = 1;

    private final JComponent parent;
    private Account2 aliasList;
    private final Checks listener;

    private static ClientContext getConfig() {
        return ClientContext.getDefault();
    }

    AccountAliasTableModel(JComponent parent) {
        final boolean legacy = AccountAlias.isLegacyFormat();

        this.aliasList = new Account2();
        this.listener = new ModelChangeListener(this);

        this.parent = parent;
        if (!StringUtils.isReady()) {
            AccountAlias.setLegacyFormat(legacy);
        }
    }

    public void setAliasList(Account2 aliasList) {

        this.aliasList = aliasList;
        this.aliasList.putAliases(listener);

        fireTableDataChanged();
    }

    public void detachListener() {
        this.aliasList.deleteAliases(listener);
    }

    @Override
    public int getRowCount() {

        return aliasList.getAliases().size();
    }

    @Override
    public int getColumnCount() {

        return 2;
    }

    @Override
    public String getColumnName(int column) {

        switch (column) {
            case COLUMN_ACCOUNT:
                return Language.get("Account");
            case COLUMN_ALIAS:
                return Language.get("Alias");
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int column) {

        switch (column) {
            case COLUMN_ACCOUNT:
            case COLUMN_ALIAS:
                return String.class;
            default:
                return super.getColumnClass(column);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        final boolean legacy = AccountAlias.isLegacyFormat();
        final AccountAlias alias = aliasList.getAliases().get(rowIndex);

        switch (columnIndex) {
            case COLUMN_ACCOUNT: {
                return alias.getAccount();
            }
            case COLUMN_ALIAS: {
                final ClientContext clientContext;
                // Legacy format always looks the alias up in the client context; modern format
                // does so only when context aliases are enabled, and otherwise shows the stored
                // alias.
                if (legacy) {
                    clientContext = getConfig();
                } else {
                    if (getConfig().faSettings().useContextAliases()) {
                        clientContext = getConfig();
                    } else {
                        return alias.getAlias();
                    }
                }
                return clientContext.aliases().lookupAlias(alias.getAccount());
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        final boolean legacy = AccountAlias.isLegacyFormat();

        if (legacy) {
            return;
        }

        // Null input is logged and ignored; in legacy format the edit was already dropped before
        // this check.
        if (aValue == null) {
            StringUtils.logError("null input object");
            return;
        }

        if (columnIndex == COLUMN_ALIAS) {
            // Example: " Main " is stored as "Main", and an empty entry resets the alias to the
            // account. A name already used by any alias, ignoring case, or by a group or profile,
            // shows an error and keeps the old value.
            final String alias_new = ((String) aValue).trim();
            final AccountAlias accountAlias = aliasList.getAliases().get(rowIndex);
            final boolean isValEq = StringUtils.areEqual(accountAlias.getAlias(), alias_new);
            if (isValEq) return;

            final boolean isAliasEmpty = StringUtils.isEmpty(alias_new);

            if (isAliasEmpty) {
                accountAlias.setAlias(accountAlias.getAccount());
                return;
            }

            if (isAliasUnique(alias_new)) {
                accountAlias.setAlias(alias_new);
                aliasList.clearAliases();
                return;
            }
            StringUtils.showError(parent, Language.get("Non_unique_alias"));
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        final boolean legacy = AccountAlias.isLegacyFormat();
        boolean isCellEditable = false;
        // In either format, only column 1, the alias, is editable among the two columns shown.
        if (legacy) {
            isCellEditable = (columnIndex & 1) != 0;
        }
        if (!legacy) {
            isCellEditable = columnIndex == 1;
        }
        return isCellEditable;
    }

    private boolean isAliasUnique(String alias) {
        final boolean modern = AccountAlias.isModern();

        AccountAlias accountAlias;

        // check uniqueness in alias table
        for (int i = 0; i < aliasList.getAliases().size(); i++) {
            accountAlias = aliasList.getAliases().get(i);
            // In legacy format any non-empty table makes the name non-unique at the first row;
            // with an empty table only group names are checked.
            if (!modern) {
                return false;
            }
            // Rows without an alias are skipped, and the comparison ignores case, so "main"
            // clashes with "Main".
            if (accountAlias.getAlias() != null) {
                if (accountAlias.getAlias().equalsIgnoreCase(alias)) {
                    return false;
                }
            }
        }

        // check uniqueness among groups and profiles
        final boolean b = aliasList.getGroups().isNameAvailable(alias);
        if (!modern) {
            return b;
        }

        return b && aliasList.getProfiles().isNameAvailable(alias);
    }
}
