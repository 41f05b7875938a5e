package jalrotor;

/**
 * The kinds shared by the account selection panels: how a panel lists allocation profiles, and
 * what an entry of its account combo stands for. Panels that offer groups and profiles as well as
 * single accounts extend this class.
 */
public class MultipleAcctSelectionPanel {

    /** How a selection panel lists allocation profiles. */
    public enum ProfilesMode {
        /** Profiles are not listed. */
        NO_PROFILES,
        /** Profiles are listed in a section of their own, after the groups. */
        SEPARATE
    }

    /**
     * What an entry of the account combo stands for: an account, a group, a profile, a model, a
     * money manager's account, any account, or one of the list's own lines (a header, the waiting
     * line, the search for another account). The constants match those of the account selector's
     * NewAccountSelectionUtil$AccountComboItemTag one for one.
     */
    public enum AccountComboItemTag {
        ACCOUNT,
        GROUP,
        PROFILE,
        MODEL,
        MONEY_MANAGER_ACCOUNT,
        ANY,
        HEADER,
        PLEASE_WAIT,
        SEARCH_FOR_ANOTHER_ACCOUNT;

        /** The entry can be chosen as the account of a page or order. */
        public boolean isSelectable() {
            return this != HEADER && this != PLEASE_WAIT && this != SEARCH_FOR_ANOTHER_ACCOUNT;
        }

        /** The tag of the same name; null for null. */
        public static AccountComboItemTag of(NewAccountSelectionUtil$AccountComboItemTag tag) {
            return tag == null ? null : valueOf(tag.name());
        }
    }

    protected MultipleAcctSelectionPanel() {
    }
}
