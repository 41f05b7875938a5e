package twslaunch.jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import belvalio.IniFile;

import veldaren.plaf.SectionBorder;

import twslaunch.ji18n.Messages;
import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginModel;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginSettings;
import twslaunch.jclient.login.LoginState;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.PortUtils;
import twslaunch.trader.common.url.ServerConfig;
import twslaunch.trader.common.url.ServerRegistry;
import twslaunch.trader.order.entry.OrderEntryPanel;
import twslaunch.veldaren.TogglePair;

/**
 * The base of the login windows. It owns the common controls: user name and password, trading
 * mode, account, connection and region choices, the server field, SSL, messages and the login and
 * cancel buttons. The subclass lays them out through a {@link LoginLayout}. The controls are wired
 * up, given their texts and laid out on first display ({@link #pack()} or {@link #setVisible}),
 * so the subclass's own fields are set by then. Choices are saved to the default ini file.
 */
public abstract class BaseLoginFrame extends TransferPosition {

    /** Decorates a login window, e.g. with the application's icons. */
    public interface WindowDecorator {
        void decorate( JFrame frame);
    }

    /** Gives buttons the look of the login windows. */
    public static class ButtonStyler {
        /** A compact button: small margins and a slightly smaller font. */
        public void applySmallStyle( JButton button) {
            button.setMargin( new Insets( 2, 8, 2, 8));
            button.setFocusPainted( false);
            Font font = button.getFont();
            if ( font != null) {
                button.setFont( font.deriveFont( Math.max( 9f, font.getSize2D() - 1f)));
            }
        }
    }

    /** Ini section and keys of the saved login choices. */
    public static final String SECTION = "Logon";
    public static final String USER_KEY = "UserName";
    public static final String USERS_KEY = "Users";
    public static final String TRADING_MODE_KEY = "TradingMode";
    public static final String REGION_KEY = "Region";
    public static final String REGIONS_KEY = "Regions";
    public static final String SERVER_KEY = "Server";
    public static final String FORCE_SSL_KEY = "ForceSSL";
    public static final String USE_PROXY_KEY = "UseProxy";
    public static final String PROXY_SECTION = "Communication";
    /** System property that brands the window as the API product. */
    public static final String API_BRANDING_PROPERTY = "login.apiBranding";
    /** Root pane property holding the style set with {@link #setStyle}. */
    public static final String STYLE_PROPERTY = "login.style";

    private static final String PAPER = "paper";
    private static final String LIVE = "live";
    private static final ButtonStyler BUTTON_STYLER = new ButtonStyler();

    /** Applied to every login window that asks for it; none by default. */
    protected static WindowDecorator windowDecorator;

    /** Put before every section title. */
    protected String titlePrefix = "";

    private final LoginCredentials request;
    private final LoginModel loginModel;
    private final boolean sslForced;

    private final LoginFields loginFields = new LoginFields();
    private final OrderEntryPanel fieldsPanel = createRowPanel();
    private final JButton loginButton = new JButton();
    private final JButton cancelButton = new JButton();
    private final JButton showAllButton = new JButton();
    private final JPanel buttonBar = new JPanel( new FlowLayout( FlowLayout.TRAILING, 6, 0));
    private final JLabel tradingModeLabel = new JLabel();
    private final TogglePair tradingModeSelector = new TogglePair( "", "");
    private final JLabel accountSelectorLabel = new JLabel();
    private final JComboBox<String> accountSelector = new JComboBox<>();
    private final JLabel connectionLabel = new JLabel();
    private final JComboBox<String> connectionSelector = new JComboBox<>();
    private final JLabel regionLabel = new JLabel();
    private final JComboBox<String> regionSelector = new JComboBox<>();
    private final Map<String, ServerConfig> regions = new LinkedHashMap<>();
    private final JLabel advancedLabel = new JLabel();
    private final JTextField advancedField = new JTextField( 16);
    private final JButton advancedButton = new JButton();
    private final JCheckBox useSslBox = new JCheckBox();
    private final JLabel sslHint = new JLabel();
    private final JLabel messageLabel = new JLabel();
    private final JPanel messagePanel = new JPanel( new BorderLayout());
    private final List<JComponent> extras = new ArrayList<>();
    private final DocumentListener fieldsListener = new DocumentListener() {
        @Override
        public void insertUpdate( DocumentEvent e) {
            fieldsChanged();
        }

        @Override
        public void removeUpdate( DocumentEvent e) {
            fieldsChanged();
        }

        @Override
        public void changedUpdate( DocumentEvent e) {
            fieldsChanged();
        }
    };

    private LoginLayout layoutHandler;
    private ActionListener loginAction;
    private boolean built;
    private boolean showingAll;
    private boolean controlsEnabled = true;
    private boolean loginPending;
    private boolean loginCancelled;

    protected BaseLoginFrame( String windowTitle, LoginCredentials request) {
        super( windowTitle);
        this.request = request != null ? request : new LoginCredentials( "", "");
        boolean paper = this.request instanceof LoginRequest && ((LoginRequest) this.request).isPaperTrading();
        IniFile ini = loadIni();
        if ( ini != null) {
            paper = PAPER.equalsIgnoreCase( ini.getString( SECTION, TRADING_MODE_KEY, paper ? PAPER : LIVE));
        }
        this.loginModel = new LoginModel( this.request.getUserName(), paper);
        this.sslForced = PortUtils.isSslPort( getServer().getPort()) || ( ini != null && ini.getBoolean( SECTION, FORCE_SSL_KEY, false));
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        messagePanel.setOpaque( false);
        messagePanel.add( messageLabel, BorderLayout.CENTER);
        messagePanel.setVisible( false);
        buttonBar.setOpaque( false);
        buttonBar.add( showAllButton);
        buttonBar.add( loginButton);
        buttonBar.add( cancelButton);
        tradingModeLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        accountSelectorLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        connectionLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        regionLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        advancedLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        useSslBox.setOpaque( false);
        extras.add( advancedLabel);
        extras.add( advancedField);
        extras.add( advancedButton);
        extras.add( useSslBox);
        extras.add( sslHint);
    }

    public static ButtonStyler getButtonStyler() {
        return BUTTON_STYLER;
    }

    public static void setWindowDecorator( WindowDecorator decorator) {
        windowDecorator = decorator;
    }

    private static IniFile loadIni() {
        IniFile ini = new IniFile();
        return ini.load( IniFile.getDefaultPath(), false) ? ini : null;
    }

    /** The server of the login request; an empty address when the request names none. */
    protected ServerAddress getServer() {
        if ( request instanceof LoginRequest && ((LoginRequest) request).getServer() != null) {
            return ((LoginRequest) request).getServer();
        }
        return new ServerAddress( "", 0);
    }

    // ---- building on first display

    private void ensureBuilt() {
        if ( built) {
            return;
        }
        built = true;
        initializeControls();
        rebuildContentPane();
        updateTexts();
    }

    @Override
    public void pack() {
        ensureBuilt();
        super.pack();
    }

    @Override
    public void setVisible( boolean visible) {
        if ( visible) {
            ensureBuilt();
        }
        super.setVisible( visible);
    }

    /** Wires the controls up and fills them from the request and the saved choices. */
    protected void initializeControls() {
        loginButton.addActionListener( this::submit);
        cancelButton.addActionListener( e -> cancel());
        showAllButton.addActionListener( e -> onShowAllFields());
        advancedButton.addActionListener( e -> advancedField.setText( getServer().isDefined() ? getServer().toString() : ""));
        addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosing( WindowEvent e) {
                cancel();
            }
        });
        loginFields.addActionListener( this::submit);
        if ( getActiveLoginFields().getUserName().isEmpty()) {
            getActiveLoginFields().setUserName( request.getUserName());
        }
        getUserNameField().getDocument().addDocumentListener( fieldsListener);
        getPasswordField().getDocument().addDocumentListener( fieldsListener);

        tradingModeSelector.updateSelection( loginModel.isPaperTrading());
        tradingModeSelector.setToggleListener( this::onTradingModeChanged);

        IniFile ini = loadIni();
        fillAccounts( ini);
        accountSelector.addActionListener( e -> {
            Object user = accountSelector.getSelectedItem();
            if ( user != null) {
                getActiveLoginFields().setUserName( user.toString());
            }
        });

        connectionSelector.addItem( Messages.get( "Direct"));
        connectionSelector.addItem( Messages.get( "Proxy"));
        connectionSelector.setSelectedIndex( ini != null && ini.getBoolean( PROXY_SECTION, USE_PROXY_KEY, false) ? 1 : 0);

        fillRegions( ini);
        regionSelector.addActionListener( e -> ServerRegistry.getInstance().setServer( regions.get( String.valueOf( regionSelector.getSelectedItem()))));

        advancedField.setText( getServer().isDefined() ? getServer().toString() : "");
        useSslBox.setSelected( sslForced || ( ini != null && ini.getBoolean( SECTION, "UseSSL", false)));
        useSslBox.addActionListener( e -> onUseSsl());
        for ( JButton b : new JButton[] { advancedButton, showAllButton}) {
            BUTTON_STYLER.applySmallStyle( b);
        }
    }

    /** The remembered users, from the ini key Logon/Users; the request's user comes first. */
    private void fillAccounts( IniFile ini) {
        List<String> users = new ArrayList<>();
        if ( !request.getUserName().isEmpty()) {
            users.add( request.getUserName());
        }
        String saved = ini != null ? ini.getString( SECTION, USERS_KEY, "") : "";
        for ( String u : saved.split( ",")) {
            String user = u.trim();
            if ( !user.isEmpty() && !users.contains( user)) {
                users.add( user);
            }
        }
        accountSelector.removeAllItems();
        users.forEach( accountSelector::addItem);
    }

    /**
     * The regions, from the ini key Logon/Regions as "name=host:port" entries separated by commas;
     * the first choice keeps the default server.
     */
    private void fillRegions( IniFile ini) {
        regions.clear();
        regions.put( Messages.get( "Default"), ServerConfig.DEFAULT);
        String list = ini != null ? ini.getString( SECTION, REGIONS_KEY, "") : "";
        for ( String entry : list.split( ",")) {
            int eq = entry.indexOf( '=');
            if ( eq > 0) {
                ServerAddress address = ServerAddress.parse( entry.substring( eq + 1), 0);
                if ( address.isDefined()) {
                    regions.put( entry.substring( 0, eq).trim(), new ServerConfig( address.getHost(), address.getPort()));
                }
            }
        }
        regionSelector.removeAllItems();
        regions.keySet().forEach( regionSelector::addItem);
        String chosen = ini != null ? ini.getString( SECTION, REGION_KEY, null) : null;
        if ( chosen != null && regions.containsKey( chosen)) {
            regionSelector.setSelectedItem( chosen);
            ServerRegistry.getInstance().setServer( regions.get( chosen));
        }
    }

    /** Makes the layout handler lay out the window's content. */
    protected abstract void rebuildContentPane();

    /** Sets every text in the current language. */
    protected void updateTexts() {
        loginButton.setText( Messages.get( "Log_In"));
        cancelButton.setText( Messages.get( "Cancel"));
        showAllButton.setText( Messages.get( showingAll ? "Show_fewer_fields" : "Show_all_fields"));
        tradingModeLabel.setText( Messages.get( "Trading_Mode"));
        tradingModeSelector.getFirstButton().setText( Messages.get( "Live_Trading"));
        tradingModeSelector.getSecondButton().setText( Messages.get( "Paper_Trading"));
        accountSelectorLabel.setText( Messages.get( "Account"));
        connectionLabel.setText( Messages.get( "Connection"));
        regionLabel.setText( Messages.get( "Region"));
        advancedLabel.setText( Messages.get( "Server"));
        advancedButton.setText( Messages.get( "Reset"));
        useSslBox.setText( Messages.get( "Use_SSL"));
        sslHint.setText( Messages.get( "SSL_hint"));
        loginFields.updateTexts();
        if ( layoutHandler != null) {
            layoutHandler.updateTexts();
        }
    }

    // ---- layout helpers

    public void setLayoutHandler( LoginLayout handler) {
        this.layoutHandler = handler;
    }

    public LoginLayout getLayoutHandler() {
        return layoutHandler;
    }

    /** The shared rows of the login fields, filled anew on each layout. */
    public OrderEntryPanel getFieldsPanel() {
        return fieldsPanel;
    }

    public OrderEntryPanel createRowPanel() {
        return new OrderEntryPanel();
    }

    /** An empty cell of a spacer row. */
    public Component createSpacer() {
        return Box.createRigidArea( new Dimension( 1, 6));
    }

    /** A section title drawn with the border. */
    public JComponent createSectionHeader( SectionBorder border) {
        JPanel header = new JPanel();
        header.setOpaque( false);
        header.setBorder( border);
        header.setPreferredSize( new Dimension( 1, 20));
        return header;
    }

    /** An option with its hint after it. */
    public JComponent createOptionRow( JCheckBox option, JComponent hint) {
        JPanel row = new JPanel( new FlowLayout( FlowLayout.LEADING, 4, 0));
        row.setOpaque( false);
        row.add( option);
        if ( hint != null) {
            row.add( hint);
        }
        return row;
    }

    /** The login, cancel and show-all buttons, placed by the layout. */
    @Override
    public JComponent getButtonBar() {
        return buttonBar;
    }

    /** Fills the fields before a layout: the remembered user and the trading mode shown. */
    protected void prepareFields() {
        getActiveLoginFields().refresh();
        tradingModeSelector.updateSelection( loginModel.isPaperTrading());
    }

    /** Lays the current layout out again and fits the window. */
    public void updateLayout() {
        if ( layoutHandler != null) {
            layoutHandler.refresh();
        }
        getRootPane().revalidate();
        repaint();
        if ( isDisplayable()) {
            super.pack();
        }
    }

    // ---- controls

    /** The user name and password fields logged in with. */
    public LoginFields getActiveLoginFields() {
        return loginFields;
    }

    public JTextField getUserNameField() {
        return getActiveLoginFields().getUserField();
    }

    public JPasswordField getPasswordField() {
        return getActiveLoginFields().getPasswordField();
    }

    public JButton getLoginButton() {
        return loginButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JLabel getTradingModeLabel() {
        return tradingModeLabel;
    }

    @Override
    public JLabel getModeLabel() {
        return tradingModeLabel;
    }

    /** Live or paper trading. */
    public JComponent getTradingModeSelector() {
        return tradingModeSelector;
    }

    public boolean isPaperTradingSelected() {
        return tradingModeSelector.getSecondButton().isSelected();
    }

    /** Shown when more than one user is remembered. */
    public boolean isAccountSelectorShown() {
        return accountSelector.getItemCount() > 1;
    }

    public JLabel getAccountSelectorLabel() {
        return accountSelectorLabel;
    }

    public JComboBox<String> getAccountSelector() {
        return accountSelector;
    }

    public JLabel getConnectionLabel() {
        return connectionLabel;
    }

    /** Direct or through the proxy of the settings. */
    public JComboBox<String> getConnectionSelector() {
        return connectionSelector;
    }

    public JLabel getRegionLabel() {
        return regionLabel;
    }

    public JComboBox<String> getRegionSelector() {
        return regionSelector;
    }

    public JLabel getAdvancedLabel() {
        return advancedLabel;
    }

    /** The server as "host:port". */
    public JTextField getAdvancedField() {
        return advancedField;
    }

    /** Puts the server of the request back into the server field. */
    public JButton getAdvancedButton() {
        return advancedButton;
    }

    public JCheckBox getUseSslBox() {
        return useSslBox;
    }

    public JLabel getSslHint() {
        return sslHint;
    }

    /** SSL is forced when the server port takes only SSL or the settings say so. */
    public boolean isSslForced() {
        return sslForced;
    }

    /** The SSL choice is offered unless SSL is forced. */
    public boolean isSslOptionShown() {
        return !sslForced;
    }

    /** The SSL choice changed. */
    protected void onUseSsl() {
        sslHint.setEnabled( useSslBox.isSelected());
    }

    public JComponent getMessagePanel() {
        return messagePanel;
    }

    /** Shows a message under the fields; a window on screen is fitted again so the message has room. */
    public void showMessage( String message) {
        messageLabel.setText( message);
        messagePanel.setVisible( message != null && !message.isEmpty());
        if ( messagePanel.isVisible() && isDisplayable()) {
            pack();
        }
    }

    /** Hears edits of the user name and password. */
    public DocumentListener getFieldsListener() {
        return fieldsListener;
    }

    private void fieldsChanged() {
        messagePanel.setVisible( false);
        loginButton.setEnabled( controlsEnabled);
    }

    public boolean isShowingAllFields() {
        return showingAll;
    }

    /**
     * The fields are shown unless the login goes ahead with restart data, which needs no input;
     * showing all fields brings them back.
     */
    @Override
    public boolean showsDetails() {
        return !request.hasRestartData() || showingAll;
    }

    /** Switches between all fields and the short form, and lays the window out again. */
    public void onShowAllFields() {
        showingAll = !showingAll;
        showAllButton.setText( Messages.get( showingAll ? "Show_fewer_fields" : "Show_all_fields"));
        if ( built) {
            getContentPane().removeAll();
            rebuildContentPane();
            updateLayout();
        }
    }

    /** Shows or hides the extra rows: server and SSL. */
    public void setExtrasVisible( boolean visible) {
        for ( JComponent c : extras) {
            c.setVisible( visible);
        }
    }

    public void setControlsEnabled( boolean enabled) {
        controlsEnabled = enabled;
        if ( enabled) {
            loginPending = false;
        }
        getUserNameField().setEnabled( enabled);
        getPasswordField().setEnabled( enabled);
        loginButton.setEnabled( enabled);
        tradingModeSelector.setEnabled( enabled);
        tradingModeSelector.getFirstButton().setEnabled( enabled);
        tradingModeSelector.getSecondButton().setEnabled( enabled);
        accountSelector.setEnabled( enabled);
        connectionSelector.setEnabled( enabled);
        regionSelector.setEnabled( enabled);
        advancedField.setEnabled( enabled);
        advancedButton.setEnabled( enabled);
        useSslBox.setEnabled( enabled && !sslForced);
    }

    /** Back to the state before a login: password cleared, message hidden, controls enabled. */
    protected void resetState() {
        getPasswordField().setText( "");
        showMessage( null);
        loginCancelled = false;
        setControlsEnabled( true);
    }

    /** Sets a style the look reads from the root pane. */
    protected void setStyle( Object style) {
        getRootPane().putClientProperty( STYLE_PROPERTY, style);
        getRootPane().repaint();
    }

    // ---- login and cancel

    /** The trading mode changed: the model follows the selector. */
    protected void onTradingModeChanged() {
        loginModel.setPaperTrading( isPaperTradingSelected());
    }

    /** What the login button and Enter in the fields do. */
    protected ActionListener getLoginAction() {
        if ( loginAction == null) {
            loginAction = e -> onLogin();
        }
        return loginAction;
    }

    /** Starts the login with the values entered. */
    protected abstract void onLogin();

    private void submit( ActionEvent e) {
        if ( !controlsEnabled || loginPending) {
            return;
        }
        loginPending = true;
        loginCancelled = false;
        try {
            getLoginAction().actionPerformed( e);
        } catch ( RuntimeException ex) {
            loginPending = false;
            showMessage( ex.getMessage());
            throw ex;
        }
    }

    private void cancel() {
        if ( loginPending) {
            loginCancelled = true;
        }
        onCancel();
    }

    /** Closes the window. */
    protected void onCancel() {
        dispose();
    }

    /** True when the user called the running login off. */
    public boolean isLoginCancelled() {
        return loginCancelled || !isDisplayable();
    }

    @Override
    public boolean isLoginPending() {
        return loginPending;
    }

    // ---- saving the choices

    private void save( java.util.function.Consumer<IniFile> change) {
        String path = IniFile.getDefaultPath();
        IniFile ini = new IniFile();
        ini.load( path, true);
        change.accept( ini);
        ini.save( path);
    }

    /** Saves the user name and adds it to the remembered users. */
    protected void saveLoginOptions() {
        String user = getActiveLoginFields().getUserName();
        if ( user.isEmpty()) {
            return;
        }
        save( ini -> {
            ini.setString( SECTION, USER_KEY, user);
            List<String> users = new ArrayList<>();
            users.add( user);
            for ( String u : ini.getString( SECTION, USERS_KEY, "").split( ",")) {
                if ( !u.trim().isEmpty() && !users.contains( u.trim())) {
                    users.add( u.trim());
                }
            }
            ini.setString( SECTION, USERS_KEY, String.join( ",", users));
        });
    }

    /** Saves whether to connect through the proxy. */
    protected void saveConnectionOptions() {
        boolean proxy = connectionSelector.getSelectedIndex() == 1;
        save( ini -> ini.setBoolean( PROXY_SECTION, USE_PROXY_KEY, proxy));
    }

    /** Saves the chosen region. */
    protected void saveRegionOptions() {
        Object region = regionSelector.getSelectedItem();
        if ( region != null) {
            save( ini -> ini.setString( SECTION, REGION_KEY, region.toString()));
        }
    }

    protected void saveTradingModeOptions() {
        boolean paper = isPaperTradingSelected();
        save( ini -> ini.setString( SECTION, TRADING_MODE_KEY, paper ? PAPER : LIVE));
    }

    /** Saves the server entered, when it is a valid "host:port". */
    protected void saveAdvancedOptions() {
        ServerAddress server = ServerAddress.parse( advancedField.getText(), getServer().getPort());
        if ( server.isDefined()) {
            save( ini -> ini.setString( SECTION, SERVER_KEY, server.toString()));
        }
    }

    // ---- what the window was made with

    /** The user and restart data a restarted program logs in with. */
    public LoginCredentials getRestartInfo() {
        LoginCredentials info = new LoginCredentials( request.getUserName(), "");
        info.setRestartData( request.getRestartData());
        return info;
    }

    public LoginModel getLoginInfo() {
        return loginModel;
    }

    public boolean isReadOnly() {
        return request instanceof LoginRequest && ((LoginRequest) request).isReadOnly();
    }

    public boolean isApiBranding() {
        return Boolean.getBoolean( API_BRANDING_PROPERTY);
    }

    @Override
    public String getVersionText() {
        LoginSettings settings = LoginState.getCurrentSettings();
        if ( settings != null && settings.getVersion() != null) {
            return settings.getVersion();
        }
        String version = getClass().getPackage() != null ? getClass().getPackage().getImplementationVersion() : null;
        return version != null ? version : "";
    }
}
