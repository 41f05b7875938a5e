package feature.clearing;

import jalrotor.def.AccountSpec;

/**
 * Display labels of allocation groups.
 */
public final class GroupLabels {

    private GroupLabels() {
    }

    /**
     * The label of the group an order of the account allocates to. A model allocation, written
     * group/model, shows as "group / model"; any other group shows its name.
     */
    public static String label(String group, AccountSpec account) {
        if (group == null) {
            return "";
        }
        int i = group.indexOf(AccountSpec.MODEL_SEPARATOR);
        if (i < 0 || i == group.length() - 1) {
            return i >= 0 ? group.substring(0, i) : group;
        }
        return group.substring(0, i) + " " + AccountSpec.MODEL_SEPARATOR + " " + group.substring(i + 1);
    }
}
