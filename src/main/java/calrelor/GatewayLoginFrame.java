/*
 * Builds and runs a gateway login window where the user picks a FIX or API account, enters
 * credentials for a primary session and a market data session, and edits local FIX server
 * settings: local port, verbose logging and a list of trusted IPs. The constructor creates every
 * widget, initializeControls seeds them from the gateway model and the ini file, and
 * rebuildContentPane installs a modern or classic layout handler as the content pane. Switching
 * account type tears down and rebuilds that pane. On login, settings are written to the gateway
 * model and ini, the FIX port is moved to match the SSL choice, and credentials go onto the FIX
 * and TWS settings. The window then hides and a GatewayFrame, kept in gatewayController, is shown.
 * Most methods read GatewayFrame.getFlags() afresh and branch on whether it is non-null.
 */
package calrelor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import feature.configure.data_holders.ListEditor;

import jclient.BrandInfo;

import advisor.DataListModel;
import advisor.KeyedItemList;

import belvalio.IniFile;

import veldaren.plaf.BorderStyle;
import veldaren.plaf.ModernStyle;
import veldaren.plaf.SectionBorder;

import jutils.NodeFlags;
import jutils.StringUtils;

import mivalia.ListOfStrings;

import trader.common.document.JtsTextField;

import twslaunch.LayoutMode;
import twslaunch.autorestart.AutoRestart;
import twslaunch.feature.welcome.WelcomeDialog;
import twslaunch.torviria.ConnectState;
import twslaunch.ji18n.Messages;
import twslaunch.jclient.BaseLoginFrame;
import twslaunch.jclient.LoginFields;
import twslaunch.jclient.LoginLayout;
import twslaunch.jclient.TradingModePanel;
import twslaunch.jclient.UiMode;
import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginDefaults;
import twslaunch.jclient.login.LoginModel;
import twslaunch.jconnection.Endpoint;
import twslaunch.jconnection.PortUtils;
import twslaunch.belvalio.SettingsStore;
import twslaunch.veldaren.TogglePair;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.inputmethod.InputMethodSupport;
import twslaunch.trader.common.url.ServerConfig;
import twslaunch.trader.common.url.ServerRegistry;
import twslaunch.trader.order.entry.OrderEntryPanel;

public class GatewayLoginFrame extends BaseLoginFrame
{
    /**
     * Controller window. With flags present, onLogin creates it on the first login and reuses it
     * after that; updateTitle and window-closing calls are routed to it.
     */
    private GatewayFrame gatewayController;
    /**
     * Backing list of trusted IP strings. createTrustedIpList wraps it for the list editor,
     * initializeControls refills it from the ini, and saveSettings joins it back for the ini.
     */
    private final KeyedItemList<String> trustedIpModel = new KeyedItemList<>(new Vector<>());

    private final JLabel accountTypeLabel;

    private final JRadioButton fixAccountRadio;

    private final JRadioButton secondaryAccountRadio;

    private final ButtonGroup accountTypeGroup;

    /**
     * Two-button toggle labelled FIX and API (or TWS_API, depending on branding);
     * isSecondaryAccountSelected treats a selected second button as the API account.
     */
    private TogglePair accountTypeToggle;

    /**
     * Credentials placed on the FIX settings at login, except in API mode, where blank credentials
     * are stored instead.
     */
    private final LoginFields primaryLoginFields;

    /**
     * Credentials shown in the market data section; at login they are always stored on the TWS
     * settings after their user name is normalized.
     */
    private final LoginFields secondaryLoginFields;

    private final JCheckBox verboseLoggingBox;

    private final JLabel localPortLabel;

    private final JtsTextField localPortField;

    private final JLabel trustedIpsLabel;

    private final ListEditor trustedIpsPanel;

    private final JScrollPane trustedIpsScroll;

    /**
     * Row panels are emptied and refilled by their layout methods, so a rebuild never stacks
     * duplicate rows.
     */
    private final OrderEntryPanel commonRowPanel;

    private final OrderEntryPanel marketDataRowPanel;

    private final OrderEntryPanel fixRowPanel;

    private final SectionBorder loginSettingsBorder;

    private final SectionBorder localFixServerBorder;

    private final SectionBorder marketDataBorder;

    private final SectionBorder tradingBorder;

    /**
     * Created by rebuildContentPane and null before it runs; with flags present,
     * onTradingModeChanged returns early while it is null.
     */
    private LoginLayout tradingModeHandler;

    private JButton trustedIpAddButton;

    private JButton trustedIpEditButton;

    private JButton trustedIpRemoveButton;

    /**
     * Holds the add, edit and remove buttons, collected again on each buildTrustedIpPanel call, so
     * styling and setEditable reach the buttons currently on screen.
     */
    private final List<JButton> trustedIpButtons;

    private final ActionListener primaryModeListener;

    private final ActionListener modeChangeListener;

    /**
     * Created lazily by getLoginAction, so every field and accessor shares one listener instance.
     */
    private ActionListener loginAction;

    public GatewayModel getGateway()
    {
        // Fetched from GatewayAdapter on every call rather than cached in a field.
        return GatewayAdapter.getGateway();
    }

    public boolean isLiveOnly()
    {
        return false;
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    public LoginFields getSecondaryLoginFields()
    {
        return this.secondaryLoginFields;
    }

    protected TogglePair getAccountTypeToggle()
    {
        return this.accountTypeToggle;
    }

    protected JCheckBox getVerboseLoggingBox()
    {
        return this.verboseLoggingBox;
    }

    protected JLabel getLocalPortLabel()
    {
        return this.localPortLabel;
    }

    protected JtsTextField getLocalPortField()
    {
        return this.localPortField;
    }

    protected JLabel getTrustedIpsLabel()
    {
        return this.trustedIpsLabel;
    }

    protected JScrollPane getTrustedIpsScroll()
    {
        return this.trustedIpsScroll;
    }

    protected ListEditor getTrustedIpsPanel()
    {
        return this.trustedIpsPanel;
    }

    public void onConnectStart()
    {
    }

    public void onConnectStop()
    {
    }

    protected void onNoUsernameLoginToDemo()
    {
    }

    public GatewayLoginFrame(String windowTitle, LoginCredentials loginContext)
    {
        super(windowTitle, loginContext);
        // Flags are read once here; window decoration, layout mode and ModernStyle are applied
        // only when they are present.
        NodeFlags[] flags = GatewayFrame.getFlags();
        this.accountTypeLabel = new JLabel();
        this.fixAccountRadio = new JRadioButton();
        this.secondaryAccountRadio = new JRadioButton();
        this.accountTypeGroup = new ButtonGroup();

        this.accountTypeToggle = new LoginToggleButton(this, Messages.get("FIX"), Messages.get(isApiBranding() ? "API" : "TWS_API"));

        this.primaryLoginFields = new LoginFields();
        this.secondaryLoginFields = new LoginFields();
        this.verboseLoggingBox = new JCheckBox();
        this.localPortLabel = new JLabel();
        this.localPortField = JtsTextField.createInt(5, true);
        this.trustedIpsLabel = new JLabel();
        // Must run before the scroll pane is built on the next line, since the scroll pane wraps
        // this editor's list. It also relies on trustedIpModel, which is already set by its field
        // initializer.
        this.trustedIpsPanel = createTrustedIpList();
        this.trustedIpsScroll = new JScrollPane(this.trustedIpsPanel.getList());

        this.commonRowPanel = createRowPanel();

        this.marketDataRowPanel = createRowPanel();

        this.fixRowPanel = createRowPanel();

        this.loginSettingsBorder = new SectionBorder("", BorderStyle.STANDARD);

        this.localFixServerBorder = new SectionBorder("", BorderStyle.STANDARD);

        this.marketDataBorder = new SectionBorder("", BorderStyle.STANDARD);

        this.tradingBorder = new SectionBorder("", BorderStyle.STANDARD);

        this.trustedIpButtons = new ArrayList<>();
        this.primaryModeListener = new LoginSubmitListener(this);
        this.modeChangeListener = new ClearListener(this);
        if (flags != null)
        {
            if (windowDecorator != null) {
                windowDecorator.decorate(this);
            }
            LayoutMode.apply(this);
            this.trustedIpsScroll.setOpaque(false);
            setStyle(new ModernStyle());
        }
        // When NodeFlags reports disabled, a new three-slot array is handed to
        // GatewayFrame.setFlags.
        if (!NodeFlags.isEnabled())
        {
            GatewayFrame.setFlags(new StringUtils[3]);
        }
    }

    protected void applyWindowStyle()
    {
        CollectionUtils.configureWindow(this, false);
    }

    @Override
    protected void initializeControls()
    {
        this.accountTypeGroup.add(this.fixAccountRadio);
        NodeFlags[] flags = GatewayFrame.getFlags();

        this.accountTypeGroup.add(this.secondaryAccountRadio);

        // Decides which account type starts selected; see isAccountTypeSelected for the cases.
        boolean showSecondary = isAccountTypeSelected();

        JToggleButton firstButton = this.accountTypeToggle.getFirstButton();
        // With flags present, the first button takes the opposite of showSecondary; without flags,
        // both buttons take showSecondary. Example: in API mode with flags, first is false and
        // second is true.
        boolean selectFirst = showSecondary;
        if (flags != null) {
            selectFirst = !selectFirst;
        }
        firstButton.setSelected(selectFirst);

        this.accountTypeToggle.getSecondButton().setSelected(showSecondary);

        this.accountTypeToggle.updateSelection(showSecondary);

        // Both toggle buttons share the listener that reacts to an account type change.
        this.accountTypeToggle.getFirstButton().addActionListener(this.modeChangeListener);

        this.accountTypeToggle.getSecondButton().addActionListener(this.modeChangeListener);

        super.initializeControls();

        this.secondaryLoginFields.addActionListener(this.primaryModeListener);

        // Enter in the primary fields, and below in the local port field, submits the login
        // through the shared login action.
        this.primaryLoginFields.addActionListener(getLoginAction());

        // 4 is SwingConstants.RIGHT, so the label sits flush against its field.
        this.trustedIpsLabel.setHorizontalAlignment(4);

        this.localPortLabel.setHorizontalAlignment(4);

        // Port text and verbose flag come from the gateway's FIX settings rather than the ini.
        this.localPortField.setText(getGateway().getFixSettings().getLocalPortText());

        this.localPortField.addActionListener(getLoginAction());

        this.verboseLoggingBox.setSelected(getGateway().getFixSettings().isVerboseLogging());
        // Trusted IPs come from the CalreLor/TrustedIPs ini key, defaulting to "". When the ini
        // does not load, the list keeps its current items.
        IniFile ini = loadIniFile();
        if (ini != null)
        {
            String trustedIps = ini.getValue("CalreLor", "TrustedIPs", "");
            this.trustedIpModel.setItems(new Vector<>(CollectionUtils.splitList(trustedIps)));
        }
    }

    /**
     * Without flags, returns the gateway's API mode. With flags, returns false only when the
     * gateway is not in API mode and ConnectState is disabled, and true in every other case.
     * Example: API mode off with ConnectState enabled gives true.
     */
    private boolean isAccountTypeSelected() {
        NodeFlags[] flags = GatewayFrame.getFlags();
        boolean showSecondary = getGateway().isApiMode();
        if (flags != null) {
            if (!showSecondary && !ConnectState.isEnabled()) {
                return false;
            }
            showSecondary = true;
        }
        return showSecondary;
    }

    protected void bindTradingModeListeners()
    {
        // Both field sets report changes through the same callback, and the direct call brings the
        // panel in line with the current state at once.
        primaryLoginFields.addChangeCallback(this::onTradingModeChanged);
        secondaryLoginFields.addChangeCallback(this::onTradingModeChanged);
        onTradingModeChanged();
    }

    @Override
    protected void onTradingModeChanged()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        super.onTradingModeChanged();
        LoginLayout handler = tradingModeHandler;
        if (flags != null) {
            if (handler == null) {
                return;
            }
            handler = tradingModeHandler;
        }
        TradingModePanel modeHandler = handler.getPanel();
        if (flags != null) {
            if (modeHandler == null) {
                return;
            }
            modeHandler = tradingModeHandler.getPanel();
        }
        modeHandler.onTradingModeChanged();
    }

    @Override
    protected void updateTexts() {
        // Re-reads every caption from Messages. Section titles are prefixed with titlePrefix, and
        // the trading border reuses the trading mode label's current text.
        super.updateTexts();
        getCancelButton().setText(Messages.get("Close"));
        accountTypeLabel.setText(Messages.get("Select_account_type"));
        trustedIpsLabel.setText(Messages.get("Trusted_IPs"));
        getUseSslBox().setText(Messages.get("Use_SSL"));
        verboseLoggingBox.setText(Messages.get("Verbose_logging"));
        localPortLabel.setText(Messages.get("Local_Port"));
        loginSettingsBorder.setTitle(titlePrefix + Messages.get("Login_Settings"));
        NodeFlags[] flags = GatewayFrame.getFlags();
        marketDataBorder.setTitle(titlePrefix + Messages.get("Market_Data_Connection"));
        localFixServerBorder.setTitle(titlePrefix + Messages.get("Local_FIX_Server_Settings"));
        primaryLoginFields.updateTexts();
        secondaryLoginFields.updateTexts();
        tradingBorder.setTitle(titlePrefix + getTradingModeLabel().getText());
        // With flags and API branding, the window title is the brand's product name, or the
        // localized "Gateway" if that name is null; otherwise GWClient supplies the title.
        if (flags != null && isApiBranding()) {
            String title = BrandInfo.getProductName();
            setTitle(title != null ? title : Messages.get("Gateway"));
        } else {
            setTitle(GWClient.getTitle());
        }
        if (flags != null && tradingModeHandler != null) {
            tradingModeHandler.updateTexts();
        }
        GatewayFrame frame = gatewayController;
        // With flags present and no controller created yet, returns before asking a controller to
        // update its title.
        if (flags != null && frame == null) {
            return;
        }
        frame.updateTitle();
    }

    protected void disposeLoginFields()
    {
        this.primaryLoginFields.dispose();
        this.secondaryLoginFields.dispose();
    }

    @Override
    protected void rebuildContentPane() {
        // Picks GatewayPanel2 for the modern UI and ClassicGatewayPanel otherwise. The field is
        // assigned before onTradingModeChanged runs, so that call reaches the new handler's panel.
        this.tradingModeHandler = UiMode.isModern()
                ? new GatewayPanel2(this)
                : new ClassicGatewayPanel(this);
        this.setLayoutHandler(this.tradingModeHandler);
        this.setContentPane(this.tradingModeHandler.getContentPanel());
        this.onTradingModeChanged();
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The base show or hide always runs first; the checks below only decide whether addNotify
        // follows.
        NodeFlags[] flags = GatewayFrame.getFlags();
        super.setVisible(visible);

        // Realize the content pane when it is shown but not yet displayable
        boolean skip = visible;
        // With flags present: a hide returns here, and a show calls addNotify only when the pane
        // is not yet displayable. Without flags, skip equals visible, so addNotify runs only on a
        // hide call.
        if (flags != null) {
            if (!visible) {
                return;
            }
            skip = getContentPane().isDisplayable();
        }
        if (skip) {
            return;
        }
        getContentPane().addNotify();
    }

    private void layoutLoginSettings(JPanel contentHolder)
    {
        JPanel common = new JPanel(new BorderLayout());

        common.add(createSectionHeader(this.localFixServerBorder), "North");

        // Top alignment keeps the label level with the first line of the multi-row IP list, not
        // its middle.
        this.trustedIpsLabel.setAlignmentY(0.0F);

        // Cleared first because this method runs again on every content rebuild.
        this.commonRowPanel.removeAll();

        this.commonRowPanel.addRow(new Component[] { this.localPortLabel, this.localPortField, new JLabel() });

        this.commonRowPanel.addRow(new Component[] { this.trustedIpsLabel, this.trustedIpsScroll, buildTrustedIpPanel() });

        common.add(this.commonRowPanel);

        contentHolder.add(Box.createVerticalStrut(6));
        contentHolder.add(common, "Center");
    }

    protected JPanel buildTrustedIpPanel() {
        // Stacks the list editor's create, edit and delete buttons in one column with a 6 px
        // vertical gap (GridLayout with 0 rows and 1 column).
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);

        buttonPanel.setLayout(new GridLayout(0, 1, 0, 6));

        this.trustedIpAddButton = this.trustedIpsPanel.getCreateButton();
        buttonPanel.add(this.trustedIpAddButton);

        this.trustedIpEditButton = this.trustedIpsPanel.getEditButton();
        buttonPanel.add(this.trustedIpEditButton);

        this.trustedIpRemoveButton = this.trustedIpsPanel.getDeleteButton();
        buttonPanel.add(this.trustedIpRemoveButton);

        buttonPanel.setAlignmentY(0.0F);

        // The list is rebuilt to match the buttons just placed, then styled through
        // updateTrustedIpButtons.
        this.trustedIpButtons.clear();

        this.trustedIpButtons.add(this.trustedIpAddButton);

        this.trustedIpButtons.add(this.trustedIpEditButton);

        this.trustedIpButtons.add(this.trustedIpRemoveButton);

        updateTrustedIpButtons();

        return buttonPanel;
    }

    public void updateTrustedIpButtons() {
        // Applies the small-button colors and style to each trusted IP button.
        this.trustedIpButtons.forEach(GatewayLoginFrame::styleButton);
    }

    private void layoutMarketData(JPanel contentHolder) {
        // Market data section: user and password rows from the secondary fields, each padded with
        // an empty third cell.
        JPanel marketData = new JPanel(new BorderLayout());

        marketData.add(createSectionHeader(this.marketDataBorder), "North");

        this.marketDataRowPanel.removeAll();

        this.marketDataRowPanel.addRow(new Component[] { this.secondaryLoginFields.getUserLabel(), this.secondaryLoginFields.getUserField(), new JLabel() });

        this.marketDataRowPanel.addRow(new Component[] { this.secondaryLoginFields.getPasswordLabel(), this.secondaryLoginFields.getPasswordField(), new JLabel() });

        marketData.add(this.marketDataRowPanel, "Center");

        contentHolder.add(Box.createVerticalStrut(6));
        contentHolder.add(marketData);
        contentHolder.add(Box.createVerticalStrut(6));
    }

    /**
     * The row panel is always cleared. With flags present, returns when the FIX radio is
     * unselected and otherwise shows the section only if showSecondaryAccount is true. Without
     * flags, the section follows the FIX radio alone.
     */
    private void layoutFixServerPanel(JPanel contentHolder, boolean showSecondaryAccount) {
        NodeFlags[] flags = GatewayFrame.getFlags();
        this.fixRowPanel.removeAll();

        boolean show = this.fixAccountRadio.isSelected();
        if (flags != null) {
            if (!show) {
                return;
            }
            show = showSecondaryAccount;
        }
        if (show) {
            JPanel fixServer = new JPanel(new BorderLayout());

            fixServer.add(createSectionHeader(this.tradingBorder), "North");

            this.fixRowPanel.addRow(new Component[] { new JLabel(), getTradingModeSelector(), new JLabel() });

            fixServer.add(this.fixRowPanel, "Center");

            contentHolder.add(Box.createVerticalStrut(6));
            contentHolder.add(fixServer);
            contentHolder.add(Box.createVerticalStrut(6));
        }
    }

    private void layoutTradingPanel(JPanel contentHolder, boolean showSecondaryAccount) {
        // Main login section. After a header and a clear, prepareFields runs, then rows are added
        // in order: account selector (flags only), user, password, extra rows (flags only), then
        // the advanced block.
        JPanel trading = new JPanel(new BorderLayout());

        trading.add(createSectionHeader(this.loginSettingsBorder), "North");
        NodeFlags[] flags = GatewayFrame.getFlags();

        getFieldsPanel().removeAll();

        prepareFields();
        if (flags != null && isAccountSelectorShown()) {
            getFieldsPanel().addRow(new Component[]{ getAccountSelectorLabel(), getAccountSelector(), new JLabel() });
        }

        // getActiveLoginFields decides whether these rows show the primary or secondary
        // credentials.
        LoginFields targetFields = getActiveLoginFields();

        getFieldsPanel().addRow(new Component[] { targetFields.getUserLabel(), targetFields.getUserField(), InputMethodSupport.createIndicator(true) });

        getFieldsPanel().addRow(new Component[] { targetFields.getPasswordLabel(), targetFields.getPasswordField(), InputMethodSupport.createIndicator(true) });

        boolean showAll = fixAccountRadio.isSelected();
        // With flags: a trading mode row plus a spacer row when the FIX radio is off and the API
        // account is chosen; a connection row only while ConnectState is disabled; a region row
        // always. showAll then follows isShowingAllFields instead of the FIX radio.
        if (flags != null) {
            if (!showAll && showSecondaryAccount) {
                getFieldsPanel().addRow(new Component[]{ getTradingModeLabel(), getTradingModeSelector(), new JLabel() });
                getFieldsPanel().addRow(new Component[]{ createSpacer(), createSpacer(), createSpacer() });
            }
            if (!ConnectState.isEnabled()) {
                getFieldsPanel().addRow(new Component[]{ getConnectionLabel(), getConnectionSelector(), new JLabel() });
            }
            getFieldsPanel().addRow(new Component[]{ getRegionLabel(), getRegionSelector(), new JLabel() });
            showAll = isShowingAllFields();
        }

        // The advanced block holds the advanced field and button, an optional SSL row (flags only)
        // and the verbose logging box.
        if (showAll) {
            getFieldsPanel().addRow(new Component[]{ getAdvancedLabel(), getAdvancedField(), getAdvancedButton() });
            if (flags != null && isSslOptionShown()) {
                getFieldsPanel().addRow(new Component[]{ new JLabel(), createOptionRow(getUseSslBox(), getSslHint()), new JLabel() });
            }
            getFieldsPanel().addRow(new Component[]{ new JLabel(), verboseLoggingBox, new JLabel() });
        }

        trading.add(getFieldsPanel(), "Center");

        trading.add(getMessagePanel(), "South");

        contentHolder.add(trading);
        contentHolder.add(Box.createVerticalStrut(6));
    }

    protected JCheckBox createCheckBox()
    {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setOpaque(false);
        return checkBox;
    }

    @Override
    protected void resetState() {
        super.resetState();
    }

    private void saveSettings() {
        // Does nothing without flags. With flags, the model and ini are written only if the ini
        // loads. The option saves after that run even when the ini fails to load.
        NodeFlags[] flags = GatewayFrame.getFlags();
        IniFile ini = loadIniFile();
        if (flags != null) {
            if (ini != null) {
                boolean secondarySelected = isSecondaryAccountSelected();
                getGateway().setApiMode(secondarySelected);
                getGateway().getFixSettings().setLocalPort(getLocalPort());
                getGateway().getFixSettings().setVerboseLogging(this.verboseLoggingBox.isSelected());
                // The ini receives the API choice, the port after getLocalPort's clamping, the
                // verbose flag and the trusted IPs joined into one string.
                ini.saveGatewaySettings(SettingsStore.getIniPath(), secondarySelected, getLocalPort(), this.verboseLoggingBox.isSelected(), CollectionUtils.joinList(this.trustedIpModel.getItems()));
            }
            saveLoginOptions();
            saveConnectionOptions();
            saveRegionOptions();
            saveTradingModeOptions();
            saveAdvancedOptions();
            SettingsStore.savePrimaryOption(getGateway().getPrimaryOption());
            SettingsStore.saveSecondaryOption(getGateway().getSecondaryOption());
        }
    }

    private boolean isSecondaryAccountSelected() {
        // The second toggle button stands for the API account.
        return accountTypeToggle.getSecondButton().isSelected();
    }

    protected void applyConnectionSettings(boolean defaultsEnabled, Endpoint connection)
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        // A connection counts as known only when defaults are enabled, it is non-null and it is
        // listed in LoginDefaults.KNOWN_HOSTS.
        boolean knownConnection = defaultsEnabled && connection != null && LoginDefaults.KNOWN_HOSTS.contains(connection);

        // With flags present, a known connection is copied onto both the TWS and FIX settings.
        if (flags != null && knownConnection) {
            getGateway().getTwsSettings().setServer(connection.getHost(), connection.getPort());
            getGateway().getFixSettings().setServer(connection.getHost(), connection.getPort());
        } else {
            // Otherwise the default host comes from the registry's server when that is not
            // ServerConfig.DEFAULT, and from GatewayDefaults when it is.
            boolean customServer = ServerRegistry.getInstance().getServer() != ServerConfig.DEFAULT;
            String defaultHost = customServer ? ServerRegistry.getInstance().getServer().getHost() : GatewayDefaults.getHost();
            int defaultPort = customServer ? 1 : 0;
            if (flags != null) {
                defaultPort = customServer ? ServerRegistry.getInstance().getServer().getPort() : GatewayDefaults.getPort();
            }

            // Without flags, both settings receive the default host and port, the FIX endpoint is
            // persisted, and the method ends here.
            if (flags == null) {
                getGateway().getTwsSettings().setServer(defaultHost, defaultPort);
                getGateway().getFixSettings().setServer(defaultHost, defaultPort);
                SettingsStore.saveFixEndpoint(getGateway().getFixSettings().getEndpoint().getHost(), getGateway().getFixSettings().getEndpoint().getPort());
                return;
            }

            // A user-defined endpoint is only reset when it points at a known host
            ConnectionSettings liveParams = getGateway().getTwsSettings();
            // Example: a user-defined endpoint at a host outside KNOWN_HOSTS keeps its value,
            // while a user-defined endpoint equal to a known host is reset to the default.
            if (!liveParams.getEndpoint().isUserDefined() || LoginDefaults.KNOWN_HOSTS.contains(getGateway().getTwsSettings().getEndpoint()))
            {
                liveParams = getGateway().getTwsSettings();
                liveParams.setServer(defaultHost, defaultPort);
            }

            ConnectionSettings defaultParams = getGateway().getFixSettings();
            if (!defaultParams.getEndpoint().isUserDefined() || LoginDefaults.KNOWN_HOSTS.contains(getGateway().getFixSettings().getEndpoint()))
            {
                defaultParams = getGateway().getFixSettings();
                defaultParams.setServer(defaultHost, defaultPort);
            }
        }
        // On every path that reaches this line, the FIX endpoint is persisted when the FIX radio
        // is selected.
        if (fixAccountRadio.isSelected()) {
            SettingsStore.saveFixEndpoint(getGateway().getFixSettings().getEndpoint().getHost(), getGateway().getFixSettings().getEndpoint().getPort());
        }
    }

    private void onAccountTypeChanged()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        // Picks the fields whose document listeners are detached: the secondary fields when flags
        // are present and the first button is selected, and the primary fields otherwise.
        LoginFields activeFields = (flags != null && getAccountTypeToggle().getFirstButton().isSelected())
                ? this.secondaryLoginFields
                : this.primaryLoginFields;
        boolean showSecondary = isSecondaryAccountSelected();
        this.accountTypeToggle.updateSelection(showSecondary);
        // Listeners are detached before the rebuild, and after it they are attached to whatever
        // getUserNameField and getPasswordField now return. This way only the fields on screen
        // feed the fields listener.
        this.tradingModeHandler.getPanel().cleanup();
        activeFields.getUserField().getDocument().removeDocumentListener(getFieldsListener());
        activeFields.getPasswordField().getDocument().removeDocumentListener(getFieldsListener());

        getMessagePanel().setVisible(false);

        // The whole content pane is rebuilt from scratch; invalidate and pack then size the window
        // to the new section set.
        getContentPane().removeAll();
        rebuildContentPane();

        invalidate();

        pack();
        getUserNameField().requestFocusInWindow();
        getUserNameField().getDocument().addDocumentListener(getFieldsListener());
        getPasswordField().getDocument().addDocumentListener(getFieldsListener());
        // With flags present, updateLayout runs, and the classic UI returns without the setVisible
        // call below. The modern UI, and any call without flags, ends with setVisible(true).
        if (flags != null) {
            updateLayout();
            if (!UiMode.isModern()) {
                return;
            }
        }
        setVisible(true);
    }

    protected void onCancel()
    {
        onWindowClosed();
    }

    protected void onLogin()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        // Settings are saved before any check below, so they persist even if the login then
        // aborts.
        saveSettings();

        // In API mode the FIX session receives empty credentials instead of the primary fields'
        // values.
        LoginCredentials live = !getGateway().isApiMode()
                ? new LoginCredentials(this.primaryLoginFields.getUserName(), this.primaryLoginFields.getPassword())
                : new LoginCredentials("", "");

        LoginCredentials secondary = new LoginCredentials(this.secondaryLoginFields.getUserName(), this.secondaryLoginFields.getPassword());

        secondary.setUserName(SettingsStore.normalizeUserName(secondary.getUserName()));
        boolean autorestartEnabled = AutoRestart.isEnabled();
        boolean useSsl = autorestartEnabled;
        // With flags and auto-restart on, the market data user name and restart data are taken
        // from the restart info.
        if (flags != null) {
            if (autorestartEnabled) {
                secondary.setUserName(getRestartInfo().getUserName());
                secondary.setRestartData(getRestartInfo().getRestartData());
            }
            // The local port is checked only when the FIX credentials are non-empty. On a bad
            // port, the user is told, all fields are shown, focus moves to the port field, and the
            // login stops.
            if (!live.isEmpty() && !CollectionUtils.isValidPort(getLocalPort())) {
                JOptionPane.showMessageDialog(this, Messages.get("Invalid_Local_Port"));
                if (!isShowingAllFields()) {
                    onShowAllFields();
                }
                this.localPortField.requestFocusInWindow();
                return;
            }
            // With flags, SSL follows the forced setting or the check box. Without flags, useSsl,
            // and so showWelcome, simply equals the auto-restart state.
            useSsl = isSslForced() || getUseSslBox().isSelected();
        }

        int port = getGateway().getFixSettings().getEndpoint().getPort();
        boolean showWelcome = useSsl;
        if (flags != null) {
            // Move the port onto or off the SSL port to match the SSL choice
            if (useSsl) {
                // Example: if isSslPort rejects port p while SSL is on, p+1 is stored; if it
                // accepts p while SSL is off, p-1 is stored.
                if (!PortUtils.isSslPort(port)) {
                    port++;
                }
            } else if (PortUtils.isSslPort(port)) {
                port--;
            }
            getGateway().getFixSettings().getEndpoint().setPort(port);
            SettingsStore.saveUseSsl(useSsl);
            SettingsStore.saveFixEndpoint(getGateway().getFixSettings().getEndpoint().getHost(), port);

            // The cancellation check comes after the port and SSL choice have been saved.
            if (isLoginCancelled())
            {
                return;
            }
            // With flags present, the welcome dialog appears only in API mode.
            showWelcome = getGateway().isApiMode();
        }
        if (showWelcome) {
            WelcomeDialog.show(this, getGateway().getUserSettings(), secondary);
        }

        getGateway().getFixSettings().setCredentials(live);
        getGateway().getTwsSettings().setCredentials(secondary);

        // This window hides before the controller is shown. With flags, the controller is created
        // and registered with GatewayAdapter on the first login only.
        setVisible(false);
        GatewayFrame frame = this.gatewayController;
        if (flags != null) {
            if (frame == null) {
                this.gatewayController = new GatewayFrame(this);
                GatewayAdapter.registerFrame(this.gatewayController);
            }
            frame = this.gatewayController;
        }

        frame.showWindow();
    }

    @Override
    public void setControlsEnabled(boolean enabled)
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        super.setControlsEnabled(enabled);

        boolean refresh = ConnectState.isEnabled();
        if (flags != null) {
            if (!refresh) {
                this.accountTypeToggle.setEnabled(enabled);
            }
            if (!getGateway().isApiMode())
            {
                this.secondaryLoginFields.getUserField().setEnabled(enabled);
                this.secondaryLoginFields.getPasswordField().setEnabled(enabled);
            }
            refresh = enabled;
        }
        if (refresh) {
            this.secondaryLoginFields.refresh();
            this.primaryLoginFields.refresh();
        }
    }

    protected void onUseSsl()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        boolean useSsl = isSslForced();
        if (flags != null) {
            useSsl = useSsl || getUseSslBox().isSelected();
        }
        getGateway().getTwsSettings().getEndpoint().setSsl(useSsl);
        getGateway().getFixSettings().getEndpoint().setSsl(useSsl);
    }

    public void onWindowClosed()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        GatewayFrame frame = this.gatewayController;
        if (flags != null && frame == null) {
            GWClient.onExit();
            return;
        }
        frame.onWindowClosing();
        if (flags != null) {
            return;
        }

        GWClient.onExit();
    }

    private ListEditor createTrustedIpList()
    {
        // The list model wraps trustedIpModel, so edits made through the editor and its
        // ConfirmDialog land in the same list that saveSettings writes.
        DataListModel<String> listModel = new DataListModel<>(this.trustedIpModel);

        ConfirmDialog editor = new ConfirmDialog(this, listModel);

        ListEditor list = new ListEditor(listModel, editor);

        JList ipList = list.getList();

        // Four visible rows at 16 px each give a viewport about 64 px tall and 150 px wide.
        ipList.setVisibleRowCount(4);

        ipList.setFixedCellHeight(16);

        ipList.setFixedCellWidth(150);

        styleList(ipList);

        return list;
    }

    protected void styleList(JList<?> ipList) {
        // Border and colors come from UIManager keys; a key with no entry yields a null color.
        ipList.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                UIManager.getColor("ModernGatewayipAddressList.border")));

        ipList.setBackground(UIManager.getColor("ModernGatewayipAddressList.background"));

        ipList.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
    }

    private int getLocalPort()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        int port = this.localPortField.getInt();
        if (flags != null && (port < 0 || port == Integer.MAX_VALUE))
        {
            port = 0;
        }

        return port;
    }

    @Override
    public LoginFields getActiveLoginFields()
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        if (flags != null && accountTypeToggle.getFirstButton().isSelected()) {
            return primaryLoginFields;
        }
        return secondaryLoginFields;
    }

    private static IniFile loadIniFile()
    {
        String fileName = SettingsStore.getIniPath();
        NodeFlags[] flags = GatewayFrame.getFlags();
        IniFile ini = new IniFile();
        IniFile result = ini;
        if (flags != null) {
            result = ini.load(fileName, false) ? ini : null;
        }
        return result;
    }

    protected void applyTradingMode(boolean enabled)
    {
        // Requires rebuildContentPane to have run, since tradingModeHandler is read without a null
        // check.
        this.tradingModeHandler.getStatusPanel().setActive(enabled);
    }

    protected void setPanelVisible(boolean enabled)
    {
        NodeFlags[] flags = GatewayFrame.getFlags();
        this.tradingModeHandler.getFooter().setVisible(enabled);
        setExtrasVisible(enabled);
        if (flags != null)
        {
            if (UiMode.isModern())
            {
                this.tradingModeHandler.attach(this);
            }
            this.tradingModeHandler.getPanel().cleanup();
        }
    }

    @Override
    public LoginModel getLoginInfo() {
        // The gateway model serves as this frame's login model.
        return getGateway();
    }

    private static void styleButton(JButton button)
    {
        // Colors come from the modern theme keys; the shared styler then applies the small-button
        // style.
        button.setBackground(UIManager.getColor("ModernsmallButton.background"));
        button.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
        BaseLoginFrame.getButtonStyler().applySmallStyle(button);
    }

    /** Submits the login: the action behind the login button and Enter in the fields. */
    protected ActionListener getLoginAction()
    {
        // A single instance is shared, so the listener added to the fields is the same object the
        // static accessors return.
        if (this.loginAction == null) {
            this.loginAction = event -> onLogin();
        }
        return this.loginAction;
    }

    /** The credentials of the market data session, as entered at the last login. */
    public LoginCredentials getCredentials()
    {
        return getGateway().getTwsSettings().getCredentials();
    }

    /** How the market data session logs in: its user and server. */
    public LoginConfig getLoginOptions()
    {
        // Combines the market data user name with the host of the TWS endpoint.
        return new LoginConfig(getCredentials().getUserName(), getGateway().getTwsSettings().getEndpoint().getHost());
    }

    /** Shows the login window; a read-only window does not let the gateway settings be edited. */
    public void display(boolean readOnly)
    {
        // Editability is set before pack; passing null to setLocationRelativeTo centers the window
        // on the screen.
        setEditable(!readOnly);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** Enables or disables editing of the gateway settings: local port, logging and trusted IPs. */
    public void setEditable(boolean editable)
    {
        // The port field stays enabled but becomes read-only, while the check box, the IP list and
        // its buttons are disabled outright.
        this.localPortField.setEditable(editable);
        this.verboseLoggingBox.setEnabled(editable);
        this.trustedIpsPanel.getList().setEnabled(editable);
        this.trustedIpButtons.forEach(button -> button.setEnabled(editable));
    }

    /** A FIX session can be opened once a FIX user is set. */
    public boolean isSessionEnabled()
    {
        // isBlank treats a login made only of whitespace as unset.
        return !getGateway().getFixSettings().getLogin().isBlank();
    }

    /** The trading mode is offered among the options only for the API account. */
    public boolean showsModeOption()
    {
        // True only when the FIX radio is unselected and the second (API) toggle button is
        // selected.
        return !this.fixAccountRadio.isSelected() && isSecondaryAccountSelected();
    }

    public JComponent getModeField()
    {
        return getTradingModeSelector();
    }

    /** Lays out the classic form: login, trading mode, market data and local FIX server sections. */
    static void layoutClassic(GatewayLoginFrame self, JPanel contentHolder)
    {
        // Sections are added in order: login, trading mode, market data (FIX account only), then
        // local FIX server settings.
        boolean showSecondary = self.isSecondaryAccountSelected();
        self.layoutTradingPanel(contentHolder, showSecondary);
        self.layoutFixServerPanel(contentHolder, showSecondary);
        if (!showSecondary) {
            self.layoutMarketData(contentHolder);
        }
        self.layoutLoginSettings(contentHolder);
    }

    JLabel getAccountTypeLabel() {
        return this.accountTypeLabel;
    }

    JRadioButton getFixAccountRadio() {
        return getFixAccountRadio(this);
    }

    LoginFields getPrimaryLoginFields() {
        return getPrimaryLoginFields(this);
    }

    ActionListener getModeListener() {
        return getModeListener(this);
    }

    ActionListener getTrustedIpListener() {
        return getTrustedIpListener(this);
    }

    void invokeAccountTypeChanged() {
        invokeAccountTypeChanged(this);
    }

    /**
     * The static forms take the frame explicitly; the instance methods above pass this.
     */
    static JRadioButton getFixAccountRadio(GatewayLoginFrame self) {
        return self.fixAccountRadio;
    }

    static LoginFields getPrimaryLoginFields(GatewayLoginFrame self) {
        return self.primaryLoginFields;
    }

    /**
     * Both listener accessors here return the shared login action.
     */
    static ActionListener getModeListener(GatewayLoginFrame self) {
        return self.getLoginAction();
    }

    static ActionListener getTrustedIpListener(GatewayLoginFrame self) {
        return self.getLoginAction();
    }

    /**
     * Runs the full teardown and rebuild of onAccountTypeChanged on the given frame.
     */
    static void invokeAccountTypeChanged(GatewayLoginFrame self) {
        self.onAccountTypeChanged();
    }
}
