package investment.portfolio;

/**
 * The portfolio analysis windows' shared switches, read by the actions and helpers of this
 * package.
 */
public class ConfigurationFilter implements trader.common.factory.Component2 {

    // package-wide flow switches; the branch switch is on in the regular path (the menus add their
    // items and the position merges walk every position only then)
    private static volatile int s_flow;
    private static volatile int s_state;
    private static volatile int s_branch = 1;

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

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(ConfigurationFilter.class);

    /** The log of the portfolio windows' loading and saving. */
    static org.apache.logging.log4j.Logger logger() {
        return LOG;
    }

    /** A task handing the window to the callback; a null callback makes a task that does nothing. */
    static Runnable createCallbackRunner(jalrotor.models.Callback callback, PortfolioAnalysisWindow window) {
        return () -> {
            if (callback != null) {
                callback.execute(window);
            }
        };
    }

    /**
     * The portfolio file of the path: absolute paths as they are, relative ones inside the user's
     * settings directory. A null or empty path gives null.
     */
    static java.io.File resolveFile(ConfigurationFilter filter, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        java.io.File file = new java.io.File(path);
        if (file.isAbsolute()) {
            return file;
        }
        String settings = jclient.ClientContext.instance().userDirs().getPath(jclient.login.UserDirUsage.SETTINGS);
        return new java.io.File(settings, path);
    }

    /** Whether the close mode drops the unsaved copy without asking. */
    static boolean isDiscardRequested(int closeMode) {
        return closeMode == dividendsSplitsKey.CLOSE_DISCARD;
    }

    /**
     * After the portfolio was saved over its file: the window shows the saved state again, so its
     * edited marker is cleared and the frame's settings are applied anew.
     */
    static void reload(ConfigurationFilter filter, calvarel.risknav.PortfolioAnalysisFrameIf frame, PortfolioAnalysisWindow window) {
        if (window != null) {
            window.clearPositionEdited();
        }
        if (frame != null) {
            frame.applySettings();
        }
        if (window != null) {
            window.refreshTitle();
        }
    }

    /** Whether the file is an existing regular file the user may remove. */
    static boolean isDeletable(ConfigurationFilter filter, java.io.File file) {
        return file != null && file.isFile() && file.canWrite();
    }

    /** Whether the saved window shows portfolio content: its first content is a portfolio content. */
    static boolean isPortfolioConfiguration(belvalio.WindowConfiguration wc) {
        return wc != null && wc.getContentCount() > 0 && wc.getContent(0) instanceof IAPortfolioContent;
    }

    /** Whether the saved window is one the filter tracks: a portfolio analysis window. */
    public static boolean accepts(belvalio.WindowConfiguration wc) {
        return isPortfolioConfiguration(wc);
    }

    /** Window type the risk navigator (the portfolio analysis window) is registered under. */
    public static final String WINDOW_TYPE = "Risk_Navigator";

    /** Opens the portfolio analysis window where the selection places it. */
    public void show(pelbetec.selection.SelectionContext selection) {
        pelbetec.WindowTypeAction.open(WINDOW_TYPE, null, selection, selection == null ? null : selection.getSource());
    }

    /** The portfolios with an analysis window, and the windows, of the filter's windows. */
    private final PortfolioFrames frames = new PortfolioFrames();

    /** The portfolios of the filter that have a window open or opening, with their windows. */
    static PortfolioFrames frameRegistry(ConfigurationFilter filter) {
        return filter.frames;
    }

    /** The analysis window of the portfolio; null while it has none. */
    public PortfolioAnalysisWindow findWindow(calvarel.ia.PortfolioIf portfolio) {
        return frames.getFrame(portfolio);
    }

    /**
     * Has the portfolio's window show its changed positions: the risk model is refreshed and the
     * callback gets the window, now or once it is built. A portfolio without a window is only
     * logged.
     */
    public void refresh(calvarel.ia.PortfolioIf portfolio, jalrotor.models.Callback<PortfolioAnalysisWindow> callback) {
        ia.AppContext.getInstance().getRiskModel().refresh();
        if (!frames.request(portfolio, callback)) {
            LOG.debug("No window to refresh for {}", portfolio);
        }
    }

    /** Is told of the portfolios whose window closed; the same registry as frameRegistry. */
    static PortfolioFrames getPortfolioTracker(ConfigurationFilter filter) {
        return filter.frames;
    }

    /**
     * Copies the position settings of an account onto the window's portfolio: each position the
     * target holds in a contract of the source takes the source's combo key and average cost,
     * where the source has them. A null source or target does nothing.
     */
    static void transferSettings(ConfigurationFilter filter, ia.PortfolioSource from, ia.PortfolioSource to) {
        if (from == null || to == null) {
            return;
        }
        for (ia.PortfolioPosition source : from.getPositionList()) {
            ia.PortfolioPosition target = to.findPosition(source.getConid());
            if (target == null) {
                continue;
            }
            if (source.getComboKey() != null) {
                target.setComboKey(source.getComboKey());
            }
            if (ia.ExerciseRules.isValid(source.getAvgCost())) {
                target.setAvgCost(source.getAvgCost());
            }
            to.addPosition(target);
        }
    }

    /**
     * Readies the window's portfolio for the positions it is given: a what-if portfolio not yet
     * known to the session is registered, so it is found by its name or file from then on.
     */
    void preparePortfolio(calvarel.ia.PortfolioIf portfolio) {
        if (portfolio instanceof ia.PortfolioModel) {
            ia.PortfolioStore store = ia.AppContext.getInstance().getPortfolioStore();
            if (!store.contains((ia.PortfolioModel) portfolio)) {
                store.register((ia.PortfolioModel) portfolio, null);
            }
        }
    }

    /**
     * Puts the account's positions into the window's portfolio, each size times the scale (1 takes
     * them as held), in place of the entries of the same contracts. The window is then marked
     * edited and drilled down to the contracts.
     */
    void applyPortfolio(ia.PortfolioSource account, PortfolioAnalysisWindow window, float scale) {
        if (account == null || window == null) {
            return;
        }
        calvarel.ia.PortfolioIf target = window.getPortfolio2();
        java.util.List<ia.PortfolioPosition> positions = account.getPositionList();
        int[] conids = new int[positions.size()];
        int i = 0;
        for (ia.PortfolioPosition p : positions) {
            ia.PortfolioPosition scaled = new ia.PortfolioPosition(p.getConid(), p.getQuantity().multiply((double) scale));
            scaled.setComboKey(p.getComboKey());
            if (target instanceof ia.PortfolioSource) {
                ((ia.PortfolioSource) target).addPosition(scaled);
            } else if (target instanceof ia.PortfolioModel) {
                ((ia.PortfolioModel) target).addPosition(scaled);
            }
            conids[i++] = p.getConid();
        }
        window.markPositionEdited();
        window.drillDownRows(conids);
    }
}
