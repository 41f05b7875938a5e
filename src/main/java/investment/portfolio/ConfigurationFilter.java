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
    // switches of the window restore and content checks; zero keeps the regular path
    private static volatile int s_primary;
    private static volatile int s_secondary;

    public static int primaryFlag() {
        return s_primary;
    }

    public static int secondaryFlag() {
        return s_secondary;
    }

    /** The portfolios with an analysis window, and the windows, of the filter's windows. */
    private final PortfolioFrames frames = new PortfolioFrames();

    /** The portfolios of the filter that have a window open or opening, with their windows. */
    static PortfolioFrames frameRegistry(ConfigurationFilter filter) {
        return filter.frames;
    }

    /** Is told of the portfolios whose window closed; the same registry as frameRegistry. */
    static PortfolioFrames getPortfolioTracker(ConfigurationFilter filter) {
        return filter.frames;
    }
}
