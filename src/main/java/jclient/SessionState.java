package jclient;

/**
 * Where a session stands: ready once it is initialized and connected, and not closed.
 */
public final class SessionState {

    private final ClientContext session;

    SessionState( ClientContext session) {
        this.session = session;
    }

    public boolean isReady() {
        return session.isReady();
    }

    /** True while the session runs in read-only mode, where nothing may be changed or sent. */
    public boolean isReadOnly() {
        return jclient.readonly.ReadOnlyMode.isActive();
    }

    /** Where the session's windows stand: this state. */
    public SessionState getWindowState() {
        return this;
    }

    /** The execution window the user works in now; null when another window is active. */
    public talrenex.ActivityPublisher getActiveWindow() {
        java.awt.Window window = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return window instanceof talrenex.ActivityPublisher ? (talrenex.ActivityPublisher) window : null;
    }

    /** The state of the running session. */
    public static SessionState current() {
        return ClientContext.instance().getSessionState();
    }

    private final Trading trading = new Trading();
    private final Refresh refresh = new Refresh();
    private final LayoutInfo layoutInfo = new LayoutInfo();

    /** The trading state of the session. */
    public Trading getTrading() {
        return trading;
    }

    /** Whether the session's views asked to be painted again. */
    public Refresh getRefresh() {
        return refresh;
    }

    /** Whether the layout details (e.g. what a tick dot means) are shown in tooltips. */
    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    /** The trading state of the session: the mode settings of the interactive bid/ask cells. */
    public static final class Trading {
        private final ModeSettings modeSettings = new ModeSettings();

        public ModeSettings getModeSettings() {
            return modeSettings;
        }
    }

    /** The mode the interactive bid/ask cells last used, which new cells start in. */
    public static final class ModeSettings {
        private volatile trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode mode =
            trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode.PRICE_LINE;

        public void setMode( trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode mode) {
            if ( mode != null) {
                this.mode = mode;
            }
        }

        public trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode getDefaultMode() {
            return mode;
        }
    }

    /** A pending request to paint the session's views again. */
    public static final class Refresh {
        private volatile boolean repaint;

        public void setRepaint( boolean repaint) {
            this.repaint = repaint;
        }

        public boolean isRepaint() {
            return repaint;
        }
    }

    /** Whether the layout details are shown. */
    public static final class LayoutInfo {
        private volatile boolean showing;

        public void setShowing( boolean showing) {
            this.showing = showing;
        }

        public boolean isShowing() {
            return showing;
        }
    }

    /** The session's portfolio settings. */
    public portfolio.PortfolioConfig portfolioOptions() {
        return session.getPortfolioConfig();
    }
}
