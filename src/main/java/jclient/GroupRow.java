package jclient;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The row of an account group (or a master account) on a models page; its members are the
 * group's account rows.
 */
public class GroupRow extends PositionEntry {

    private final String groupName;
    private final List<AccountRow> members = new CopyOnWriteArrayList<AccountRow>();

    public GroupRow( BlotterComponent owner, feature.configure.AccountSpec2 spec, String groupName) {
        super( owner, new AccountSpec( spec.account()));
        this.groupName = groupName;
        setRowType( GROUP_ROW);
    }

    @Override
    public String getKey() {
        return groupName;
    }

    @Override
    public String getLabel() {
        return groupName;
    }

    /** The spec that stands for the whole group. */
    public AccountSpec getGroupSpec() {
        return new AccountSpec( groupName);
    }

    /** Adds an account row as a member of the group. */
    public void addMember( AccountRow row) {
        members.add( row);
        addChild( row);
        fireChanged();
    }

    public List<AccountRow> getMembers() {
        return members;
    }

    /** Whether one of the member rows shows the spec's account. */
    public boolean containsAccount( AccountSpec spec) {
        for ( AccountRow row : members) {
            if ( row.getAccountSpec().getAccountId().equals( spec.getAccountId())) {
                return true;
            }
        }
        return false;
    }
}
