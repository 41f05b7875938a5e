package investment.portfolio;

/**
 * The portfolio analysis windows' shared switches, read by the actions and helpers of this
 * package.
 */
public class ConfigurationFilter {

    // package-wide flow switches
    private static volatile int s_flow;
    private static volatile int s_state;
    private static volatile int s_branch;

    public static int flowFlag() {
        return s_flow;
    }

    public static void setFlowFlag(int flow) {
        s_flow = flow;
    }

    public static int flowState() {
        return s_state;
    }

    public static void setFlowState(int state) {
        s_state = state;
    }

    public static int branchFlag() {
        return s_branch;
    }

    public static void setBranchFlag(int branch) {
        s_branch = branch;
    }
}
