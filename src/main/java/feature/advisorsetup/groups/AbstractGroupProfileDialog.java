/*
 * A Swing dialog base for editing or creating either an account group or an allocation profile.
 * The group and profile constructors each wire a name selector, the account editor and the filter
 * editor, build one grid layout through buildLayoutPanel, then pack and position the dialog. On
 * OK, onOk validates the input into a Group or AllocationProfile and hands it, with a future from
 * submitRequest, to a subclass's saveGroup or saveProfile. submitRequest disables the form,
 * watches the connection and schedules a pending banner, and onRequestCompleted undoes all of that
 * when the future completes. The static testMode flag is read afresh by nearly every method
 * through isLive and switches validation, loading and banner behaviour.
 */
package feature.advisorsetup.groups;

import feature.advisorsetup.AdvisorSetupTransparentWarning$Type;
import feature.advisorsetup.AdvisorSetupWarningBanner;
import feature.advisorsetup.core.AccountSelector;
import feature.advisorsetup.core.AccountsTable;
import feature.advisorsetup.core.ColumnDefinition;
import feature.advisorsetup.core.filters.FilterModel;
import feature.advisorsetup.core.filters.FilterSelection;
import feature.configure.AccountSpec2;
import feature.font.FontType;

import jalrotor.AccountButtonBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ComboPopup2;

import jconnection.ConnectionListener;
import jconnection.ConnectionManager;

import advisor.AccountOwner;
import advisor.KeyedItemList;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationPrecision;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import ji18n.Language;

import talnozo.Fraction;

import belvalio.AbstractContent;
import belvalio.DefaultContent;
import belvalio.IContentProvider;
import belvalio.IWindowConfigurationProvider;
import belvalio.WindowConfiguration;

import veldaren.MarketState;
import veldaren.plaf.FundamentalsStateMachine;

import jutils.BaseDialog;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public abstract class AbstractGroupProfileDialog extends BaseDialog implements IWindowConfigurationProvider, IContentProvider, MarketState, FundamentalsStateMachine {
    
    /**
     * A single AccountChangeListener created when the class loads and shared by every user of this
     * constant.
     */
    public static final AccountButtonBar NO_OP_LISTENER = new AccountChangeListener();

    /**
     * Static, so one setting applies to every dialog of this class in the process; it defaults to
     * false, which makes dialogs live.
     */
    private static boolean testMode = false;
    
    /**
     * Methods call isLive each time they run, so a change here also affects dialogs that are
     * already open, not just ones built afterwards.
     */
    public static void setTestMode(boolean testMode) {
        AbstractGroupProfileDialog.testMode = testMode;
    }
    
    public static boolean isTestMode() {
        return (AbstractGroupProfileDialog.testMode);
    }
    
    public static boolean isLive() {
        return !(isTestMode());
    }

    /**
     * Completing clientFuture is what drives onRequestCompleted; until then the connection
     * listener stays registered and the form stays disabled.
     */
    protected abstract void saveGroup(Group group, CompletableFuture<Boolean> clientFuture);
    protected abstract void saveProfile(AllocationProfile profile, CompletableFuture<Boolean> clientFuture);
    
    /**
     * Enables the OK and Cancel buttons that layoutButtons arranges.
     */
    @Override protected boolean hasButtons() { return true; }
    @Override protected String getDialogTitle() { return (Tags.groupProfileTitle.text()); }
    /**
     * Subclasses return true to make keeping the original name an error in buildGroup and
     * buildProfile.
     */
    protected boolean isCopyMode() { return false; }

    /** Places the dialog over its owner and shows it. */
    public void showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Null until buildProfile passes every live check; it then holds the trimmed name.
     */
    public String getProfileName() { return (this.profileName); }
    /**
     * True for dialogs built by the profile constructors and false for the group constructors,
     * whatever the edit mode.
     */
    public boolean isCreatingProfile() { return (creatingProfile); }
    /**
     * Either the profile passed to the constructor or the one last reported to setProfile by the
     * tracking selector, which may be null.
     */
    public AllocationProfile getProfile() { return (profile); }

    /**
     * Group dialog in Regular edit mode; appContext stays null on this path.
     */
    public AbstractGroupProfileDialog(Window parent, Group group, KeyedItemList<Group> groupCatalog, KeyedItemList<? extends AccountOwner> profileCatalog) {
        this(parent, group, groupCatalog, profileCatalog, AccountGroupProfileDialog$EditMode.Regular);
    }

    public AbstractGroupProfileDialog(ComboPopup2 appContext, Window parent, AllocationProfile profile, KeyedItemList<Group> groupCatalog, KeyedItemList<AllocationProfile> profileCatalog) {
        this(appContext, parent, profile, groupCatalog, profileCatalog, AccountGroupProfileDialog$EditMode.Regular);
    }

    /**
     * Java runs the field initializers (accounts table, filter model, banners, reset tasks) after
     * super(parent) returns and before this body, so filterModel and the banners already exist
     * when they are used below.
     */
    public AbstractGroupProfileDialog(Window parent, Group group, KeyedItemList<Group> groupCatalog, KeyedItemList<? extends AccountOwner> profileCatalog, AccountGroupProfileDialog$EditMode editMode) {
        super(parent);
        
        this.editor = new AccountsView(this);
        this.appContext = null;
        this.group = group;
        this.groupCatalog = groupCatalog;
        this.profileCatalog = profileCatalog;
        this.editMode = editMode;
        this.creatingProfile = false;

        boolean live = isLive();
        
        // In live TemporaryGroup mode the tracking selector reports a Group to setGroup, which
        // stores it and shows warningBanner while the value is non-null.
        if (live && editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup) {
            this.nameField = AccountSelector.createTracking(true, Group.class, this::setGroup);
        } else {
            this.nameField = AccountSelector.create(true);
        }
        // Every name change commits the editor's pending edits through refreshAllocations.
        this.nameField.setChangeListener(this::refreshAllocations);

        this.topPanel = new JPanel(new BorderLayout());
        this.topPanel.add(this.editor, BorderLayout.CENTER);

        // The group path wraps topPanel in a TopPanel, and the profile path wraps it in a
        // BottomPanel; both hold the editor at their centre.
        this.bottomPanel = new TopPanel(this, new BorderLayout());
        this.bottomPanel.add(this.topPanel, BorderLayout.CENTER);

        this.filterModel.applyFont(FontType.MOSAIC.font());

        // buildLayoutPanel reads the editor widths and adds nameField, topPanel and bottomPanel,
        // so those fields must be assigned before this call.
        JPanel editorPanel = buildLayoutPanel();

        // In live mode a null group means a new group: nothing is loaded, and isTemporaryEdit
        // reports true.
        if (live) {
            if (group != null) {
                this.nameField.setText(group.getName());
                this.accounts = group.getAccounts();
                this.editor.showGroup(group);
                
                if (getContext().getFeatures().isFilterEnabled()) {
                    this.filterModel.setSelection(group.getFilter());
                }
            }
        } else if (getContext().getFeatures().isFilterEnabled()) {
            this.filterModel.setSelection(group.getFilter());
        }

        // Edit_Group for an existing group; Create_Group when isTemporaryEdit is true, such as a
        // null group or TemporaryGroup mode.
        setTitle(!isTemporaryEdit() ? Language.get("Edit_Group") : Language.get("Create_Group"));

        setContent(editorPanel);
        pack();

        positionDialog();
    }

    /**
     * Profile dialog path. profile must be non-null because loadProfile reads its name without a
     * check.
     */
    public AbstractGroupProfileDialog(ComboPopup2 appContext, Window parent, AllocationProfile profile, KeyedItemList<Group> groupCatalog, KeyedItemList<AllocationProfile> profileCatalog, AccountGroupProfileDialog$EditMode editMode) {
        super(parent);
        boolean live = isLive();
        
        this.editor = new AccountsView(this);
        this.appContext = appContext;
        this.groupCatalog = groupCatalog;
        this.profileCatalog = profileCatalog;
        this.profile = profile;
        this.editMode = editMode;
        this.creatingProfile = true;

        setTitle(isTemporaryEdit() ? Language.get("Create_Group") : Language.get("Edit_Group"));

        // In live TemporaryProfile mode the tracking selector reports a profile to setProfile,
        // which toggles profileWarningBanner.
        if (live && editMode == AccountGroupProfileDialog$EditMode.TemporaryProfile) {
            this.nameField = AccountSelector.createTracking(true, AllocationProfile.class, this::setProfile);
        } else {
            this.nameField = AccountSelector.create(true);
        }
        this.nameField.setChangeListener(this::refreshGroupList);

        this.topPanel = new JPanel(new BorderLayout());
        this.topPanel.add(this.editor, BorderLayout.CENTER);

        this.bottomPanel = new BottomPanel(this, new BorderLayout());
        this.bottomPanel.add(this.topPanel, BorderLayout.CENTER);

        this.filterModel.applyFont(FontType.MOSAIC.font());

        setContent(buildLayoutPanel());
        // The profile is loaded after the layout is built and before pack, so the packed size
        // reflects the loaded name and allocations.
        loadProfile(profile);
        pack();

        positionDialog();
        
        // Logs the profile name (or "-") and whether this is a temporary edit.
        LOG.trace(String.format("AllocationProfileDialog: profile=%s isCreatingProfile=%s", new Object[] { (live && this.profile == null) ? "-" : this.profile.getName(), isTemporaryEdit() }));
    }
    
    /**
     * In live mode the editor is filled and the filter selection is applied only when the filter
     * feature is on; in test mode only the name and the filter selection are set.
     */
    private void loadProfile(AllocationProfile profile) {
        boolean live = isLive();
        this.nameField.setText(profile.getName());

        if (live) {
            this.editor.showProfile(profile);
            if (!getContext().getFeatures().isFilterEnabled()) {
                return;
            }
        }
        this.filterModel.setSelection(profile.getFilter());
    }

    /**
     * Row 0 holds the name selector (column 0) and the details area (column 1); row 1 holds the
     * banner stack across both columns; row 2 holds bottomPanel, which fills and takes all spare
     * space.
     */
    private JPanel buildLayoutPanel() {
        boolean live = isLive();
        
        JPanel panel = new JPanel(new GridBagLayout());
        JPanel selectorPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc_lblName = new GridBagConstraints();
        gbc_lblName.gridx = 0;
        gbc_lblName.gridy = 0;
        gbc_lblName.anchor = GridBagConstraints.LINE_START;
        gbc_lblName.insets = new Insets(0, 0, 0, 5);

        GridBagConstraints gbc_txtName = new GridBagConstraints();
        gbc_txtName.gridx = 1;
        gbc_txtName.gridy = 0;
        gbc_txtName.weightx = 1.0D;
        gbc_txtName.fill = GridBagConstraints.HORIZONTAL;
        gbc_txtName.insets = new Insets(0, 0, 0, 0);

        GridBagConstraints gbc_selectorPanel = new GridBagConstraints();
        gbc_selectorPanel.gridx = 0;
        gbc_selectorPanel.gridy = 0;
        gbc_selectorPanel.weightx = 1.0D;
        gbc_selectorPanel.gridwidth = 1;
        gbc_selectorPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_selectorPanel.insets = new Insets(0, 0, 12, 20);

        GridBagConstraints gbc_pnlDetails = new GridBagConstraints();
        gbc_pnlDetails.gridx = 1;
        gbc_pnlDetails.gridy = 0;
        gbc_pnlDetails.weightx = 1.0D;
        gbc_pnlDetails.gridwidth = 1;
        gbc_pnlDetails.fill = GridBagConstraints.HORIZONTAL;
        gbc_pnlDetails.insets = new Insets(0, 5, 12, 0);

        GridBagConstraints gbc_pnlErrorBanner = new GridBagConstraints();
        gbc_pnlErrorBanner.gridx = 0;
        gbc_pnlErrorBanner.gridy = 1;
        gbc_pnlErrorBanner.gridwidth = 2;

        GridBagConstraints gbc_pnlTopPanel = new GridBagConstraints();
        gbc_pnlTopPanel.gridx = 0;
        gbc_pnlTopPanel.gridy = 2;
        gbc_pnlTopPanel.gridwidth = 2;
        gbc_pnlTopPanel.weightx = 1.0D;
        gbc_pnlTopPanel.weighty = 1.0D;
        gbc_pnlTopPanel.fill = GridBagConstraints.BOTH;
        
        // The available width is split between the columns in proportion to the editor's left and
        // right widths: with lhs 300, rhs 100 and a width of 800, newLhs is 600 and newRhs is 200.
        // If both widths are 0 the ratio is NaN and Math.round yields 0.
        int lhs = editor.getLeftWidth();
        int rhs = editor.getRightWidth();
        int w = lhs + rhs;
        
        // The available width is the largest of the dialog's current preferred size, topPanel's
        // and the filter editor's.
        Dimension pnlSize = (ComponentUtils.maxSize(new Dimension[] { super.getPreferredSize(), topPanel.getPreferredSize(), filterModel.getPreferredSize() }));
        int newLhs = Math.round(((float)lhs/w) * pnlSize.width);
        int newRhs = Math.round(((float)rhs/w) * pnlSize.width);
        
        // MinimumAllocationGroup shows no name row, because in live mode buildGroup uses a fixed
        // name for that mode.
        if (editMode != AccountGroupProfileDialog$EditMode.MinimumAllocationGroup) {
            JLabel lblName = new JLabel(Tags.nameLabel.textWith(":"));

            ComponentUtils.applyFont(FontType.MOSAIC.font(), nameField);
            ComponentUtils.applyFont(FontType.MOSAIC.font(), lblName);

            selectorPanel.add(lblName, gbc_lblName);
            selectorPanel.add(nameField, gbc_txtName);
            panel.add(selectorPanel, gbc_selectorPanel);

            // Only the width is forced; the selector keeps its own preferred height.
            selectorPanel.setPreferredSize(new Dimension(newLhs, selectorPanel.getPreferredSize().height));
        }
        
        // With the filter feature on, the accounts table sits in column 1; the height passed is
        // 1.5 times the name field's height, for example 20 + 10 = 30.
        boolean filterEnabled = getContext().getFeatures().isFilterEnabled();
        if (filterEnabled) {
            ComponentUtils.applyFont(FontType.MOSAIC.font(), accountsTable);

            Dimension tableSize = accountsTable.layoutBeside(panel, selectorPanel, newRhs, (nameField.getPreferredSize()).height + (nameField.getPreferredSize()).height / 2);
            // preferredSize is later read through getDetailsPreferredSize; one of the two sizing
            // blocks always runs, so it is set on every build.
            preferredSize = ComponentUtils.combine(new Dimension[] { selectorPanel.getPreferredSize(), tableSize, new Dimension(20, 0) });
            
            panel.add(accountsTable, gbc_pnlDetails);
        }
        
        // With the filter on in test mode both blocks run, and the spacer's size replaces the
        // preferredSize set above.
        if (!filterEnabled || !live) {
            JPanel pnlDetails = ComponentUtils.wrapVertically(ComponentUtils.createSpacer());
            // installBannerUi is posted to the EDT rather than run here, so the banner UI may
            // be installed after the constructor has returned.
            SwingUtilities.invokeLater(() -> installBannerUi(pnlDetails, panel, selectorPanel));

            pnlDetails.setPreferredSize(new Dimension(newRhs, pnlDetails.getPreferredSize().height));

            panel.add(pnlDetails, gbc_pnlDetails);

            preferredSize = ComponentUtils.combine(new Dimension[] { selectorPanel.getPreferredSize(), pnlDetails.getPreferredSize(), new Dimension(20, 0) });
        }
        
        // In live MinimumAllocationGroup mode no banners are laid out at all.
        if (live && editMode == AccountGroupProfileDialog$EditMode.MinimumAllocationGroup) {
            panel.add(bottomPanel, gbc_pnlTopPanel);
            
            return (panel);
        }

        // The error banner is always first in the vertical banner stack.
        JPanel pnlBanners = ComponentUtils.wrapVertically(errorBanner);
        
        if (live) {
            pnlBanners.add(infoBanner);
            
            // warningBanner is laid out only in TemporaryGroup mode, profileWarningBanner only in
            // TemporaryProfile mode.
            if (editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup) {
                pnlBanners.add(warningBanner);
            } else if (editMode == AccountGroupProfileDialog$EditMode.TemporaryProfile) {
                pnlBanners.add(profileWarningBanner);
            }
            
            panel.add(pnlBanners, gbc_pnlErrorBanner);
        } else {
            pnlBanners.add(infoBanner, gbc_pnlErrorBanner);
        }
        
        // bottomPanel, holding the editor, takes row 2 across both columns.
        panel.add(bottomPanel, gbc_pnlTopPanel);
        
        return (panel);
    }

    /**
     * Runs as a field initializer, before the constructor body, so it can use only the inherited
     * context and not fields the constructor assigns. The table has two columns keyed "accts" and
     * "rsc"; the handler is created in every case but attached only when the filter feature is on.
     */
    private final AccountsTable createAccountsTable() {
        AccountsTable table = new AccountsTable(Arrays.asList(new ColumnDefinition[] { new ColumnDefinition("accts", Tags.accountsColumn.text()), new ColumnDefinition("rsc", Tags.rscColumn.text()) }));
        AccountsTableHandler handler = new AccountsTableHandler(this);
        if (getContext().getFeatures().isFilterEnabled()) {
            table.setHandler(handler);
        }
        return (table);
    }

    private final FilterModel createFilterModel() {
        return (new FilterModel());
    }
    
    /**
     * Disabled by submitRequest while a save is in flight and re-enabled by showSuccess. The
     * Cancel button is not touched, so it stays usable during a request.
     */
    private void setFormEnabled(boolean enabled) {
        filterModel.setEditable(enabled);
        filterModel.setEnabled(enabled);
        nameField.setEditable(enabled);
        editor.setEditable(enabled);
        getOkButton().setEnabled(enabled);
    }
    
    /**
     * Every path returns false; in live mode closing is left to closeDialog after the save future
     * completes without error.
     */
    @Override
    public final boolean onOk() {
        boolean live = isLive();
        if (live) {
            // In live profile mode only a profile is saved, and the group path below is never
            // reached; in test mode the group path runs even in profile mode.
            if (editor.isProfileMode()) {
                // A null result means a check failed or confirmation was declined; the message has
                // already been shown and nothing is submitted, so the form stays enabled.
                AllocationProfile profile = buildProfile(true);
                if (profile != null) {
                    saveProfile(profile, submitRequest());
                }
               
                if (live) {
                    return (false);
                }
            }
        }
        
        Group group = buildGroup(true);
        if (group != null) {
            saveGroup(group, submitRequest());
        }
        
        return (false);
    }
    
    private CompletableFuture<Boolean> submitRequest() {
        CompletableFuture<Boolean> clientFuture = new CompletableFuture<>();

        // The banner text is the creating message for a temporary edit and the saving message
        // otherwise, both formatted with the current name text.
        String successMessage = isTemporaryEdit() ? Tags.creatingMessage.format(new String[] { nameField.getText() }) : Tags.savingMessage.format(new String[] { nameField.getText() });
        // shows the pending banner if the request is still running after 3 seconds
        DelayedTask delayedTask = DelayedTask.schedule(3000, () -> showPending(successMessage));

        ConnectionManager connectionManager = getContext().getConnectionManager();
        // The listener is registered before the future is returned to the caller, so a disconnect
        // during the save reaches it.
        RequestDisconnectListener connectionListener = new RequestDisconnectListener(this, clientFuture);
        connectionManager.addListener(connectionListener);
        setFormEnabled(false);
        // The completion handler is attached before anyone else holds the future, so even an
        // immediate completion runs it. whenCompleteAsync without an executor runs it on the
        // default async pool, not the Swing thread.
        clientFuture.whenCompleteAsync((result, error) -> onRequestCompleted(connectionManager, connectionListener, delayedTask, successMessage, result, error));
        
        return (clientFuture);
    }

    /**
     * The listener is removed and the pending task is cancelled first, so neither outlives the
     * request.
     */
    private void onRequestCompleted(ConnectionManager connectionManager, ConnectionListener connectionListener, DelayedTask delayedTask, String successMessage, Boolean result, Throwable error) {
        connectionManager.removeListener(connectionListener);
        boolean live = isLive();
        delayedTask.cancel();

        // In live mode showSuccess is posted for every outcome, so the form is re-enabled and the
        // pending banner is hidden even after an error.
        Runnable runnable = () -> showSuccess(successMessage);
        if (live) {
            SwingUtilities.invokeLater(runnable);
            if (error != null) {
                // A ConnectException leads to the error banner and a reload listener; any other
                // error is only logged, and the dialog stays open for another try.
                if (error instanceof ConnectException) {
                    onConnectionError();
                    return;
                }

                LOG.catching(error);
                return;
            }

            // The Boolean result is not examined: a live completion without an error closes the
            // dialog whether the result is true or false. In test mode only showSuccess runs.
            runnable = this::closeDialog;
        }

        StringUtils.runOnEdt(runnable);
    }
    
    @Override
    public WindowConfiguration getWindowConfiguration() {
        // Window settings are looked up under the fixed dialogKey through appContext, which only
        // the profile constructors set.
        return (appContext.getWindowSettings().getWindowConfiguration(dialogKey));
    }
    
    @Override
    public AbstractContent getOrMakeContent() {
        return (getWindowConfiguration().getContent(DefaultContent.class));
    }
    
    @Override
    public boolean storesWindowConfiguration() {
        return (true);
    }
    
    @Override
    public ComboPopup2 getAppContext() {
        return (appContext);
    }
    
    /**
     * The window is never floating, maximized, minimized or pinned, is always closeable, and
     * supplies null for its default location and size.
     */
    @Override
    public boolean isFloating() {
        return (false);
    }
    
    @Override
    public boolean isCloseable() {
        return (true);
    }

    @Override
    public Point getDefaultWindowLocation() {
        return (null);
    }
    
    @Override
    public Dimension getDefaultWindowSize() {
        return (null);
    }

    @Override
    protected void layoutButtons(JPanel panel) {
        // Buttons are right-aligned with 5-pixel gaps, Cancel before OK.
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        panel.add(getCancelButton());
        panel.add(getOkButton());
    }
    
    @Override
    public boolean isMaximized() {
        return (false);
    }
    
    @Override
    public boolean isMinimized() {
        return (false);
    }
    
    @Override
    public boolean isPinned() {
        return (false);
    }

    /**
     * Does nothing, matching isMaximized and isMinimized, which always return false.
     */
    @Override
    public void maximizeWindow() {
        
    }

    @Override
    public void restoreWindow() {
        
    }

    /**
     * True in live mode when neither a group nor a profile is set, and in TemporaryGroup mode even
     * after setGroup has stored a group. For example, a live Regular dialog with a null group
     * gives true, while a TemporaryProfile dialog whose tracking found a profile gives false.
     */
    private boolean isTemporaryEdit() {
        boolean live = isLive();
        if (live && group == null && profile == null) {
            return (true);
        }
        
        if (editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup)
            return (true);
        
        return (false);
    }
    
    /**
     * In live mode, dirty comes from rebuilding the current input silently and comparing it with
     * the controller's stored copy, and it is settled before editor.cancelEdits runs. The user is
     * asked to confirm only when a banner is visible and something changed; declining leaves the
     * dialog open because super.onCancel is not called.
     */
    @Override protected void onCancel() {
        boolean live = isLive();
        
        boolean dirty = editor.isProfileMode();
        if (live) {
            dirty = dirty ? hasProfileChanged() : hasGroupChanged();
        }
       
        editor.cancelEdits();
        
        if (!live) {
            super.onCancel();
            return;
        }
        
        // without a visible banner the dialog closes without asking
        if (!errorBanner.isVisible() && !infoBanner.isVisible()) {
            super.onCancel();
            return;
        }
        
        if (!dirty || StringUtils.confirm(this, Tags.discardChanges.text())) {
            super.onCancel();
        }
    }
    
    private Group buildGroup(boolean showError) {
        boolean live = isLive();
        
        // Pending editor edits are committed before any value is read from the editor.
        editor.commitEdits();

        // In live MinimumAllocationGroup mode the name field is not shown, and this fixed reserved
        // name is used instead.
        String groupName = live && editMode == AccountGroupProfileDialog$EditMode.MinimumAllocationGroup ? "$FA_MIN_GROUP$" : nameField.getText();
        String groupDescription = editor.getDescription();

        // With the filter feature off, the group is built with a null filter.
        FilterSelection riskFilter = getContext().getFeatures().isFilterEnabled() ? filterModel.getSelection() : null;

        // The live checks run in a fixed order, and the first failure shows its message and
        // returns null; name-related failures also post focusResetTask to run later on the event
        // thread.
        if (live) {
            if (showError) {
                if (StringUtils.isEmpty(groupDescription)) {
                    StringUtils.showError(this, Tags.descriptionRequired.text());
                    return (null);
                }
                
                if (StringUtils.isEmpty(groupName)) {
                    StringUtils.showError(this, Tags.nameRequired.text());
                    SwingUtilities.invokeLater(focusResetTask);
                    return (null);
                }

                // Trimming happens only on this live path with showError set; otherwise the name
                // text is used as typed.
                groupName = groupName.trim();

                // The comparison ignores case, so "all" and "ALL" are rejected too; "AllNonProp"
                // is reserved only when the context says so.
                if ("All".equalsIgnoreCase(groupName)) {
                    StringUtils.showError(this, Tags.reservedName.format(new String[] { groupName }));
                    return (null);
                }

                if ("AllNonProp".equalsIgnoreCase(groupName) && getContext().isAllNonPropReserved()) {
                    StringUtils.showError(this, Tags.reservedName.format(new String[] { groupName }));
                    return (null);
                }

                if (editor.hasNoAccounts()) {
                    StringUtils.showError(this, Tags.noAccounts.text());
                    return (null);
                }

                // a group may not be named like one of the accounts
                Set<String> allCatalogAccountNames = new HashSet<>(getContext().getAccountList().getIds());
                // The set holds every account id and every display name, so a group can match
                // neither. contains is case-sensitive.
                for (String catalogAccountId : getContext().getAccountList().getIds()) {
                    allCatalogAccountNames.add(getContext().getFaController().getAccountName(catalogAccountId));
                }
                
                if (allCatalogAccountNames.contains(groupName)) {
                    StringUtils.showError(this, Language.format("Cannot_use_account_id", new String[] { groupName }));
                    SwingUtilities.invokeLater(focusResetTask);
                    return (null);
                }

                if (getContext().getFeatures().isFilterEnabled() && riskFilter != null && !riskFilter.isValid()) {
                    StringUtils.showError(this, Tags.invalidFilter.text());
                    return (null);
                }

                String descriptionError = editor.validateAccounts();

                // Account validation problems are shown with showMessage, and errorResetTask is
                // posted to run later.
                if (!StringUtils.isEmpty(descriptionError)) {
                    StringUtils.showMessage(this, descriptionError);
                    SwingUtilities.invokeLater(errorResetTask);
                    return (null);
                }

                // When editing an existing group, or when tracking found one (warningBanner
                // visible), keeping the original name skips the catalog check, because the group's
                // own entry would match. Copy mode instead forbids the original name. For example,
                // editing "Growth" and keeping "Growth" skips the check, while renaming it to a
                // name found in either catalog fails.
                boolean checkCatalogs = true;
                if (!isTemporaryEdit() || warningBanner.isVisible()) {
                    String originalName = this.group.getName();
                    if (isCopyMode() && StringUtils.areEqual(originalName, groupName)) {
                        StringUtils.showError(this, Tags.duplicateName.text());
                        SwingUtilities.invokeLater(focusResetTask);
                        return (null);
                    }
                    checkCatalogs = !StringUtils.areEqual(originalName, groupName);
                }

                // A group name must be unique across both the group and the profile catalogs.
                if (checkCatalogs && (groupCatalog.contains(groupName) || profileCatalog.contains(groupName))) {
                    StringUtils.showError(this, Tags.duplicateName.text());
                    SwingUtilities.invokeLater(focusResetTask);
                    return (null);
                }
            }

            // In live mode the accounts come from the editor's selection, passed through
            // AccountSpec2 specs. In test mode the field keeps whatever it last held, which starts
            // as an empty list.
            accounts = AccountSpec2.toAccounts(AccountSpec2.toSpecs(editor.getSelectedAccounts()));
        }

        Group newGroup = new Group(groupName, accounts, groupDescription);
        newGroup.setAllocationMethod(editor.getAllocationMethod());
        newGroup.setFilter(riskFilter);

        // The controller's validation is consulted only in live mode, but confirmGroup is always
        // asked; a false from either yields null. Its action label is create for a temporary edit
        // and update otherwise.
        if (live && !getContext().getFaController().validateGroup(newGroup)) {
            return (null);
        }
        
        if (!getContext().getFaController().confirmGroup(newGroup, isTemporaryEdit() ? Tags.createGroupAction.text() : Tags.updateAction.text())) {
            return (null);
        }
        
        return (newGroup);
    }
    
    private AllocationProfile buildProfile(boolean showError) {
        boolean live = isLive();
        
        // Editor validation is off during the commit when no errors should be shown, such as the
        // silent change check from onCancel. It is set back to true afterwards, whatever it was
        // before.
        editor.setValidationEnabled(showError);
        editor.commitEdits();
        editor.setValidationEnabled(true);

        // Unlike buildGroup, the name is always trimmed here.
        String profileShortName = nameField.getText().trim();
        ListOfAllocations allocations = editor.getAllocations();
        FilterSelection riskFilter = getContext().getFeatures().isFilterEnabled() ? filterModel.getSelection() : null;

        if (live && showError) {
            if (StringUtils.isBlank(profileShortName)) {
                StringUtils.showAlert(this, Tags.nameRequired.text());
                SwingUtilities.invokeLater(focusResetTask);
                return (null);
            }

            if (profileShortName.equalsIgnoreCase("All")) {
                StringUtils.showAlert(this, Tags.reservedName.format(new String[] { profileShortName }));
                return (null);
            }

            if ("AllNonProp".equalsIgnoreCase(profileShortName) && getContext().isAllNonPropReserved()) {
                StringUtils.showAlert(this, Tags.reservedName.format(new String[] { profileShortName }));
                return (null);
            }
            
            if (allocations.isEmpty()) {
                StringUtils.showAlert(this, Tags.noAllocations.text());
                return (null);
            }

            if (allocations.hasDuplicates()) {
                StringUtils.showAlert(this, Tags.duplicateAllocations.text());
                return (null);
            }

            // In live mode isAllocationValid is true for a value that is not a number, so this
            // rejects the profile when any allocation value is non-numeric.
            if (allocations.stream().anyMatch(AbstractGroupProfileDialog::isAllocationValid)) {
                StringUtils.showAlert(this, Tags.invalidAllocationValue.text());
                return (null);
            }

            // percentage allocations must add up to 100 within one point
            if (editor.getAllocationType() == 1 && Math.abs(editor.getPercentageTotal() - 100D) > 1D) {
                StringUtils.showAlert(this, Tags.percentagesMustTotal100.text());
                return (null);
            }

            // Allocation type 4 values are first held to the scale of AllocationPrecision.LIMIT.
            // Every type is then held to the scale of AllocationProfile.PRECISION. After the
            // error, focus moves from the first offending index.
            if (editor.getAllocationType() == 4) {
                for (int i = 0; i < allocations.size(); i++) {
                    if (AllocationPrecision.LIMIT.getScale() < Fraction.parse(allocations.get(i).getValue()).getScale()) {
                        // Copied into a final local because the lambda may capture only
                        // effectively final variables.
                        final int finalI = i;
                        StringUtils.showErrorThen(this, Tags.tooManyDecimals.format(new String[] { Integer.toString(AllocationPrecision.LIMIT.getScale()) }), () -> {
                            focusNextFieldDeferred(finalI);
                        });

                        return (null);
                    }
                }
            }

            Fraction trimmedAlloc = AllocationProfile.PRECISION;

            for (int i = 0; i < allocations.size(); i++) {
                Allocation allocation = allocations.get(i);
                if (trimmedAlloc.getScale() < Fraction.parse(allocation.getValue()).getScale()) {
                    final int finalI = i;
                    StringUtils.showErrorThen(this, Tags.tooManyDecimals.format(new String[] { Integer.toString(trimmedAlloc.getScale()) }), () -> {
                        focusNextField(finalI);
                    });
                    return (null);
                }
            }

            if (getContext().getFeatures().isFilterEnabled() && riskFilter != null && !riskFilter.isValid()) {
                StringUtils.showError(this, Tags.invalidFilter.text());
                return (null);
            }

            // originalName is null when the dialog has no profile.
            String originalName = (null == profile) ? null : profile.getName();
            if (isCopyMode() && StringUtils.areEqual(originalName, profileShortName)) {
                StringUtils.showAlert(this, Tags.duplicateName.text());
                SwingUtilities.invokeLater(focusResetTask);
                return (null);
            }

            // Catalog checks are skipped only when the name is unchanged and, in TemporaryProfile
            // mode, the tracking selector has found an existing profile (banner visible).
            // Renaming, or a TemporaryProfile name with no match, is checked against both
            // catalogs.
            boolean nameMatches = StringUtils.areEqual(originalName, profileShortName);
            if (!nameMatches || (this.editMode == AccountGroupProfileDialog$EditMode.TemporaryProfile && !profileWarningBanner.isVisible())) {
                if (profileCatalog.contains(profileShortName)) {
                    StringUtils.showAlert(this, Tags.duplicateName.text());
                    SwingUtilities.invokeLater(focusResetTask);
                    return (null);
                } else if (groupCatalog.contains(profileShortName)) {
                    StringUtils.showAlert(this, Tags.duplicateName.text());
                    SwingUtilities.invokeLater(focusResetTask);
                    return (null);
                }
            }

            // The editor's own allocation checks run last and are shown with showError.
            String descriptionError = editor.validateAllocations();
            if (!StringUtils.isEmpty(descriptionError)) {
                StringUtils.showError(this, descriptionError);
                return (null);
            }
            
            // Set before validateProfile and confirmProfile run, so it keeps the name even if
            // either of them rejects the profile.
            this.profileName = profileShortName;
        }

        AllocationProfile newProfile = new AllocationProfile(profileShortName, allocations, editor.getAllocationType());

        newProfile.setFilter(riskFilter);

        if (live && !getContext().getFaController().validateProfile(newProfile)) {
            return (null);
        }

        if (!getContext().getFaController().confirmProfile(newProfile, isTemporaryEdit() ? Tags.createProfileAction.text() : Tags.updateAction.text())) {
            return (null);
        }
        
        return (newProfile);
    }

    private boolean hasProfileChanged() {
        boolean live = isLive();
        
        // Built with showError false, so the live checks that show messages are skipped. onCancel
        // calls this only in live mode, where a null build counts as unchanged.
        AllocationProfile newProfile = buildProfile(false);
        AllocationProfile oldProfile = newProfile;
        
        if (live) {
            if (newProfile == null) {
                return (false);
            }

            // The stored profile is looked up under the name now in the dialog, so a renamed
            // profile is compared with whatever is stored under the new name.
            oldProfile = getContext().getFaController().getProfiles().get(newProfile.getName());
        }

        boolean unchanged = StringUtils.areEqual(newProfile, oldProfile);
        return (live ? !unchanged : unchanged);
    }

    private boolean hasGroupChanged() {
        Group newGroup = buildGroup(false);
        boolean live = isLive();
        Group oldGroup = newGroup;

        if (live) {
            if (newGroup == null) {
                return (false);
            }

            // As in hasProfileChanged, the stored group is looked up by the current name and
            // compared with the rebuilt one.
            oldGroup = getContext().getFaController().getGroups().get(newGroup.getName());
        }

        boolean unchanged = StringUtils.areEqual(newGroup, oldGroup);
        return (live ? !unchanged : unchanged);
    }

    /**
     * Each call registers another AdvisorGroupsReloadListener with the connection manager; none is
     * removed here.
     */
    private void onConnectionError() {
        StringUtils.runOnEdt(this::showErrorOnly);
        getContext().getConnectionManager().addListener(new AdvisorGroupsReloadListener(this));
    }

    /**
     * The message is replaced only when showing. In live mode the info banner appears only while
     * the error banner is hidden, so errors take precedence; passing false always hides it.
     */
    private void showWarning(String warning, boolean show) {
        boolean live = isLive();
        
        if (show) {
            infoBanner.setMessage(warning);
        }
        
        infoBanner.setVisible(live && show ? !errorBanner.isVisible() : show);

        AdvisorSetupWarningBanner.relayout(this, new AdvisorSetupWarningBanner[] { errorBanner, infoBanner, warningBanner });
    }

    /**
     * Showing or hiding the error also hides the info banner, so a pending message never sits
     * alongside an error.
     */
    private void setErrorVisible(boolean errored) {
        errorBanner.setVisible(errored);
        infoBanner.setVisible(false);

        AdvisorSetupWarningBanner.relayout(this, new AdvisorSetupWarningBanner[] { errorBanner, warningBanner });
    }

    private void setWarningVisible(boolean warningExist) {
        warningBanner.setVisible(warningExist);

        AdvisorSetupWarningBanner.relayout(this, new AdvisorSetupWarningBanner[] { errorBanner, infoBanner, warningBanner });
    }

    private void showErrorOnly() {
        setErrorVisible(true);
    }

    /**
     * Asks the editor's table to move focus from fieldIndex by 1; called after a too-many-decimals
     * error.
     */
    private void focusNextField(int fieldIndex) {
        editor.getTable().transferFocus(fieldIndex, 1);
    }

    private void focusNextFieldDeferred(int fieldIndex) {
        editor.getTable().transferFocus(fieldIndex, 1);
    }

    /**
     * Used with anyMatch in buildProfile, where true means reject. In live mode it is true for a
     * non-numeric value; in test mode it is true for a numeric one.
     */
    private static boolean isAllocationValid(Allocation alloc) {
        boolean live = isLive();
        return !live ? StringUtils.isNumber(alloc.getValue()) : !StringUtils.isNumber(alloc.getValue());
    }
    
    /**
     * Called on the event thread by onRequestCompleted once a live save completes without error;
     * edits are cancelled before the window is disposed.
     */
    private void closeDialog() {
        editor.cancelEdits();
        dispose();
    }
    
    /**
     * Re-enables the form and hides the info banner; the message is not displayed, since
     * showWarning sets text only when showing.
     */
    private void showSuccess(String successString) {
        setFormEnabled(true);
        showWarning(successString, false);
    }
    
    /**
     * Shown by the 3-second delayed task; in live mode it stays hidden while the error banner is
     * visible.
     */
    private void showPending(String progressString) {
        showWarning(progressString, true);
    }
    
    private void installBannerUi(JPanel pnlBannerHost, JPanel pnlHost, JPanel pnlDetails) {
        pnlBannerHost.setUI(new BannerPanelUi(this, pnlHost, pnlDetails));
    }
    
    /**
     * Name-change listener for profile dialogs; it only commits the editor's pending edits.
     */
    private void refreshGroupList() {
        editor.commitEdits();
    }
    
    /**
     * Called by the tracking name selector; a non-null profile shows profileWarningBanner, which
     * buildProfile's duplicate check consults.
     */
    private void setProfile(AllocationProfile profile) {
        this.profile = profile;
        profileWarningBanner.setVisible(profile != null);
        AdvisorSetupWarningBanner.relayout(this, new AdvisorSetupWarningBanner[] { errorBanner, infoBanner, profileWarningBanner });
    }
    
    private void refreshAllocations() {
        editor.commitEdits();
    }

    /**
     * Called by the tracking name selector; a non-null group shows warningBanner, which
     * buildGroup's duplicate check consults.
     */
    private void setGroup(Group group) {
        this.group = group;
        setWarningVisible(group != null);
    }

    /**
     * These package-private static accessors return the dialog's own field references, not copies,
     * for other classes in this package.
     */
    static AccountSelector getNameField(AbstractGroupProfileDialog dialog) {
        return (dialog.nameField);
    }

    static AccountsView getEditor(AbstractGroupProfileDialog dialog) {
        return (dialog.editor);
    }

    /** The filter editor shown instead of the top panel for the report-service source. */
    static JPanel getFilterPanel(AbstractGroupProfileDialog dialog) {
        return dialog.filterModel;
    }

    static JPanel getTopPanel(AbstractGroupProfileDialog dialog) {
        return (dialog.topPanel);
    }

    static FilterModel getFilterModel(AbstractGroupProfileDialog dialog) {
        return (dialog.filterModel);
    }

    /**
     * Set by every buildLayoutPanel call, and volatile for readers on other threads.
     */
    static Dimension getDetailsPreferredSize(AbstractGroupProfileDialog dialog) {
        return (dialog.preferredSize);
    }

    /** The larger of the size and the preferred sizes of the editor panel and the filter editor. */
    static Dimension largestContentSize(AbstractGroupProfileDialog dialog, Dimension size) {
        return ComponentUtils.maxSize(new Dimension[] { size, dialog.topPanel.getPreferredSize(), dialog.filterModel.getPreferredSize() });
    }

    static JPanel getBottomPanel(AbstractGroupProfileDialog dialog) {
        return (dialog.bottomPanel);
    }
    
    /**
     * Returns the client context from the inherited static getContext.
     */
    static ClientContext getSettings() {
        return (getContext());
    }

    static void showErrorBanner(AbstractGroupProfileDialog dialog, boolean errored) {
        dialog.setErrorVisible(errored);
    }

    /** Shows or hides the dialog's error banner. */
    static void applyErrorVisibility(AbstractGroupProfileDialog dialog, boolean errored) {
        dialog.setErrorVisible(errored);
    }
    
    static Logger getLogger() {
        return (LOG);
    }
    
    /**
     * Registered under AbstractGroupDialog's class, so log output appears under that logger's
     * name.
     */
    private static final Logger LOG = LogManager.getLogger(AbstractGroupDialog.class);
    /**
     * One fixed key shared by all dialogs of this class for looking up window settings.
     */
    private final String dialogKey = "AccountGroupProfileDialog";
    private final AccountSelector nameField;
    private AccountsView editor;
    /**
     * Replaced by buildGroup from the editor's selection in live mode; the group constructor loads
     * it from the group.
     */
    private ListOfAccts accounts = new ListOfAccts();
    /**
     * Both catalogs back the duplicate-name checks in buildGroup and buildProfile.
     */
    private KeyedItemList<Group> groupCatalog;
    private KeyedItemList<? extends AccountOwner> profileCatalog;
    private Group group;
    private AllocationProfile profile;
    private AccountGroupProfileDialog$EditMode editMode;
    private String profileName;
    /**
     * Null for dialogs built by the group constructors.
     */
    private ComboPopup2 appContext;
    private boolean creatingProfile;
    private AccountsTable accountsTable = createAccountsTable();
    private FilterModel filterModel = createFilterModel();
    private final JPanel topPanel;
    private final JPanel bottomPanel;
    private AdvisorSetupWarningBanner errorBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.ERROR, Tags.requestFailed.text(), false);
    private AdvisorSetupWarningBanner warningBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.WARNING, Tags.temporaryGroupWarning.text(), false);
    private AdvisorSetupWarningBanner profileWarningBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.WARNING, Tags.temporaryProfileWarning.text(), false);
    /**
     * Its text starts as the pending-request message and is replaced by showWarning whenever it is
     * shown.
     */
    private AdvisorSetupWarningBanner infoBanner = new AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type.WARNING, Tags.pendingRequest.text(), false);
    /**
     * volatile; the UI installed by installBannerUi may read this value through
     * getDetailsPreferredSize.
     */
    private volatile Dimension preferredSize;
    /**
     * Posted with invokeLater after name errors, so it runs after the error dialog call has
     * returned.
     */
    private Runnable focusResetTask = new NameFieldFocusTask(this);
    private Runnable errorResetTask = new ClearingHandler(this);
}
