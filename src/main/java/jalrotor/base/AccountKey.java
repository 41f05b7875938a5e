/*
 * Identifies a single account view by the account's id and a spec. The combined flag only changes
 * the display text, and from this side a group key never equals a plain one.
 */
package jalrotor.base;

import jalrotor.AccountEntry;
import jalrotor.def.AccountSpec;

import jutils.StringUtils;

class AccountKey {
    private final AccountEntry account;
    private final AccountSpec spec;
    private final boolean combined;
    
    public AccountEntry getAccount() {
        return account;
    }

    public AccountSpec getSpec() {
        return spec;
    }

    public boolean isCombined() {
        return combined;
    }

    public boolean isGroup() {
        return false;
    }

    public AccountKey(AccountEntry account, AccountSpec spec, boolean combined) {
        this.account = account;
        this.spec = spec;
        this.combined = combined;
    }
    
    @Override
    public boolean equals(Object object) {
        if (this == object) 
            return true;
        
        if ( !(object instanceof AccountKey) ) 
            return false;
        
        AccountKey rhs = (AccountKey)object;
        
        // combined is left out, so a combined key and a plain key with the same id and spec are
        // equal; hashCode leaves it out too, so the two stay consistent.
        return rhs.isGroup() == false 
                && StringUtils.equalStrings(account.getId(), rhs.account.getId())
                && StringUtils.equalObjects(spec, rhs.spec);
        
    }

    @Override
    public int hashCode() {
        return account.getId().hashCode() ^ spec.hashCode();
    }
    
    @Override
    public String toString() {
        // A combined key shows the description for its spec's code; any other key shows the
        // account's display name.
        return combined ? AccountSpec.describe(spec.getCode()) : account.getDisplayName();
    }
}
