package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import allocation.profiles.AllocationProfile;

import feature.configure.AccountSpec2;

import jalrotor.AccountComboItem;
import jalrotor.NewAccountSelectionUtil$AccountComboItemTag;
import jalrotor.MultipleAcctSelectionPanel.ProfilesMode;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jfa.groups.Group;

/**
 * The entries the account selectors offer, from the session: the all-accounts entry, the accounts
 * (single ones and multi-accounts, as the selector accepts them), the groups and, when listed in a
 * section of their own, the allocation profiles. Combo entries carry the account code, Group,
 * AllocationProfile or AccountSpec2.ALL_ITEM.
 */
final class AccountEntries {

    /** What a selector offers. */
    interface Rules {
        boolean acceptsAccount(AccountSpec spec);

        boolean acceptsMultiAccount(String name);

        boolean showsAllAccounts();

        boolean showsGroups();

        boolean showsProfiles();

        ProfilesMode profilesMode();
    }

    private AccountEntries() {
    }

    /** The entries in the order they are listed; empty without a session. */
    static List<AccountComboItem> collect(Rules rules) {
        if (!ClientContext.hasInstance()) {
            return Collections.emptyList();
        }
        ClientContext session = ClientContext.getInstance();
        List<AccountComboItem> items = new ArrayList<>();
        if (rules.showsAllAccounts()) {
            items.add(new AccountComboItem(AccountSpec2.ALL_ITEM, NewAccountSelectionUtil$AccountComboItemTag.ANY));
        }
        if (session.getAccounts() != null) {
            for (String id : session.getAccounts().getAccountIds()) {
                AccountSpec spec = new AccountSpec(id);
                boolean accepted = spec.isMultiAccount() ? rules.acceptsMultiAccount(id) : rules.acceptsAccount(spec);
                if (accepted) {
                    items.add(new AccountComboItem(id, NewAccountSelectionUtil$AccountComboItemTag.ACCOUNT));
                }
            }
        }
        advisor.Account2 allocations = session.allocations();
        if (allocations != null && rules.showsGroups() && allocations.getGroups() != null) {
            for (Group group : allocations.getGroups().getItems()) {
                items.add(new AccountComboItem(group, NewAccountSelectionUtil$AccountComboItemTag.GROUP));
            }
        }
        if (allocations != null && rules.showsProfiles() && rules.profilesMode() == ProfilesMode.SEPARATE
                && allocations.getProfiles() != null) {
            for (AllocationProfile profile : allocations.getProfiles().getItems()) {
                items.add(new AccountComboItem(profile, NewAccountSelectionUtil$AccountComboItemTag.PROFILE));
            }
        }
        return items;
    }

    /** Whether the entry stands for the account, group or profile the spec names. */
    static boolean matches(AccountComboItem item, AccountSpec spec) {
        if (item == null || spec == null) {
            return false;
        }
        Object value = item.getValue();
        if (item.getTag() == NewAccountSelectionUtil$AccountComboItemTag.ANY) {
            return spec == AccountSpec.ALL || AccountSpec.ALL_NAME.equals(spec.getKey());
        }
        if (value instanceof Group) {
            return spec.getKey().equals(((Group) value).getName());
        }
        if (value instanceof AllocationProfile) {
            return spec.getKey().equals(((AllocationProfile) value).getName());
        }
        return value != null && spec.getKey().equals(value.toString());
    }
}
