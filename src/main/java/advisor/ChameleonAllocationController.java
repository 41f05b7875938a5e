package advisor;

/**
 * The special entries of the allocation chooser of an order row, besides the accounts, groups and
 * profiles it lists: let the server choose, allocate without proportions, or nothing chosen yet.
 * The chooser holds these very strings, so a choice is recognized by identity.
 */
public final class ChameleonAllocationController {

    /** The server picks the allocation. */
    public static final String AUTO = "Auto";
    /** The order is allocated without a proportional method. */
    public static final String NON_PROPORTIONAL = "Non-Proportional";
    /** Nothing is chosen. */
    public static final String NO_SELECTION = "";

    private ChameleonAllocationController() {
    }

    /** Whether the choice is one of the special entries rather than an account, group or profile. */
    public static boolean isSpecial(String choice) {
        return choice == AUTO || choice == NON_PROPORTIONAL || choice == NO_SELECTION;
    }
}
