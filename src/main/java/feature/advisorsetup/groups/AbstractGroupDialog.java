/*
 * Builds a dialog for creating or editing a named group of advisor accounts, with an allocation
 * method and, when the feature is on, a filter selection. Accounts move between two lists: the
 * right one holds accounts not yet in the group and the left one holds members. The arrow buttons
 * move them through onAdd and onRemove, which also resort both models. On OK, buildGroup checks
 * the name and members and returns a Group, which onOk passes with a CompletableFuture to the
 * subclass's saveGroup while the controls are disabled and a connection listener and progress
 * timer are active. When the future completes, onSaveComplete re-enables the controls and then
 * either closes the dialog or shows the connection error banner.
 */
package feature.advisorsetup.groups;

import feature.advisorsetup.AdvisorSetupTransparentWarning$Type;
import feature.advisorsetup.AdvisorSetupWarningBanner;
import feature.advisorsetup.core.AccountEntry;
import feature.advisorsetup.core.AccountSelector;
import feature.advisorsetup.core.AccountsTable;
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
import java.awt.Window;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import advisor.FAController;
import advisor.KeyedItemList;
import advisor.AccountOwner;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;

import fa.allocations.AllocationBoxFiller;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;

import ji18n.Language;

import veldaren.CellUI;
import veldaren.plaf.StyledComponent;
import veldaren.plaf.TitledPaneBorder;
import veldaren.plaf.BorderStyle;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.Filter;
import jutils.BaseDialog;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

import jconnection.ConnectionManager;
import jconnection.ConnectionListener;

/**
 * Base dialog for creating or editing an advisor account group.
 */
public abstract class AbstractGroupDialog
extends BaseDialog
implements StyledComponent {
    /**
     * Shared AccountButtonBar, set up once in the static initializer below as an
     * EmptyAccountButtonBar.
     */
    public static final AccountButtonBar EMPTY_INSTANCE;
    
    /**
     * Preferred width and height, in pixels, applied to both account list scrollers so the two
     * lists start the same size.
     */
    private static final int PANE_WIDTH = 160;

    private static final int PANE_HEIGHT = 260;

    private static final Logger LOGGER = LogManager.getLogger(AbstractGroupDialog.class);
    
    /**
     * The left arrow adds the selected available accounts to the group; the right arrow returns
     * selected members. Both are created with their tag text and get their icons and listeners in
     * the constructor.
     */
    private final JButton leftArrowButton = new CellUI(Tags.ADD_TO_GROUP.text());

    private final JButton rightArrowButton = new CellUI(Tags.REMOVE_FROM_GROUP.text());

    /**
     * Group name input. In TemporaryGroup mode it also reports a matching existing group to
     * setEditedGroup.
     */
    private final AccountSelector groupNameField;

    private final JComboBox<String> typeCombo;

    /**
     * Model behind the right-hand list of accounts not yet in the group. The constructor fills it
     * from accountIds.
     */
    private final GroupListModel availableModel;

    /**
     * Model behind the left-hand list of members. buildGroup turns its contents into the group's
     * accounts.
     */
    private final GroupListModel selectedModel;

    private final JList<AccountSpec2> availableList;

    private final JList<AccountSpec2> selectedList;

    /**
     * Selectable account IDs, read once at construction. removeUnavailableAccounts and
     * removeExistingMembers prune this list in place, and the available model is then rebuilt from
     * it.
     */
    private final List<String> accountIds;

    /**
     * Member accounts. Taken from the edited group at construction, then overwritten from the
     * selected model on every buildGroup call.
     */
    private ListOfAccts accountList;

    /**
     * Groups and account owners are both searched for name clashes, so a new or renamed group may
     * not reuse a key from either registry.
     */
    private final KeyedItemList<Group> groupRegistry;
    
    private final KeyedItemList<? extends AccountOwner> ownerRegistry;

    /**
     * Group being edited, or null when creating. In TemporaryGroup mode, setEditedGroup replaces
     * it each time the name field reports a match or clears one.
     */
    private Group editedGroup;

    /**
     * Chooses the name field type, which controls appear in the options panel, and how buildGroup
     * gets the name.
     */
    private final AccountGroupProfileDialog$EditMode editMode;

    private final AccountsTable sourceSelector;

    private final FilterModel filterEditor;

    private final JPanel listsPanel;

    private final JPanel contentPanel;

    /**
     * Shown after a save fails with a ConnectException. While it is visible, setWarningMessage
     * keeps the notification banner hidden.
     */
    private final AdvisorSetupWarningBanner errorBanner;
    
    /**
     * Added only in TemporaryGroup mode. It is visible when the typed name matches an existing
     * group, and buildGroup then runs the edit checks against that group.
     */
    private final AdvisorSetupWarningBanner warningBanner;

    /**
     * Shows the creating or updating message when a save is still running after the timer delay.
     */
    private final AdvisorSetupWarningBanner notificationBanner;

    /**
     * Posted to the event thread with invokeLater after a blank or clashing name is rejected.
     */
    private final Runnable refreshTask;

    /**
     * True only while onAdd or onRemove rebuild the two models. It is reset in a finally block and
     * read through isUpdating.
     */
    private boolean adjusting;

    /**
     * Size argument passed to ComponentUtils.sizeForFont for the name field.
     */
    private static final int DEFAULT_SIZE = 100;

    static {
        EMPTY_INSTANCE = new EmptyAccountButtonBar();
    }
    
    /**
     * Saves the given group; the future is completed when
     * the save has finished.
     */
    protected abstract void saveGroup(Group group,
            CompletableFuture<Boolean> future);

    /**
     * Creates a new dialog in regular mode, either for a new group
     * or for the selected one.
     * @param parent for owner/relativity
     * @param selectedGroup existing group selected to edit
     */
    public AbstractGroupDialog(Window parent,
            Group selectedGroup,
            KeyedItemList<Group> groups,
            KeyedItemList<? extends AccountOwner> owners) {
        // Regular mode shows the name and allocation fields and never adds the warning banner.
        this(parent,
                selectedGroup,
                groups,
                owners,
                AccountGroupProfileDialog$EditMode.Regular);
    }

    /**
     * Creates a new group or edits an existing one, depending on
     * the edit mode.
     * @param parent the owning window
     * @param selectedGroup existing group, if any
     * @param groups existing groups
     * @param owners existing account owners
     * @param mode the edit mode; in "minimum allocation group" mode
     *      the group is named "$FA_MIN_GROUP$"
     */
    public AbstractGroupDialog(Window parent,
            Group selectedGroup,
            KeyedItemList<Group> groups,
            KeyedItemList<? extends AccountOwner> owners,
            AccountGroupProfileDialog$EditMode mode) {
        super(parent);
        typeCombo = new JComboBox<>();
        availableModel = new GroupListModel(this, null);
        selectedModel = new GroupListModel(this, null);
        availableList = new AccountTooltipList(this, availableModel);
        selectedList = new AccountTooltipListAlt(this, selectedModel);
        // Only IDs passing isSelectableAccount are kept, so special accounts and the advisor's own
        // account never reach either list.
        accountIds = getAppContext().getAccountList().getFilteredAccountIds((Filter) AbstractGroupDialog::isSelectableAccount);
        accountList = new ListOfAccts();
        sourceSelector = createSourceSelector();
        filterEditor = createFilterEditor();
        errorBanner = new AdvisorSetupWarningBanner(
                AdvisorSetupTransparentWarning$Type.ERROR,
                Tags.CONNECTION_ERROR.text(),
                false);
        warningBanner = new AdvisorSetupWarningBanner(
                AdvisorSetupTransparentWarning$Type.WARNING,
                Tags.EXISTING_GROUP_WARNING.text(),
                false);
        notificationBanner = new AdvisorSetupWarningBanner(
                AdvisorSetupTransparentWarning$Type.WARNING,
                Tags.SAVE_IN_PROGRESS.text(),
                false);
        refreshTask = new EdtTask(this);
        editedGroup = selectedGroup;
        groupRegistry = groups;
        ownerRegistry = owners;
        editMode = mode;
        // Runs before the available model is first filled, so suppressed, inactive and non-margin
        // bank accounts never appear in it.
        removeUnavailableAccounts();
        setListItems(availableModel, AccountSpec2.fromIds(accountIds));
        
        if (editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup) {
            // the selector reports a matching existing group, if any
            groupNameField = AccountSelector.createForType(Group.class, this::setEditedGroup);
        } else {
            // Other modes get a plain field with no match callback, so editedGroup stays as passed
            // in.
            groupNameField = AccountSelector.create();
        }
        
        // Fills the allocation methods and preselects AvailableEquity. For an edited group, its
        // own type replaces this default further down.
        AllocationBoxFiller.fill(typeCombo, null);
        typeCombo.setSelectedItem("AvailableEquity");
        selectedList.setCellRenderer(new AccountDisplayRenderer());
        JScrollPane selectedScroller = new JScrollPane(
                 selectedList);
        selectedScroller.setBorder(
                new TitledPaneBorder(
                        Tags.SELECTED_ACCOUNTS.text(), BorderStyle.STANDARD));
        selectedScroller.setPreferredSize(
                new Dimension(PANE_WIDTH, PANE_HEIGHT));
        availableList.setCellRenderer(new AccountDisplayRenderer());
        JScrollPane availableScroller =
                new JScrollPane(availableList);
        availableScroller.setBorder(
                new TitledPaneBorder(
                        Tags.AVAILABLE_ACCOUNTS.text(), BorderStyle.STANDARD));
        availableScroller.setPreferredSize(
                new Dimension(PANE_WIDTH, PANE_HEIGHT));
        JPanel buttonPanel = buildButtonPanel();
        listsPanel = buildListsPanel(
                selectedScroller,
                buttonPanel,
                availableScroller);

        contentPanel = new DialogContentPanel(
                this, new BorderLayout());
        contentPanel.add(listsPanel, BorderLayout.CENTER);
        final JPanel optionsPanel = buildOptionsPanel();
        // Sizes the name field for the dialog's font type.
        ComponentUtils.sizeForFont(groupNameField, getFontType(), DEFAULT_SIZE);
        // When editing, members fill the left list first. They are then pruned from accountIds and
        // the right list is rebuilt, so no account shows in both lists.
        if (selectedGroup != null) {
            groupNameField.setText(selectedGroup.getName());
            accountList = selectedGroup.getAccounts();
            setListItems(
                    selectedModel,
                    AccountSpec2.fromAccounts(accountList));
            removeExistingMembers();
            setListItems(availableModel, AccountSpec2.fromIds(accountIds));
            typeCombo.setSelectedItem(selectedGroup.getType());
            // The filter selection is copied only when filters are supported, matching buildGroup,
            // which reads it back under the same check.
            if (getAppContext().getFeatures().isFilterSupported()) {
                filterEditor.setSelection(selectedGroup.getFilterSelection());
            }
        }
        leftArrowButton.setIcon(
                Icons.LEFT_ARROW.getIcon());
        leftArrowButton.addActionListener(
                new AddActionListener(this));
        rightArrowButton.setIcon(
                Icons.RIGHT_ARROW.getIcon());
        rightArrowButton.setHorizontalTextPosition(SwingConstants.LEFT);
        rightArrowButton.addActionListener(
                new RemoveActionListener(this));
        availableList.addListSelectionListener(
                new SelectionEnabledListener(this));
        // The title reads Create when there is no group or in TemporaryGroup mode. It is set only
        // here, so it stays the same if a matching group is found later.
        setTitle(isGroupCreate() ?
                Language.get("Create_Group") :
                Language.get("Edit_Group"));
        // The options panel is the main component. It wraps contentPanel, which in turn holds the
        // lists panel.
        setMainComponent(optionsPanel);
        ComponentUtils.applyFont(
                FontType.MOSAIC.font(), filterEditor);
        // Packs to the preferred sizes set above before positioning the dialog.
        pack();
        positionDialog();
    }
    
    /**
     * Builds a grid in which labels use leftCons and fields use rightCons. Because rightCons has
     * REMAINDER width, each label and field pair ends its own row and banners span full rows.
     * contentPanel gets weighty 1, so it takes any extra height when the dialog grows.
     */
    private JPanel buildOptionsPanel() {
        final JPanel optionsPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints leftCons = new GridBagConstraints();
        leftCons.anchor = GridBagConstraints.WEST;
        leftCons.insets = new Insets(0, 5, 12, 5);
        final GridBagConstraints rightCons = new GridBagConstraints();
        rightCons.weightx = 1;
        rightCons.fill = GridBagConstraints.HORIZONTAL;
        rightCons.gridwidth = GridBagConstraints.REMAINDER;
        rightCons.insets = new Insets(0, 5, 12, 5);
        final GridBagConstraints bottomGridCons = new GridBagConstraints();
        bottomGridCons.weightx = 1;
        bottomGridCons.fill = GridBagConstraints.BOTH;
        bottomGridCons.gridwidth = GridBagConstraints.REMAINDER;
        bottomGridCons.insets = new Insets(10, 5, 10, 5);
        final GridBagConstraints bottomGridConsForContentPanel = new GridBagConstraints();
        bottomGridConsForContentPanel.weightx = 1;
        bottomGridConsForContentPanel.weighty = 1;
        bottomGridConsForContentPanel.fill = GridBagConstraints.BOTH;
        bottomGridConsForContentPanel.gridwidth = GridBagConstraints.REMAINDER;
        bottomGridConsForContentPanel.insets = new Insets(10, 5, 10, 5);
        // In MinimumAllocationGroup mode the name is fixed, so the name field, method combo and
        // all banners are left out and only the lists, plus the source selector if enabled,
        // remain.
        if (editMode != AccountGroupProfileDialog$EditMode.MinimumAllocationGroup) {
            optionsPanel.add(new JLabel(Tags.GROUP_NAME.textWith(":")), leftCons);
            optionsPanel.add(groupNameField, rightCons);
            optionsPanel.add(new JLabel(Tags.ALLOCATION_METHOD.textWith(":")), leftCons);
            optionsPanel.add(typeCombo, rightCons);
            optionsPanel.add(errorBanner, rightCons);
            optionsPanel.add(notificationBanner, rightCons);
            if (editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup) {
                optionsPanel.add(warningBanner, rightCons);
            }
        }
        // The source selector is added only when filters are supported, the same condition under
        // which createSourceSelector attaches its listener.
        if (getAppContext().getFeatures().isFilterSupported()) {
            optionsPanel.add(sourceSelector, bottomGridCons);
        }
        optionsPanel.add(contentPanel, bottomGridConsForContentPanel);
        return optionsPanel;
    }

    /**
     * Lays out one row: members on the left, the arrow column in the middle and available accounts
     * on the right. Both lists share selectedCons with weightx 0.5, so they split extra width
     * evenly, while the button column has weightx 0 and keeps its preferred width.
     */
    private final JPanel buildListsPanel(
            JScrollPane selectedScroller,
            JPanel buttonPanel,
            JScrollPane availableScroller) {
        JPanel listsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints selectedCons = new GridBagConstraints();
        selectedCons.weightx = 0.5;
        selectedCons.weighty = 1;
        selectedCons.fill = GridBagConstraints.BOTH;
        selectedCons.insets = new Insets(5, 0, 5, 0);
        GridBagConstraints buttonPanelCons = new GridBagConstraints();
        buttonPanelCons.weightx = 0;
        buttonPanelCons.weighty = 1;
        buttonPanelCons.fill = GridBagConstraints.BOTH;
        buttonPanelCons.insets = new Insets(5, 10, 5, 10);
        listsPanel.add(selectedScroller, selectedCons);
        listsPanel.add(buttonPanel, buttonPanelCons);
        listsPanel.add(availableScroller, selectedCons);
       return listsPanel;
    }

    /**
     * Returns the panel holding buttons to add to and
     * remove from selected accounts list.
     */
    private final JPanel buildButtonPanel() {
        // Under the modern look and feel, the arrow buttons take the dialog's font.
        if (ModernLookAndFeel.isActive()) {
            leftArrowButton.setFont(getFont());
            rightArrowButton.setFont(getFont());
        }
        final JPanel buttonPanel
            = new JPanel(new GridBagLayout());
        GridBagConstraints flexCons = new GridBagConstraints();
        flexCons.weightx = 1;
        flexCons.weighty = 0.5;
        flexCons.fill = GridBagConstraints.BOTH;
        flexCons.gridwidth
            = GridBagConstraints.REMAINDER;
        flexCons.insets = new Insets(5, 5, 5, 5);
        final GridBagConstraints fixedCons = new GridBagConstraints();
        fixedCons.weightx = 1;
        fixedCons.fill = GridBagConstraints.HORIZONTAL;
        fixedCons.gridwidth
            = GridBagConstraints.REMAINDER;
        fixedCons.insets = new Insets(5, 5, 5, 5);
        // Empty panels above and below each take weighty 0.5 and absorb all spare height, which
        // keeps the two buttons vertically centred. REMAINDER puts each component on its own row.
        buttonPanel.add(new JPanel(), flexCons);
        buttonPanel.add(leftArrowButton, fixedCons);
        buttonPanel.add(rightArrowButton, fixedCons);
        buttonPanel.add(new JPanel(), flexCons);
        
        return buttonPanel;
    }
    
    /**
     * Builds a two-entry source table tagged accts and rsc, labelled from tags.
     */
    private final AccountsTable createSourceSelector() {
        final String RSC_ACCTS_TAG = "accts";
        final String RPT_SVC_TAG = "rsc";
        AccountsTable sourceSelector =
            new AccountsTable(Arrays.asList(
                    new AccountEntry[]{
                            new AccountEntry(RSC_ACCTS_TAG,
                                    Tags.ACCOUNTS_SOURCE.text()),
                            new AccountEntry(RPT_SVC_TAG,
                                    Tags.RSC_SOURCE.text())
                    }));
        SourceSelectionListener listener =
                new SourceSelectionListener(this);
        // The listener is attached only when filters are supported. Otherwise the table is still
        // built but never shown.
        if (getAppContext().getFeatures().isFilterSupported()) {
            sourceSelector.addSourceListener(listener);
        }
       return sourceSelector;
    }
    
    private final FilterModel createFilterEditor() {
        FilterModel helper = new FilterModel();
        // The filter editor uses the dialog's font; the constructor later applies the MOSAIC font
        // to it.
        helper.applyFont(getFont());
        return helper;
    }
    
    @Override
    protected boolean usesButtonPanel() {
        return true;
    }
    @Override
    protected String getDialogDescription() {
        return Tags.GROUP_DIALOG_DESCRIPTION.text();
    }
    /** Places the dialog over its owner and shows it. */
    public void showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Subclasses may return true to forbid saving an edited group under its unchanged name.
     * buildGroup consults this only in its edit branch.
     */
    protected boolean requiresNewName() {
        return false;
    }
    
    /**
     * True with no group to edit, and always true in TemporaryGroup mode, even when a matching
     * group was found.
     */
    private boolean isGroupCreate() {
        return editedGroup == null ||
                editMode == AccountGroupProfileDialog$EditMode.TemporaryGroup;
    }
    
    /**
     * Replaces the contents of the list model with the given items.
     */
    private void setListItems(DefaultListModel<AccountSpec2> listModel,
            AccountSpec2[] items) {
        // Clears the model first so it ends up holding exactly the given items, in array order.
        listModel.removeAllElements();
        for (int i = 0; i < items.length; ++i) {
            listModel.addElement(items[i]);
        }
    }

    /**
     * Removes suppressed, inactive and non-margin bank accounts
     * from the list of available accounts.
     */
    private void removeUnavailableAccounts() {
        // Specs are built before any removal, so ids[i] and accountIds.get(i) refer to the same
        // account for every i the loop visits.
        AccountSpec2[] ids = AccountSpec2.fromIds(accountIds);
        ContractInfo2 info = null;
        // Walks backwards so removing index i never shifts entries still to be checked. For
        // example, with five IDs, removing index 3 leaves indexes 0 to 2 where they were.
        for (int i = accountIds.size() - 1; i >= 0; --i) {
            String id = ids[i].account();
            info = getAppContext().getAccountInfos().getAccountInfo(id);
            if (info.isSuppressed() || info.isInactive() || info.isNonMarginBank()) {
                accountIds.remove(i);
            }
        }
    }
    
    /**
     * Removes all existing group members from the list
     * of available accounts.
     */
    private void removeExistingMembers() {
        // Also walks backwards for the same reason. The match ignores case, so member U123 removes
        // available u123, and continue Outer moves on after the first match.
        Outer: for (int i = accountIds.size() - 1; i >= 0; --i) {
            for (int j = 0; j < accountList.size(); ++j) {
                if (accountIds.get(i)
                 .equalsIgnoreCase(accountList.get(j))) {
                    accountIds.remove(i);
                    continue Outer;
                }
            }
        }
    }
    
    /**
     * Moves the selected available accounts into the group.
     */
    private void onAdd() {
        int[] selectedIndices = availableList.getSelectedIndices();
        // An empty selection leaves both models and the adjusting flag untouched.
        if (selectedIndices.length <= 0) {
            return;
        }
        adjusting = true;
        try {
            // Indexes are handled from highest to lowest so each removal leaves lower ones valid.
            // With selection [1, 3], row 3 is moved first and index 1 still names the same row.
            // The size check skips any index past the model's end.
            for (int i = selectedIndices.length - 1; i >= 0; --i) {
                if (availableModel.size() > selectedIndices[i]) {
                    AccountSpec2 selectedObject = availableModel.get(selectedIndices[i]);
                    selectedModel.addElement(selectedObject);
                    availableModel.remove(selectedIndices[i]);
                    availableList.clearSelection();
                }
            }
            // Both models are refilled in sorted order while adjusting is still true, and the
            // finally block clears the flag even if a step throws.
            setListItems(availableModel,
                    AccountSpec2.sortedFrom(availableModel));
            setListItems(selectedModel,
                    AccountSpec2.sortedFrom(selectedModel));
        } finally {
            adjusting = false;
        }
        // After adjusting is cleared, an event spanning 0 to lastIndex is fired on each model.
        selectedModel.fireIntervalAdded(
                selectedModel, 0,
                selectedModel.lastIndex());
        availableModel.fireIntervalRemoved(
                availableModel, 0,
                availableModel.lastIndex());
    }

    /**
     * Moves the selected group members back to the available accounts.
     */
   private void onRemove() {
        // Mirrors onAdd in the other direction: members go back to the available model, highest
        // index first, then both models are resorted.
        final int[] selectedIndices = selectedList.getSelectedIndices();
        if (selectedIndices.length <= 0) {
            return;
        }
        adjusting = true;
        try {
            for (int i = selectedIndices.length - 1; i >= 0; --i) {
                if (selectedModel.size() > selectedIndices[i]) {
                    AccountSpec2 selectedObject = selectedModel.get(selectedIndices[i]);
                    availableModel.addElement(selectedObject);
                    selectedModel.remove(selectedIndices[i]);
                    selectedList.clearSelection();
                }
            }
            setListItems(availableModel,
                    AccountSpec2.sortedFrom(availableModel));
            setListItems(selectedModel,
                    AccountSpec2.sortedFrom(selectedModel));
        } finally {
            adjusting = false;
        }
        selectedModel.fireIntervalRemoved(
                selectedModel, 0,
                selectedModel.lastIndex());
        availableModel.fireIntervalAdded(
                availableModel, 0,
                availableModel.lastIndex());
    }
    
    /**
     * Sets the various controls in the dialog either
     * enabled or disabled, depending on the flag.
     * @param enabled true if being enabled, false if disabled
     */
    private void setControlsEnabled(boolean enabled) {
        // Includes the primary button. onOk disables everything for the duration of a save, and
        // finishSave enables it again.
        filterEditor.setFiltersEnabled(enabled);
        filterEditor.setEnabled(enabled);
        selectedList.setEnabled(enabled);
        leftArrowButton.setEnabled(enabled);
        rightArrowButton.setEnabled(enabled);
        availableList.setEnabled(enabled);
        groupNameField.setInputEnabled(enabled);
        typeCombo.setEnabled(enabled);
        getPrimaryButton().setEnabled(enabled);
    }
    
    /**
     * Called when "OK" is pressed. Builds and validates the group,
     * disables the controls and hands the group to
     * <code>saveGroup</code>; the dialog is closed once the
     * save has completed successfully.
     *
     * @return always false, the dialog is closed after the save
     */
    @Override
    public final boolean onOk() {
        // buildGroup(true) shows its own error and returns null on any failed check, which leaves
        // the dialog open and its controls enabled.
        final Group group = buildGroup(true);
        if (group != null) {
            CompletableFuture<Boolean> future = new CompletableFuture<>();

            // The message is built once and shared by the timer and finishSave, so the same text
            // is shown and then hidden.
            String saveGroupMsg = isGroupCreate() ?
                    Tags.CREATING_GROUP.format(new String[]{groupNameField.getText()}) :
                    Tags.UPDATING_GROUP.format(new String[]{groupNameField.getText()});
            // The progress message appears only if the save runs past the delay, because
            // onSaveComplete cancels the timer when the future completes.
            DelayedTask timer = DelayedTask.schedule(3000, () -> showSaving(saveGroupMsg));
            
            ConnectionManager conMan = getAppContext().getConnectionManager();
            // This listener holds the future and is registered before saving. onSaveComplete
            // removes it again.
            ConnectionListener listener = new SaveCompletionListener(this, future);

            conMan.addListener(listener);
            // Disabling the primary button keeps OK from starting a second save until finishSave
            // runs.
            setControlsEnabled(false);
            // whenCompleteAsync runs the handler on the default async executor rather than the
            // event thread, which is why onSaveComplete posts its UI work back to the EDT. The
            // handler is attached before saveGroup, so it runs even if the future is completed at
            // once.
            future.whenCompleteAsync((result, error) ->
                    onSaveComplete(conMan, listener, timer,
                            saveGroupMsg, result, error));
            saveGroup(group, future);
        }
        // Always false, so the dialog stays open; onSaveComplete closes it after a normal
        // completion.
        return false;
    }

    /**
     * Lays out the dialog buttons, right aligned.
     */
    @Override
    protected void layoutButtons(JPanel jp) {
        // Right-aligned flow with 5 pixel gaps; the secondary button is added first, so it sits
        // left of the primary.
        jp.setLayout(new FlowLayout(
                FlowLayout.RIGHT, 5, 5));
        jp.add(getSecondaryButton());
        jp.add(getPrimaryButton());
    }
    
    /**
     * Called when the dialog is cancelled. While the error or the
     * notification banner is shown and the group differs from the
     * stored one, the user has to confirm before the dialog closes.
     */
    @Override
    protected void onCancel() {
        // Confirmation is asked only when a banner shows a failed or running save and the form
        // differs from the stored group. Declining keeps the dialog open; otherwise the base class
        // cancels.
        if ((errorBanner.isVisible() || notificationBanner.isVisible())
                && isGroupModified()
                && !StringUtils.confirm(this,
                Tags.DISCARD_CHANGES.text())) {
            return;
        }
        super.onCancel();
    }
    
    /**
     * With displayErrors true, each failed check shows an error and returns null. With false,
     * every check is skipped and the name is not trimmed, but validateGroup and confirmGroup still
     * run.
     */
    private Group buildGroup(boolean displayErrors) {
        // MinimumAllocationGroup mode ignores the name field and always uses the fixed name.
        String strGroupName = editMode == AccountGroupProfileDialog$EditMode.MinimumAllocationGroup ?
            "$FA_MIN_GROUP$" : groupNameField.getText();
            String strGroupType = (String)typeCombo.getSelectedItem();
            FilterSelection filterSelection = null;
            if (getAppContext().getFeatures().isFilterSupported()) {
                filterSelection = filterEditor.getSelection();
            }
            if (displayErrors) {
                // A blank name is rejected before trimming, so a name of only spaces also fails
                // here.
                if (StringUtils.isBlank(strGroupName)) {
                    StringUtils.showError(
                            this, Tags.GROUP_NAME_EMPTY.text());
                    SwingUtilities.invokeLater(refreshTask);
                    return null;
                }
                // Trimming comes before the reserved-name and clash checks, so " All " is rejected
                // just like "All".
                strGroupName = strGroupName.trim();
                // "All" is refused in any letter case. "AllNonProp" is refused only when the
                // context already has that group.
                if ("All".equalsIgnoreCase(strGroupName)) {
                    StringUtils.showError(
                            this, 
                            Tags.RESERVED_GROUP_NAME.format(new String[]{strGroupName}));
                    return null;
                }
                if ("AllNonProp".equalsIgnoreCase(strGroupName)) {
                    if (getAppContext().hasAllNonPropGroup()) {
                        StringUtils.showError(
                                this, 
                                Tags.RESERVED_GROUP_NAME.format(new String[]{strGroupName}));
                        return null;
                    }
                }
                // A group needs at least one member in the left list.
                if (selectedModel.isEmpty()) {
                    StringUtils.showError(
                            this, Tags.NO_ACCOUNTS_SELECTED.text());
                    return null;
                }
                // the name must not be an account id or an account alias
                Set<String> existingAcctSet = new HashSet<String>(
                        getAppContext().getAccountList().getAccountIds());
                // The set gets every account ID plus each account's alias. contains is
                // case-sensitive here, unlike the reserved-name checks.
                for (String account : getAppContext().getAccountList().getAccountIds()) {
                    existingAcctSet.add(getAppContext()
                            .getFAController()
                            .getAccountAlias(account));
                }
                if (existingAcctSet.contains(strGroupName)) {
                    StringUtils.showError(this, 
                        Language.format("Cannot_use_account_id", new String[]{strGroupName}));
                    SwingUtilities.invokeLater(refreshTask);
                    return null;
                }
                // A filter selection that reports itself invalid blocks the save only when filters
                // are supported.
                if (getAppContext().getFeatures().isFilterSupported()
                        && filterSelection != null && !filterSelection.isValid()) {
                    StringUtils.showError(this,
                            Tags.INVALID_FILTER.text());
                    return null;
                }
                // a new group needs an unused name; an edited one only
                // when it is renamed
                if (isGroupCreate() && !warningBanner.isVisible()) {
                    // A new name must not be a key in either registry. A TemporaryGroup match,
                    // shown by the warning banner, goes to the else branch instead.
                    if (groupRegistry.containsKey(strGroupName)
                            || ownerRegistry.containsKey(strGroupName)) {
                        StringUtils.showError(this, 
                            Tags.GROUP_NAME_IN_USE.text());
                        SwingUtilities.invokeLater(refreshTask);
                        return null;
                    }
                } else {
                    // Reached when editing, or in TemporaryGroup mode with a matched group. An
                    // unchanged name skips the clash checks, since the group already owns it:
                    // saving Growth as Growth passes, while saving it as Income fails if a group
                    // or owner named Income exists.
                    String oldValue = editedGroup.getName();
                    boolean isNameEqual =
                            StringUtils.textEquals(oldValue, strGroupName);
                    // Only subclasses returning true from requiresNewName reject an unchanged
                    // name.
                    if (requiresNewName() && isNameEqual) {
                        StringUtils.showError(this, 
                                Tags.GROUP_NAME_IN_USE.text());
                        SwingUtilities.invokeLater(refreshTask);
                        return null;
                    }
                    if (!isNameEqual) {
                        if (groupRegistry.containsKey(strGroupName)) {
                            StringUtils.showError(this, 
                                Tags.GROUP_NAME_IN_USE.text());
                            SwingUtilities.invokeLater(refreshTask);
                            return null;
                        }
                        if (ownerRegistry.containsKey(strGroupName)) {
                            StringUtils.showError(this, 
                                    Tags.GROUP_NAME_IN_USE.text());
                            SwingUtilities.invokeLater(refreshTask);
                            return null;
                        }
                    }
                }
            }
            // build the group object using
            // the list of ids
            accountList = AccountSpec2.toListOfAccts(
                    AccountSpec2.fromModel(selectedModel));
            // Members come from the left model, which is kept sorted after each move. accountList
            // is overwritten as a side effect.
            Group group = new Group(
                  strGroupName, accountList, strGroupType);
            group.setFilterSelection(filterSelection);
            FAController controller = getAppContext().getFAController();
            // Refusal by the controller's validation or confirmation also yields null.
            if (!controller.validateGroup(group)) {
                return null;
            }
            // Confirmation text depends on isGroupCreate, so TemporaryGroup mode always uses the
            // create wording.
            if (!getAppContext().getFAController().confirmGroup(group,
                    isGroupCreate() ?
                Tags.CREATE_GROUP.text() :
                Tags.MODIFY_GROUP.text())) {
                return null;
            }
            return group;
    }
    
    private boolean isGroupModified() {
        // A group that cannot be built counts as modified, so onCancel then asks for confirmation.
        Group group = buildGroup(false);
        if (group == null) {
            return true;
        }
        // Compares the form's group with the controller's stored group under the same name. A name
        // with no stored group compares against null.
        boolean result = StringUtils.objectsEqual(
                group,
                    getAppContext()
                    .getFAController()
                    .getGroups()
                    .get(group
                            .getName()));
        return !result;
    }
    
    /**
     * Called when the connection is lost while saving: shows the
     * error banner and registers a listener with the connection
     * manager.
     */
    private void onConnectionError() {
        // The banner is shown through runOnEdt because this runs from the async completion
        // handler. A reload listener is then registered with the connection manager.
        StringUtils.runOnEdt(this::showError);
        AdvisorSetupReloadListener listener = new AdvisorSetupReloadListener(this);
        getAppContext().getConnectionManager().addListener(listener);
    }
    
    /**
     * Sets the warning message and visibility based on the
     * specified flag.
     */
    private void setWarningMessage(
            String warningMessage, boolean show) {
        // The message is replaced only when showing, so hiding keeps the old text. The
        // notification stays hidden while the error banner is up.
        if (show) {
            notificationBanner.setMessage(warningMessage);
        }
        notificationBanner.setVisible(show && !errorBanner.isVisible());
        AdvisorSetupWarningBanner.updateLayout(this,
                errorBanner, notificationBanner, warningBanner);
    }
    
    /**
     * Sets the visibility of the error message.
     */
    private void setErrorVisible(boolean show) {
        // Showing or hiding the error always hides the notification. The layout update here passes
        // only the error and warning banners.
        errorBanner.setVisible(show);
        notificationBanner.setVisible(false); // also hides the notification
        AdvisorSetupWarningBanner.updateLayout(this, errorBanner, warningBanner);
    }
    
    private void setWarningVisible(boolean show) {
        // Called through setEditedGroup; the layout is refreshed with all three banners.
        warningBanner.setVisible(show);
        AdvisorSetupWarningBanner.updateLayout(this, errorBanner, notificationBanner, warningBanner);
    }
    
    /**
     * Shows the error banner in the dialog.
     */
    private void showError() {
        // Passed as a method reference to runOnEdt from onConnectionError.
        setErrorVisible(true);
    }
    
    /**
     * Called when the future passed to
     * <code>saveGroup</code> completes.
     */
    private void onSaveComplete(ConnectionManager conMan,
            ConnectionListener listener,
            DelayedTask timerTask,
            String saveGroupMsg,
            Boolean result,
            Throwable throwable) {
        // The listener and timer are released first, whatever the outcome.
        conMan.removeListener(listener);
        timerTask.cancel();
        // finishSave is queued on the EDT for success and failure alike, so controls are
        // re-enabled and the progress message hidden either way.
        Runnable nextStep = () -> finishSave(saveGroupMsg);
        SwingUtilities.invokeLater(nextStep);
        // A ConnectException shows the error banner and leaves the dialog open. Any other error is
        // logged and also leaves it open.
        if (throwable != null) {
            if ((throwable
                    instanceof ConnectException)) {
                onConnectionError();
                return;
            }
            LOGGER.catching(throwable);
            return;
        }
        // Normal completion closes the dialog whatever the Boolean result holds, with dispose run
        // on the event thread.
        nextStep = () -> closeDialog();
        StringUtils.runOnEdt(nextStep);
    }
    
    private void closeDialog() {
        dispose();
    }
    
    /**
     * Restores controls to enabled state and hides
     * the progress message.
     */
    private void finishSave(String saveGroupMsg) {
        // Runs on the event thread after every completed save, even when closeDialog is also
        // queued.
        setControlsEnabled(true);
        setWarningMessage(saveGroupMsg, false);
    }

    /**
     * Timer action showing the progress message when
     * saving takes more than three seconds.
     */
    private void showSaving(String saveGroupMsg) {
        // Timer action; the text is the message built in onOk.
        setWarningMessage(saveGroupMsg, true);
    }
    
    /**
     * Name-field callback in TemporaryGroup mode. A null group hides the warning banner, so
     * buildGroup goes back to the create-time clash checks.
     */
    private void setEditedGroup(Group group) {
        this.editedGroup = group;
        setWarningVisible(group != null);
    }
    
    /**
     * Tells whether the account may be offered for grouping.
     */
    private static boolean isSelectableAccount(String id) {
        // Special accounts are excluded, and so is the logged-in advisor account, compared with
        // textEquals.
        if (AccountAdditionInfo.isSpecialAccount(id)) {
            return false;
        }
        return !StringUtils.textEquals(id, getAppContext().getLoginInfo().getAdvisorAccount());
    }

    /**
     * Returns the field holding the group name.
     */
    static AccountSelector getNameField(AbstractGroupDialog dialog) {
        // These package-private static accessors give other classes in the package, including
        // those the constructor passes this dialog to, reach into private members.
        return dialog.groupNameField;
    }

    static JPanel getListsPanel(AbstractGroupDialog dialog) {
        return dialog.listsPanel;
    }

    static FilterModel getFilterEditor(AbstractGroupDialog dialog) {
        return dialog.filterEditor;
    }
    
    static void triggerAdd(AbstractGroupDialog dialog) {
        // Runs the same move as the left arrow button.
        dialog.onAdd();
    }
    
    static void triggerRemove(AbstractGroupDialog dialog) {
        // Runs the same move as the right arrow button.
        dialog.onRemove();
    }

    static JList getAvailableList(AbstractGroupDialog dialog) {
        return dialog.availableList;
    }

    static GroupListModel getAvailableModel(AbstractGroupDialog dialog) {
        return dialog.availableModel;
    }
    
    /**
     * Returns the left arrow button, the one that adds accounts to the group.
     */
    static JButton getFirstButton(AbstractGroupDialog dialog) {
        return dialog.leftArrowButton;
    }
    
    static JPanel getContentPanel(AbstractGroupDialog dialog) {
        return dialog.contentPanel;
    }
    
    private static ClientContext getAppContext() {
        // Every context lookup, including the one from static isSelectableAccount, goes through
        // the ClientContext singleton.
        return ClientContext.getInstance();
    }

    static ClientContext getClient() {
        return getAppContext();
    }
    
    static void forceErrorVisible(AbstractGroupDialog dialog, boolean visible) {
        // Shows or hides the error banner from outside, with the same side effect of hiding the
        // notification.
        dialog.setErrorVisible(visible);
    }
    
    static boolean isUpdating(AbstractGroupDialog dialog) {
        // True only during the model rebuild inside onAdd or onRemove.
        return dialog.adjusting;
    }

    static Logger getLogger() {
        return LOGGER;
    }
}
