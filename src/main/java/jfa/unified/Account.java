package jfa.unified;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Holds an account id and an amount, both as text; either stays null when the shorter constructors
 * are used.
 */
public class Account implements DontObfuscate {
    private String               m_acct;
    private String               m_amount;
    
    public String getAcct() {
        return m_acct;
    }

    public String getAmount() {
        return m_amount;
    }
    
    /** The account id: the same as getAcct. */
    public String getName() {
        return m_acct;
    }

    /** The amount as text: the same as getAmount. */
    public String getValue() {
        return m_amount;
    }

    public Account() {}
    
    public Account(String acct) {
        m_acct = acct;
    }
    
    /**
     * Group fills the amount from the String.valueOf text of an allocation amount.
     */
    public Account(String acct, String amount) {
        m_acct = acct;
        m_amount = amount;
    }

    // with no lookup keys set, both an account and an amount are required
    public boolean isValid() {
        String[] keys = ListOfGroups.getLookupKeyArray();
        boolean acctEmpty = isAcctEmpty();
        if (keys != null) {
            return acctEmpty;
        }
        
        return !acctEmpty && StringUtils.isNotEmpty( m_amount);
    }
    
    public boolean isAcctEmpty() {
        return StringUtils.isEmpty( m_acct);
    }
}
