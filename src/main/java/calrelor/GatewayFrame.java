/*
 * The Swing main window of a gateway, with a connection-status panel above a log panel and
 * Gateway, File and Help menus whose actions call back into this frame to start or stop order
 * routing, trading and market data. It also keeps the window title and icon in step with the
 * current ClientContext, and it reads and writes the window size in the default ini file under the
 * "CalreLor" section. Most methods branch on the static array returned by getFlags; when that
 * array is null, several of their guards are skipped. The constructor sizes and titles the frame.
 * showWindow then builds the UI and starts the connector, and onLoginSuccess enables Exit, starts
 * hotkeys and schedules a title refresh.
 */
package calrelor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import calrelor.IGatewayUserInterface.GatewayConnection;

import jclient.ClientContext;

import pelbetec.HotkeyComponent;
import pelbetec.JournalToolBar;

import ji18n.Language;

import rallero.AllServiceStatus;

import belvalio.IniFile;
import belvalio.Settings;

import veldaren.MenuBar;
import veldaren.ToolMenu;
import veldaren.plaf.ThemeConstants;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import mivalia.ListOfStrings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.action.ActionGroup;
import trader.action.ActionProvider;

import trader.common.Icons;
import veldaren.plaf.TitleBorder;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

import feature.desktop.WindowHandler;
import feature.svg.SvgIcon;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginPaths;

import twslaunch.jconnection.DisconnectReason;

import twslaunch.jutils.thread.DelayedTask;

public class GatewayFrame extends JFrame implements IGatewayUserInterface, HotkeyComponent, ActionProvider,WindowHandler {
	private static final Logger logger = LogManager.getLogger(GatewayFrame.class);
    private static final Border lineBorder = BorderFactory.createLineBorder(Color.black);

    private GatewayPanel logPanel;
    private ConnectionStatusPanel statusPanel;
    /**
     * Set once buildTitle has registered stateListener with the profile's title model, so that
     * later title builds do not add the same listener again.
     */
    private boolean listening = false;
    private final GatewayLoginFrame settings;
    /**
     * Filled lazily by getTrustedIps from the ini file. Once it holds any entry it is never
     * re-read, so later edits to the ini file are not seen by this frame.
     */
    private final ListOfStrings trustedIps = new ListOfStrings();

    private final ActionBase connectAction = new StartAction(this, Tags.START);
    private final ActionBase disconnectAction = new StopAction(this, Tags.STOP);
    private final ActionBase loginAction = new RestartAction(this, Tags.RESTART);
    private final ActionBase tradingStart = new StartTradingAction(this, Tags.START_TRADING);
    private final ActionBase tradingStop = new StopTradingAction(this, Tags.STOP_TRADING);
    private final ActionBase marketdataStart = new StartMarketDataAction(this, Tags.START_MARKET_DATA);
    private final ActionBase marketdataStop = new StopMarketDataAction(this, Tags.STOP_MARKET_DATA);
    private final ActionBase exitAction = new ExitAction(this, Tags.EXIT);
    /**
     * Kept as one instance so the same listener object is the one registered. Any change to the
     * profile's title model leads to updateTitle.
     */
    private final ChangeListener stateListener = this::onStateChanged;
    /**
     * Created lazily by showWindow, startGateway or startTrading. The call that first creates it
     * does not start it; only a later call to one of those methods invokes startConnection or
     * startLogin on it.
     */
    private CtciConnector helper;

    /**
     * Starts as true but is overwritten from the persisted EncryptionSettings in
     * initAutoEncryptionMenu2. Changes go through compareAndSet in onAutoEncryptionMenuChanged.
     */
    private final AtomicBoolean autoEncryption = new AtomicBoolean(true);
    private final JCheckBoxMenuItem autoEncryptionItem = new JCheckBoxMenuItem(Tags.AUTOMATIC_ENCRYPTION.getText(), autoEncryption.get());
    private GatewayHotkeyContext hotkeyHandler;
    /**
     * Static, so every frame returns the same NoOpCallback from getActionGroup; the static
     * initializer assigns it.
     */
    private static final ActionGroup sharedAction;
    public boolean isAutoEncryption() { return autoEncryption.get(); }

    /**
     * Sizes the frame from the ini file and sets the default title, which falls back to
     * "Loading..." while no ClientContext instance exists. The UI itself is not built until
     * showWindow.
     */
    public GatewayFrame(GatewayLoginFrame settings)
    {
        this.settings = settings;
        loadWindowSize();
        updateTitle();
    }

    public void updateTitle()
    {
        setTitle(getDefaultTitle());
    }

    public void updateTitleFor(ClientContext context)
    {
        setTitle(buildTitle(context));
    }

	/**
	 * When flags are set and logPanel already exists, this returns at once, so a repeated
	 * showWindow adds no second closing listener, panel pair or menu bar. The panels are created
	 * only in that branch, and the status border and layout below rely on them.
	 */
	private void buildUi() {
        StringUtils[] flags = getFlags();
        if (flags != null) {
            if (logPanel!=null)
                return;

            addWindowListener(new WindowClosingListener(this));
            logPanel = new GatewayPanel();
            statusPanel = new ConnectionStatusPanel();
        }

        ToolMenu gatewayMenu = createGatewayMenu();
        ToolMenu fileMenu = new ToolMenu(Tags.FILE);
        // Exit stays disabled until onLoginSuccess enables it.
        exitAction.setEnabled(false);
        fileMenu.add(exitAction);
        // Reads the persisted auto-encryption value before the item is added to the File menu. The
        // item's selection and listener are set later on the event thread.
        initAutoEncryptionMenu2();
        fileMenu.add(autoEncryptionItem);

        ToolMenu helpMenu = new ToolMenu(Tags.HELP);
        helpMenu.add(new AboutAction(this, Language.getText("About_Gateway")));
        MenuBar menuBar = new MenuBar();
        if (flags != null) {
            // createGatewayMenu returns null in connect mode, so the menu bar then holds only File
            // and Help.
            if (gatewayMenu != null) {
                menuBar.add(gatewayMenu);
            }
            menuBar.add(fileMenu);
            menuBar.add(helpMenu);
        }
        getRootPane().setJMenuBar(menuBar);

        statusPanel.setBorder(new TitleBorder(Language.getText("Gateway_Connection_Status"), ThemeConstants.TITLE_STYLE));
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(BorderLayout.NORTH, statusPanel);
        mainPanel.add(BorderLayout.CENTER, logPanel);
        getContentPane().add(BorderLayout.CENTER, mainPanel);
        StringUtils.initWindow(this, false);
        // Placing the window packs it; the size saved in the ini file is kept.
        loadWindowSize();
        // A null component centres the frame on the screen.
        setLocationRelativeTo(null);
    }

    private void initAutoEncryptionMenu2() {
        twslaunch.belvalio.EncryptionSettings encSetting = new twslaunch.belvalio.EncryptionSettings();
        autoEncryption.set(encSetting.isAutoEncryption());
        logger.info("initAutoEncryptionMenu(): autoEncryption set to "+autoEncryption.get());
        StringUtils.invokeLater(this::initAutoEncryptionItem);
    }

    /**
     * With flags set, expected is the opposite of the item's new state, so compareAndSet succeeds
     * only on a real toggle. For example, if the stored value is true and the user unchecks the
     * item, then flag=false and expected=true; compareAndSet(true,false) succeeds and false is
     * persisted. If a second event arrives with the same state, compareAndSet fails and nothing is
     * saved.
     */
    private void onAutoEncryptionMenuChanged() {
        StringUtils[] flags = getFlags();
        boolean flag = autoEncryptionItem.isSelected();
        boolean expected = flag;
        if (flags != null) {
            expected = !expected;
        }
        boolean value = autoEncryption.compareAndSet(expected, flag);
        if (flags != null) {
            if (!value) {
                return;
            }
            value = autoEncryption.get();
        }
        twslaunch.belvalio.EncryptionSettings.setAutoEncryption(value);
        logger.info("onAutoEncryptionMenuChanged(): autoEncryption changed to "+autoEncryption.get());
    }

    /**
     * Returns null while connect mode is active; otherwise it returns a menu that is refilled each
     * time it opens.
     */
    protected ToolMenu createGatewayMenu() {
        if (!torviria.ConnectMode.isActive()) {
            ToolMenu menu = new ToolMenu(Tags.GATEWAY);
            fillGatewayMenu(menu);
            // The items follow the connections, so they are laid out again each time the menu opens.
            menu.addMenuListener(new MenuListener() {
                @Override
                public void menuSelected(MenuEvent e) {
                    menu.removeAll();
                    fillGatewayMenu(menu);
                }

                @Override
                public void menuDeselected(MenuEvent e) {
                }

                @Override
                public void menuCanceled(MenuEvent e) {
                }
            });
            return menu;
        }

		return null;
	}

    /** Adds the items of the Gateway menu that the gateway's connections offer now. */
    private void fillGatewayMenu(ToolMenu menu) {
        // hasUnifiedSettings becomes true when the hub offers trading control or market-data
        // control. With a live connection and trading control only, the menu reads: Start,
        // Restart, Stop, separator, Start Trading, Stop Trading, separator, Configure. Without a
        // live connection it reads Start, Stop, Configure.
        StringUtils[] flags = getFlags();
        ServiceHub serviceHub = GatewayAdapter.getServiceHub();
        boolean hasUnifiedSettings = serviceHub.hasTradingControl();
        if (flags != null) {
            if (!hasUnifiedSettings) {
                hasUnifiedSettings = serviceHub.hasMarketDataControl();
            } else
                hasUnifiedSettings = true;
        }

        menu.add(connectAction);
        if (flags != null) {
            if (serviceHub.hasLiveConnection()) {
                menu.add(loginAction);
                menu.add(disconnectAction);
                boolean addGroup = hasUnifiedSettings;
                if (flags != null) {
                    if (addGroup) {
                        menu.addSeparator();
                    }
                    addGroup = serviceHub.hasTradingControl();
                }
                if (flags != null) {
                    if (addGroup) {
                        menu.add(tradingStart);
                        menu.add(tradingStop);
                    }
                    addGroup = serviceHub.hasMarketDataControl();
                }
                if (flags != null) {
                    if (addGroup) {
                        menu.add(marketdataStart);
                        menu.add(marketdataStop);
                    }
                    addGroup = hasUnifiedSettings;
                }
                if (addGroup) {
                    menu.addSeparator();
                    if (flags == null)
                        menu.add(disconnectAction);
                }
            } else {
                menu.add(disconnectAction);
            }
        }

        menu.add(new ConfigureAction(this, Tags.CONFIGURE));
    }

    /**
     * If either key is missing from the ini file, the defaults of 700 by 550 are used.
     */
    private void loadWindowSize() {
        IniFile iniFile = new IniFile();
        iniFile.read(IniFile.getDefaultPath(), false);
        int width = iniFile.getInt("CalreLor", "MainWindow.Width", 700);
        int height = iniFile.getInt("CalreLor", "MainWindow.Height", 550);
        setSize(width, height);
    }

	public GatewayLoginFrame getSettings() { return settings; }

    /**
     * Calls refresh on logPanel, so it must run only after buildUi has created the panels.
     */
    public void updateMenuEnabled() {
        boolean logging = twslaunch.belvalio.LaunchSettings.getInstance().isLoggingEnabled();
        connectAction.setEnabled(logging);
        loginAction.setEnabled(logging);
        logPanel.refresh();
    }

    public void setOrderRoutingClientStatus(boolean status) {
        setConnectionStatus(GatewayConnection.GATEWAY_ORDER_ROUTING_CLIENT, status, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
    }

    public void setOrderRoutingServerStatus(boolean status, DisconnectReason reason) {
        setConnectionStatus(GatewayConnection.GATEWAY_ORDER_ROUTING_SERVER, status, reason);
    }

    @Override
    public void setApiServerStatus(boolean status) {
        setConnectionStatus(GatewayConnection.GATEWAY_API_SERVER, status, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
    }

    /**
     * Delegates to statusPanel, which exists only after buildUi; the other status setters here
     * also route through this method.
     */
    public void setConnectionStatus(GatewayConnection conn,boolean status,DisconnectReason disconnectReason) {
        statusPanel.setStatus(conn,status,disconnectReason);
    }

    public void resetConnection(GatewayConnection conn) {
        ConnectionStatusPanel.reset(statusPanel, conn);
    }

    @Override
    public void onConnectionChanged(GatewayConnection conn, boolean connected, int connectionCount) {
        if (getFlags() != null) {
            statusPanel.setConnectionCount(conn, connected, connectionCount);
            if (connected)
                return;
        }
        updateStatusLater();
    }

    @Override
    public void onServiceStatus(GatewayConnection connection, String myIp, AllServiceStatus status) {
        // Callers may be on any thread, so the panel update is handed to the event thread.
        StringUtils.runOnEventThread(new ConnectionStatusUpdater(this, connection, myIp, status));
    }

    public void updateStatusLater() {
        StringUtils.runOnEventThread(new ConnectionChangeNotifier(this));
    }

    @Override
    public boolean isTrustedIp(String ip) {
        // Uses an exact string match against the cached list, so the same address written another
        // way does not match.
        ListOfStrings trusted = getTrustedIps();
        return trusted.contains(ip);
    }

	public ListOfStrings getTrustedIps() {
        StringUtils[] flags = getFlags();
        if (flags != null) {
            if (trustedIps.isEmpty()) {
                IniFile iniFile = new IniFile();
                if (iniFile.open(IniFile.getDefaultPath())) {
                    StringTokenizer st = new StringTokenizer(iniFile.getString("CalreLor", "TrustedIPs", ""), ",");
                    while (flags != null) {
                        if (!st.hasMoreTokens())
                            break;
                        String ip = st.nextToken();
                        boolean valid = StringUtils.isValidIp(ip);
                        if (flags != null) {
                            if (valid) {
                                trustedIps.add(ip);
                            }
                        }
                    }
                }
            }
            return trustedIps;
        }
        return trustedIps;
    }

    @Override
    public void showMessage(String msg) {
        StringUtils[] flags = getFlags();
        ClientContext ctx = ClientContext.hasInstance() ? ClientContext.getInstance() : null;

        String title;
        if (flags != null && ctx == null) {
            title = Language.getText("Gateway");
        } else if (!ctx.getLoginContext().getOptions().useDefaultTitle()) {
            title = GWClient.getAppTitle();
        }
        else {
            title = Language.getText("Gateway");
        }

        JDialog dialog = new JOptionPane(stripHtml(msg), JOptionPane.ERROR_MESSAGE).createDialog(title);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
	}

	/**
	 * Text is converted only when it contains an html open or close tag, so plain messages pass
	 * through unchanged.
	 */
	private String stripHtml(String msg) {
        String stripped = msg;

        if (getFlags() != null) {
            if (stripped.contains("<html>") || stripped.contains("</html>")) {
                stripped = StringUtils.htmlToText(msg);
            }
        }

        return stripped;
    }

    public JFrame getFrame() { return this; }

    /**
     * buildUi must run first because registration and the connector both need the panels. On the
     * first call the connector is only created; a later call starts its connection.
     */
    public void showWindow() {
        buildUi();
        StringUtils[] flags = getFlags();
        twslaunch.jutils.logging.config.LogConfig.register(logPanel);

        if (flags != null) {
            if (helper == null) {
                helper = new CtciConnector(this);
                if (flags == null)
                    helper.startConnection();
            } else {
                helper.startConnection();
            }
        } else {
            helper.startConnection();
        }

        setVisible(true);
    }

    /**
     * Output appears only when debug is enabled and the log panel exists. The stack trace is
     * captured in memory and appended to the panel as text.
     */
    public void logException(Exception ex) {
        if (StringUtils.isDebugEnabled() && logPanel != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            ex.printStackTrace(ps);
            logPanel.appendLog(baos.toString());
        }
    }

    /**
     * With flags set, this returns when there is no client context. It prepares the config manager
     * and then re-reads the context before showing the dialog. If the dialog's bounds fully
     * contain the frame's, the dialog is moved 20 pixels right and down from the frame's corner;
     * for a frame at (100,50) it goes to (120,70). Otherwise the dialog stays where it was placed.
     */
    private void onConfigure() {
        StringUtils[] flags = getFlags();
        ClientContext context = GatewayAdapter.getClientContext();

        if (flags != null) {
            if (context == null)
                return;
            GatewayAdapter.getClientContext().getConfigManager().prepare();
            context = GatewayAdapter.getClientContext();
        }

        JDialog dialog = context.getConfigManager().showDialog(this);
        if (flags != null) {
            if (dialog == null)
                return;
        }

        int x = dialog.getBounds().contains(getBounds()) ? 1 : 0;
        if (flags != null) {
            if (x == 0)
                return;
            x = (int)getLocation().getX();
        }
        dialog.setLocation(x + 20, (int)getLocation().getY() + 20);
    }

    /**
     * The size is saved first. The exit runner is queued only when no exit is already in progress,
     * so that closing during shutdown does not start a second one.
     */
    public void onWindowClosing() {
        saveWindowSize();
        if (!GatewayAdapter.isExiting())
            StringUtils.invokeLater(new ExitRunner(this));
    }

    @Override
    public void onCloseRequested() {
        onWindowClosing();
    }

    /**
     * Writes only if the ini file opens; otherwise the size is silently not saved.
     */
    private void saveWindowSize() {
        Dimension size = getSize();
        IniFile iniFile = new IniFile();
        String filename = IniFile.getDefaultPath();
        if (iniFile.open(filename)) {
            iniFile.writeSize(filename, size);
        }
	}

    /**
     * The delay starts at 1 for a hidden startup and 0 otherwise. With flags set and no hidden
     * startup, the login settings frame is shown and hidden at once. Hotkeys are then started and
     * the delay becomes 1000 in every case before the title refresh is scheduled.
     */
    public void onLoginSuccess() {
        StringUtils[] flags = getFlags();
        exitAction.setEnabled(true);
        int delay = twslaunch.jclient.StartupMode.isHidden() ? 1 : 0;
        if (flags != null) {
            if (delay == 0) {
                if (settings != null) {
                    settings.setVisible(true);
                    settings.setVisible(false);
                }
            }
            startHotkeys();
            delay = 1000;
        }

        DelayedTask.schedule(delay, this::refreshTitleIfReady);
    }

    private String getDefaultTitle() {
        return buildTitle((ClientContext)null);
    }

    /**
     * Uses the given context, or else the current instance; with none, the title is "Loading...".
     * An empty model title becomes "Loading..." when the default title is requested; otherwise the
     * application title is stored in the model and read back. stateListener is registered once.
     * The title returns before the icon is touched while there is no server connection or no
     * login. Otherwise one of four icons is chosen from the connection state and the dark-theme
     * flag.
     */
    private String buildTitle(ClientContext context) {
        StringUtils[] flags = getFlags();
        String title;

        ClientContext currentContext = context;
        if (flags != null) {
            if (currentContext == null) {
                currentContext = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
            }
            if (currentContext == null) {
                return Language.getText("Loading") + "...";
            }
        }

        title = currentContext.getProfile().getTitleModel().getTitle();
        if (StringUtils.isEmpty(title)) {
            if (flags != null) {
                if (currentContext.getLoginContext().getOptions().useDefaultTitle()) {
                    title = Language.getText("Loading") + "...";
                } else {
                    currentContext.getProfile().getTitleModel().setTitle(GWClient.getAppTitle());
                    title = currentContext.getProfile().getTitleModel().getTitle();
                }
            }
        }

        if (!listening) {
            currentContext.getProfile().getTitleModel().addChangeListener(stateListener);
            listening = true;
        }

        if (flags != null) {
            if (currentContext.getServerConnection() == null) {
                return title;
            }
        }
        boolean connected = currentContext.isLoggedIn();
        if (flags != null) {
            if (!connected) {
                return title;
            }
            connected = currentContext.getServerConnection().isConnected();
        }

        // Update the application icon according to the connection status and also the current theme.
        SvgIcon icon;
        boolean inDarkMode = ThemeManager.getInstance().isDarkTheme();
        if (flags != null) {
            if (inDarkMode) {
                icon = (connected) ? Icons.GATEWAY_CONNECTED_DARK : Icons.GATEWAY_DISCONNECTED_DARK;
            }else {
                icon = (connected) ?  Icons.GATEWAY_CONNECTED : Icons.GATEWAY_DISCONNECTED;
            }
        } else {
            icon = (inDarkMode) ?  Icons.GATEWAY_CONNECTED : Icons.GATEWAY_DISCONNECTED;
        }
        Image iconImage = icon.getImage();
        setIconImage(iconImage);

        if (flags != null) {
            return title;
        }
        return Language.getText("Loading") + "...";
    }

    private static boolean isApiServer(GatewayConnection conn) { return GatewayConnection.GATEWAY_API_SERVER == conn; }


    @Override
    public void onGatewayChanged(ClientContext oldCtx) {
        ClientContext context = oldCtx;
        GatewayFrame frame = (GatewayFrame)GatewayAdapter.getMainFrame();
        frame.updateTitleFor(context);
    }

    /**
     * The path comes from the user directory when logging is enabled and from the settings path
     * otherwise, and the file is shown as US-ASCII.
     */
    private void openLogFile(String fileName) {
        String logPath;

        if (twslaunch.belvalio.LaunchSettings.getInstance().isLoggingEnabled()) {
            logPath = Settings.getUserPath(fileName);
        } else {
            logPath = Settings.getPath(fileName);
        }

        jclient.logging.LogViewer viewer = new jclient.logging.LogViewer(this, Paths.get(logPath), StandardCharsets.US_ASCII);
        viewer.setVisible(true);
    }

    /**
     * When the hub can start a session, the demo state's credentials give the path; otherwise the
     * live state's do.
     */
    private static Path getLogPath() {
        StringUtils[] flags = getFlags();
        ServiceHub hub = GatewayAdapter.getServiceHub();
        LoginCredentials credentials;

        if (flags != null) {
            if (hub.canStartSession()) {
                credentials = hub.getDemoState().getCredentials();
            } else {
                credentials = hub.getLiveState().getCredentials();
            }
        } else {
            credentials = hub.getLiveState().getCredentials();
        }

        String path = LoginPaths.resolve(credentials);
        return Paths.get(path);
    }

    /**
     * Skipped in connect mode. The null check ensures the handler is built, and the journal
     * toolbar dispatcher added to the global focus manager, only once.
     */
    private void startHotkeys() {
        if (!torviria.ConnectMode.isActive()) {
            if (hotkeyHandler == null) {
                GatewayHotkeyMgr mgr = new GatewayHotkeyMgr();
                mgr.setContext(ClientContext.getInstance());
                hotkeyHandler = new GatewayHotkeyContext(this, mgr);
                KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                manager.addKeyEventDispatcher(JournalToolBar.KEY_DISPATCHER);
            }
        }
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    @Override
    public ActionGroup getActionGroup() {
        return sharedAction;
    }

    /**
     * Scheduled from onLoginSuccess; the title is rebuilt only once the context has session data.
     */
    private void refreshTitleIfReady() {
        ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        if (getFlags() != null) {
            if (context == null)
                return;
        }

        if (context.getSessionData()!=null)
            updateTitle();
    }

    /**
     * The selection is set before the listener is added, so this initial sync does not trigger a
     * save back to EncryptionSettings.
     */
    private void initAutoEncryptionItem() {
        autoEncryptionItem.setSelected(autoEncryption.get());
        autoEncryptionItem.setToolTipText(Language.getText("Automatic_Encryption_tooltip"));
        autoEncryptionItem.addItemListener(this::onAutoEncryptionItemChanged);
    }

    private void onAutoEncryptionItemChanged(ItemEvent itemevent) {
        onAutoEncryptionMenuChanged();
    }

    private void onStateChanged(ChangeEvent changeevent) {
        updateTitle();
    }

    /**
     * Package-level static bridges let the action and runnable classes, which receive the frame as
     * an argument, reach its private members.
     */
    static Path getLogFilePath() {
        return getLogPath();
    }

    static void openLogFileFor(GatewayFrame frame, String s) {
        frame.openLogFile(s);
    }

    static void runConfigure(GatewayFrame frame) {
        frame.onConfigure();
    }

    static ConnectionStatusPanel getStatusPanel(GatewayFrame frame) {
        return frame.statusPanel;
    }

    static GatewayPanel getLogPanel(GatewayFrame frame) {
        return frame.logPanel;
    }

    static Border getLineBorder() {
        return lineBorder;
    }

    static boolean isApiServerConnection(GatewayConnection conn) {
        return isApiServer(conn);
    }

    ConnectionStatusPanel getStatusPanel() {
        return statusPanel;
    }

    GatewayPanel getLogPanel() {
        return logPanel;
    }

    /** Shows a data farm's status text; called from the farm listeners. */
    public void updateConnectionStatus(GatewayConnection conn, String text, AllServiceStatus status) {
        onServiceStatus(conn, text, status);
    }

    /** Start and Restart are offered only while no session start is under way. */
    public void setLoginEnabled(boolean enabled) {
        connectAction.setEnabled(enabled);
        loginAction.setEnabled(enabled);
    }

    /** Trading can be started and stopped only when the account allows trading. */
    public void setTradingAllowed(boolean allowed) {
        tradingStart.setEnabled(allowed);
        tradingStop.setEnabled(allowed);
    }

    /** Forgets the API server state of an earlier session. */
    public void resetPrevious() {
        if (statusPanel != null) {
            resetConnection(GatewayConnection.GATEWAY_API_SERVER);
        }
    }

    /** Starts order routing and the local market data server. */
    void startGateway() {
        // The first call only creates the connector; later calls restart its connection. Start and
        // Restart are then enabled again.
        if (helper == null) {
            helper = new CtciConnector(this);
        } else {
            helper.startConnection();
        }
        setLoginEnabled(true);
    }

    /** Stops order routing and the market data server; the live connection is then logged out. */
    void stopGateway() {
        // Stops trading, then market data, then marks the API server down; the hub, if present, is
        // finally set to LOGGED_OUT.
        stopTrading();
        stopMarketData();
        setApiServerStatus(false);
        ServiceHub hub = GatewayAdapter.getServiceHub();
        if (hub != null) {
            hub.setPhase(twslaunch.jclient.login.LoginState.Phase.LOGGED_OUT);
        }
    }

    /** Does nothing before the window is built, since there is nothing running to restart. */
    void restartGateway() {
        if (statusPanel == null) {
            return;
        }
        // Uses the existing connector, so startGateway calls startConnection on it rather than
        // creating a new one.
        stopGateway();
        startGateway();
    }

    void startTrading() {
        // The first call only creates the connector; a later call begins login on it.
        if (helper == null) {
            helper = new CtciConnector(this);
        } else {
            helper.startLogin();
        }
    }

    void stopTrading() {
        if (helper != null) {
            helper.stopConnection();
        }
        setOrderRoutingClientStatus(false);
    }

    void startMarketData() {
        // A false result means the local server was already running, and that is only logged.
        if (!GatewayAdapter.startMarketServer(settings)) {
            logger.info("Local mkt server already started");
        }
    }

    void stopMarketData() {
        // After cleanup, both data farms are shown as disconnected by design rather than as a
        // failure.
        GatewayAdapter.cleanupMarketServer();
        setConnectionStatus(GatewayConnection.GATEWAY_MARKET_DATA_FARM, false, DisconnectReason.DISCONNECT_BY_DESIGN);
        setConnectionStatus(GatewayConnection.GATEWAY_HISTORICAL_DATA_FARM, false, DisconnectReason.DISCONNECT_BY_DESIGN);
    }

    /** Saves the window size, stops the gateway and disposes the window. */
    public void close() {
        saveWindowSize();
        // The gateway is stopped only if the UI was built, since statusPanel is null before
        // showWindow.
        if (statusPanel != null) {
            stopGateway();
        }
        setVisible(false);
        dispose();
    }

    private static StringUtils[] flags;

    public static void setFlags(StringUtils aflag[]) {
        flags = aflag;
    }

    public static StringUtils[] getFlags() {
        return GatewayFrame.flags;
    }

    static {
        // A five-element array of null entries, so getFlags returns a non-null array until
        // setFlags replaces it.
        StringUtils[] aflag = new StringUtils[5];
        setFlags(aflag);
        sharedAction = new NoOpCallback();
    }
}
