package jalrotor;

/**
 * What the account selection panels share: how a panel lists allocation profiles. Panels that
 * offer groups and profiles as well as single accounts extend this class; what an entry of their
 * account combo stands for is a NewAccountSelectionUtil$AccountComboItemTag.
 */
public class MultipleAcctSelectionPanel {

    /** How a selection panel lists allocation profiles. */
    public enum ProfilesMode {
        /** Profiles are not listed. */
        NO_PROFILES,
        /** Profiles are listed in a section of their own, after the groups. */
        SEPARATE
    }

    protected MultipleAcctSelectionPanel() {
    }
}
