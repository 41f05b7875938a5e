/*
 * A Vector of Account elements that reports Account as its element class and no lookup keys to
 * ListOfXmlables, and says whether any account lacks an id.
 */
package jfa.unified;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ListOfAccts extends Vector<Account> implements ListOfXmlables<Account>, DontObfuscate {
    @Override
    public Class<Account> getElementClass() {
        return Account.class;
    }
    
    @Override
    public String getLookupKeys() {
        return null;
    }

    public boolean hasEmptyAccount() {
        return stream().anyMatch( ListOfAccts::isEmptyAccount);
    }
    
    private static boolean isEmptyAccount(Account el) {
        return el.isAcctEmpty();
    }
}
