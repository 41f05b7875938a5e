/*
 * Account-to-alias pair used as a ModelSource. A static legacyFormat flag, shared by every
 * instance, switches how equality, alias comparison, default aliasing and toString behave. The
 * postfix form of the alias is cached in a transient field that getAliasFor fills.
 */
package jfa.alias;

import advisor.FAController;
import advisor.ModelSource;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class AccountAlias implements ModelSource, DontObfuscate {
    private static final long serialVersionUID = 1L;

    private String m_account;
    private String m_alias;
    /**
     * Transient, and null until getAliasFor first fills it.
     */
    private transient String aliasWithPostFix;

    private static boolean legacyFormat;
    static {
        if (isLegacyFormat()) setLegacyFormat(true);
    }

    public AccountAlias() {

    }

    public AccountAlias(String account, String alias) {
        m_account = account;
        m_alias = alias;
    }

    @Override public String getAccount() {
        return m_account;
    }

    @Override public String getAccountKey() {
        return m_account;
    }

    @Override public String getAlias() {
        return m_alias;
    }

    public String getAliasName() {
        return getAlias();
    }

    /** Text for the entry with no alias lookup: its stored alias, or the account when none is set. */
    public String getDescription() {
        return StringUtils.isEmpty(m_alias) ? m_account : m_alias;
    }

    /** The alias with its account postfix, as getAliasWithPostFix. */
    public String getAlternateAlias() {
        return getAliasWithPostFix();
    }

    public String getAliasFor(FAController.AliasType type) {
        // Filled once: the first type passed decides the cached postfix form, and later types
        // reuse it while it is non-empty; the returned alias comes from the type itself.
        if (StringUtils.isEmpty(aliasWithPostFix)) {
            aliasWithPostFix = type.createPostFixForm(m_account, m_alias);
        }
        return type.getAlias(this);
    }

    @Override
    public String getAliasWithPostFix() {
        return aliasWithPostFix;
    }

    public boolean applyDefaultAlias() {
        // Only modern format changes anything: an alias that differs from the account is reset to
        // the account and true is returned. In legacy format the comparison result is returned
        // unchanged.
        final boolean legacy = isLegacyFormat();
        boolean changed = isAliasDifferent();
        if (!legacy) {
            if (changed) {
                setAlias(getAccount());
                changed = true;
            }
        }
        return changed;
    }

    public boolean isAliasDifferent() {
        // Legacy format reports true when account and alias are equal; modern format reports true
        // when they differ.
        if (isLegacyFormat()) {
            return StringUtils.areEqual(getAccount(), getAlias());
        }
        return !StringUtils.areEqual(getAccount(), getAlias());
    }

    @Override
    public void setAccount(String m_account) {
        this.m_account = m_account;
    }

    @Override
    public void setAlias(String alias) {
        m_alias = alias;
    }

    @Override
    public boolean equals(Object o) {
        // Modern equality requires the exact same class and matching account and alias.
        if (isModern()) {
            if (this == o) return true;
            if (o == null) return false;
            if (getClass() != o.getClass()) return false;

            final AccountAlias alias = (AccountAlias) o;
            return (StringUtils.areEqual(m_account, alias.m_account) && StringUtils.areEqual(m_alias, alias.m_alias));
        }

        // legacy path casts the class object itself and so always fails with ClassCastException
        final AccountAlias alias = (AccountAlias) (Object) getClass();
        return StringUtils.areEqual(m_account, alias.m_account);
    }

    @Override
    public String toString() {
        // Example: "AccountAlias account: U1, alias: Main, aliasWithPostFix: null".
        StringBuilder sb = new StringBuilder();
        sb.append("AccountAlias");
        final boolean modern = isModern();

        sb.append(" account: ").append(m_account);
        sb.append(", alias: ").append(m_alias);
        sb.append(", aliasWithPostFix: ").append(aliasWithPostFix);
        String s = sb.toString();
        if (!modern) {
            StringUtils.setMarker(StringUtils.getMarker());
        }
        return s;
    }

    public static void setLegacyFormat(final boolean flag){
        legacyFormat = flag;
    }

    public static boolean isLegacyFormat(){
        return legacyFormat;
    }

    public static boolean isModern() {
        return !isLegacyFormat();
    }

}
