package advisor;

import java.util.ArrayList;
import java.util.List;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;

import jalrotor.models.Callback;

import jfa.groups.Group;

import jutils.StringUtils;

/**
 * Answers the allocation tool's questions about groups and profiles from the advisor's
 * allocations as the controller holds them (downloaded from the server at login and kept current).
 */
public class AllocationService {
    /** The group name that stands for every account of the advisor. */
    public static final String ALL = "All";

    private final FAController controller;

    public AllocationService(FAController controller) {
        this.controller = controller;
    }

    /** The groups and profiles of the advisor by name, and who hears of their changes. */
    public AllocationStore getStore() {
        return new AllocationStore(controller);
    }

    /** The names of the advisor's groups, in the controller's order. */
    public KeyedItemList<String> getGroupNames() {
        final KeyedItemList<String> names = new KeyedItemList<>();
        for (Group group : controller.getGroups().getItems()) {
            names.add(group.getName());
        }
        return names;
    }

    /** The names of the advisor's profiles, in the controller's order. */
    public KeyedItemList<String> getProfileNames() {
        final KeyedItemList<String> names = new KeyedItemList<>();
        for (AllocationProfile profile : controller.getProfiles().getItems()) {
            names.add(profile.getName());
        }
        return names;
    }

    /** Whether the group is one of the advisor's. */
    public boolean containsGroup(Group group) {
        return group != null && controller.getGroups().getItems().contains(group);
    }

    /** Whether the profile is one of the advisor's. */
    public boolean containsProfile(AllocationProfile profile) {
        return profile != null && controller.getProfiles().getItems().contains(profile);
    }

    /** The group and profile names known for the account; null when there are none. */
    public AllocationNames getAllocationNames(String accountName, String allocationName) {
        final AllocationNames names = new AllocationNames(controller.getGroups(), controller.getProfiles());
        return names.isEmpty() ? null : names;
    }

    /** Answers the accounts of the group ("All" for every account) as a comma separated list. */
    public void requestAccounts(String accountName, String groupName, String allocationName,
                                Callback<CommaSeparatedParams> callback) {
        final Account2 store = controller.allocations();
        final List<String> accounts = ALL.equalsIgnoreCase(groupName)
                ? store.getAccountNames()
                : store.getMemberAccounts(groupName);
        callback.execute(new CommaSeparatedParams(String.join(",", accounts)));
    }

    /**
     * Answers the entries of the named profile ("account:amount" pairs) or group (account names);
     * null when the type is neither or the allocation is unknown.
     */
    public void requestProfile(String accountName, String profileName, String allocationName,
                               AllocationType type, Callback<CommaSeparatedParams> callback) {
        if (StringUtils.isEmpty(profileName) || type == null) {
            callback.execute(null);
            return;
        }
        final List<String> items = new ArrayList<>();
        if (type == AllocationType.PROFILE) {
            final AllocationProfile profile = controller.getProfiles().get(profileName);
            if (profile == null) {
                callback.execute(null);
                return;
            }
            for (Allocation allocation : profile.getAllocations()) {
                items.add(allocation.getAccount() + ":" + allocation.getAmount());
            }
        } else if (type == AllocationType.GROUP) {
            items.addAll(controller.allocations().getMemberAccounts(profileName));
        } else {
            callback.execute(null);
            return;
        }
        callback.execute(new CommaSeparatedParams(String.join(",", items)));
    }
}
