/*
 * Keys a group of accounts by the first member's account entry and a spec, and keeps the member
 * keys as a read-only list. The key always reports itself as a group and is never marked combined.
 */
package jalrotor.base;

import jalrotor.def.AccountSpec;

import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

public class AccountGroupKey extends AccountKey {
    private final List<AccountKey> members;
    
    public List<AccountKey> getMembers() {
        return members;
    }

    /**
     * Needs at least one account, because the first one supplies the key's account entry; an empty
     * list makes get(0) throw.
     */
    public AccountGroupKey(AccountSpec spec, List<AccountKey> accounts) {
        super(accounts.get(0).getAccount(), spec, false);
        this.members = Collections.unmodifiableList(accounts);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this)
            return true;
        
        if (!(object instanceof AccountGroupKey)) 
            return false;
        
        AccountGroupKey rhs = (AccountGroupKey)object;        
        return StringUtils.equalObjects(getAccount(), rhs.getAccount())
                && StringUtils.equalObjects(getSpec(), rhs.getSpec())
                && (members.size() == rhs.members.size()) 
                && members.equals(rhs.members);
        
    }
    
    @Override
    public int hashCode() {
        // Sums the member hashes, so lists that are equal under List.equals give equal hash codes.
        int result = 0;
        for (AccountKey key : members)
            result += key.hashCode();
 
        return result;
    }
    
    @Override
    public boolean isGroup() {
        return true;
    }
}
