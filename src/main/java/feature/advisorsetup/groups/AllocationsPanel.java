/*
 * Builds a screen with a table of the controller's allocation groups, or of groups with their
 * profiles in group mode, and a toolbar of buttons that act on the selected row. The constructor
 * picks the mode once. It stores sorted snapshots of the controller's groups and profiles in two
 * lists shared with the table model, then registers change listeners that later refill those lists
 * through refresh. Handlers read the single selected row and either open an editing dialog or
 * delete through PartitionStorage with a callback. Static helpers at the end let the package's
 * table, dialogs and callbacks reach the private operations.
 */
package feature.advisorsetup.groups;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import jclient.ClientContext;

import advisor.Account2;
import advisor.AllocationInputs;
import advisor.AllocationType;
import advisor.FAController;
import advisor.FileTypeComboBox;
import advisor.ImportController;
import advisor.KeyedItemList;
import advisor.ValidationController;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jfix.PresetValueHandle;

import belvalio.WindowsSettings;

import veldaren.CellUI;
import veldaren.OrderListener;

import jutils.StringUtils;

import feature.advisorsetup.AdvisorSetupPanel;
import feature.advisorsetup.AllocationRef;
import feature.advisorsetup.FlaggedAccountsView;
import feature.advisorsetup.HelpPanel;
import feature.advisorsetup.core.AdvisorTable;
import feature.messages.Messages;
import feature.partitions.storage.PartitionStorage;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AllocationsPanel extends JPanel implements AdvisorSetupPanel
{
    private static final Logger LOG = LogManager.getLogger(AllocationsPanel.class);

    static Logger getLogger() {
        return LOG;
    }
    private final JButton createButton = new CellUI(Tags.CREATE.text());
    private final JButton duplicateButton = new CellUI(Tags.DUPLICATE.text());
    private final JButton editButton = new CellUI(Tags.EDIT.text());
    private final JButton deleteButton = new CellUI(Tags.DELETE.text());
    private final JButton viewFlaggedButton = new CellUI(Tags.VIEW_FLAGGED_ACCOUNTS.text());
    private final JButton importButton = new CellUI(Tags.IMPORT.text());
    private final JButton exportButton = new CellUI(Tags.EXPORT.text());
    private final JButton validateButton = new CellUI(Tags.VALIDATE.text());
    /**
     * All eight buttons in a fixed-size list. getChildComponents returns it, and setButtonSize
     * sizes each one, including a validate button that may be hidden.
     */
    private final List<JButton> buttons;
    private final TagLabel titleLabel;
    /**
     * Sorted snapshot of the controller's groups. The same instance goes to the table model, so
     * refresh clears and refills it in place rather than replacing it. In the non-group view its
     * indexes match the table rows.
     */
    private final List<Group> groups;
    private final List<AllocationProfile> profiles;
    /**
     * Only one of this and profileTableModel is set, depending on the mode seen in the
     * constructor; the other stays null.
     */
    private GroupTableModel groupTableModel;
    private GroupProfileTableModel profileTableModel;
    private final AdvisorTable table;
    private final ItemList host;
    private OrderListener toolBar;
    /**
     * Set only if isActive was true during construction, so it can be null; refresh checks for
     * that.
     */
    private HelpPanel helpPanel;
    /**
     * Calls the controller's reload(true); handed to the import and validation controllers.
     */
    private final AllocationInputs reloadAction;
    
    @Override
    public JComponent getContent()
    {
        return this.table;
    }
    
    @Override
    public JLabel getTitleLabel()
    {
        return this.titleLabel;
    }
    
    @Override
    public List<JButton> getChildComponents()
    {
        return this.buttons;
    }
    
    @Override
    public HelpPanel getMessagePanel()
    {
        return this.helpPanel;
    }
    
    @Override
    public boolean isActive()
    {
        return hasAllocations();
    }
    
    private static ClientContext getClient()
    {
        return ClientContext.instance();
    }
    
    private static FAController getFAController()
    {
        return getClient().faController();
    }

    /** The advisor's allocation controller, for the group and profile callbacks. */
    static FAController getFAControllerAccess()
    {
        return getFAController();
    }
    
    private static boolean isGroupMode()
    {
        return getClient().features().groupModeEnabled();
    }
    
    private static Vector<Group> getGroups()
    {
        return getFAController().allocations().groups().items();
    }
    
    private static PresetValueHandle getGroupSettings()
    {
        return getClient().presets().groupPresets();
    }
    
    private static Vector<AllocationProfile> getProfiles()
    {
        return getFAController().allocations().profiles().items();
    }
    
    private static PresetValueHandle getProfileSettings()
    {
        return getClient().presets().profilePresets();
    }
    
    public static boolean hasAllocations()
    {
        // True only when there are no groups (and also no profiles, if profiles are enabled), the
        // intro message is enabled, and a group or profile preset is set. Example: with profiles
        // enabled, no groups and two profiles this gives false, so the constructor builds no help
        // panel.
        return (getClient().features().profilesEnabled() ? getGroups().isEmpty() && getProfiles().isEmpty() : getGroups().isEmpty()) && Messages.ALLOCATIONS_INTRO.isEnabled() && (getGroupSettings().isSet() || getProfileSettings().isSet());
    }
    
    AllocationsPanel(ItemList host)
    {
        this.buttons = Arrays.asList(new JButton[]{this.createButton, this.duplicateButton, this.editButton, this.deleteButton, this.viewFlaggedButton, this.importButton, this.exportButton, this.validateButton});
        this.titleLabel = Tags.ALLOCATIONS.createTitleLabel();
        this.reloadAction = AllocationsPanel::setupFilters;
        this.host = host;
        Vector<Group> groups = getGroups();
        // Held as ArrayLists the panel owns, so refresh can clear and refill them without
        // modifying the controller's vectors.
        this.groups = new ArrayList(sortGroups(groups));
        Vector<AllocationProfile> profiles = getProfiles();
        this.profiles = new ArrayList(sortProfiles(profiles));
        // The mode is read here to choose the model and the table; the mode-dependent methods
        // below read isGroupMode again on each call.
        if (isGroupMode())
        {
            this.profileTableModel = new GroupProfileTableModel(this.groups, this.profiles);
            this.table = new AllocationsTable(this, this.profileTableModel, null);
        }
        else
        {
            this.groupTableModel = new GroupTableModel(this.groups);
            this.table = new DataSource(this, this.groupTableModel, null);
        }
        // This is the only place the help panel is created; refresh can update it but never builds
        // one.
        if (isActive()) {
            this.helpPanel = new HelpPanel(this, Messages.ALLOCATIONS_INTRO, Tags.ALLOCATIONS_HELP, getGroupSettings(), getProfileSettings());
        }
        setupButtons();
        applyLayout();
        // Listeners come last because their callbacks run refresh, which needs the table models
        // built above.
        getFAController().changeListeners().addProfilesListener(this::onProfilesChanged);
        getFAController().changeListeners().addGroupsListener(this::onGroupsChanged);
    }
    
    private static final List<AllocationProfile> sortProfiles(List<AllocationProfile> profiles)
    {
        List<AllocationProfile> sorted = new ArrayList(profiles);
        // Profiles are ordered by the ButtonActionHandler comparator, while groups below are
        // ordered by name.
        sorted.sort(new ButtonActionHandler());
        return sorted;
    }
    
    private static List<Group> sortGroups(List<Group> groups)
    {
        List<Group> sorted = new ArrayList(groups);
        sorted.sort(AllocationsPanel::compareGroups);
        return sorted;
    }
    
    private void setupButtons()
    {
        // These act on a selection, so they start disabled until onSelectionChanged sees a
        // suitable row.
        this.duplicateButton.setEnabled(false);
        this.editButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.viewFlaggedButton.setEnabled(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the one row every
        // action works on.
        this.table.getSelectionModel().setSelectionMode(0);
        this.table.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
        this.createButton.addActionListener(this::onCreateClicked);
        this.duplicateButton.addActionListener(this::onDuplicateClicked);
        this.editButton.addActionListener(this::onEditClicked);
        this.deleteButton.addActionListener(this::onDeleteClicked);
        this.viewFlaggedButton.addActionListener(this::onViewFlaggedAccounts);
        this.importButton.addActionListener(this::onImportClicked);
        this.exportButton.addActionListener(this::onExportClicked);
        // With validation hidden the button gets no listener, and createToolBar leaves it out.
        if (getClient().features().validationHidden()) {
            this.validateButton.setVisible(false);
        } else {
            this.validateButton.addActionListener(this::onValidateClicked);
        }
    }
    
    @Override
    public OrderListener getConfigurationPanel()
    {
        // Built on the first request and cached, so every caller gets the same toolbar.
        if (this.toolBar == null) {
            this.toolBar = createToolBar();
        }
        return this.toolBar;
    }
    
    private OrderListener createToolBar()
    {
        OrderListener toolBar = new OrderListener();
        toolBar.add(this.createButton);
        toolBar.add(this.host.createSeparator());
        toolBar.add(this.duplicateButton);
        toolBar.add(this.editButton);
        toolBar.add(this.deleteButton);
        // When this feature is off, the flagged-accounts button is still wired and toggled by the
        // selection; it is just not placed on the toolbar.
        if (getClient().features().flaggedAccountsEnabled()) {
            toolBar.add(this.viewFlaggedButton);
        }
        toolBar.add(this.host.createSeparator());
        toolBar.add(this.importButton);
        toolBar.add(this.exportButton);
        toolBar.add(this.host.createSeparator());
        if (!getClient().features().validationHidden()) {
            toolBar.add(this.validateButton);
        }
        return toolBar;
    }
    
    private void refresh()
    {
        List<Group> groups = getGroups();
        List<Group> sorted = sortGroups(groups);
        // The lists are final and shared with the table models, so they are refilled rather than
        // reassigned.
        this.groups.clear();
        this.groups.addAll(sorted);
        List<AllocationProfile> profiles = getProfiles();
        List<AllocationProfile> sortedp = sortProfiles(profiles);
        this.profiles.clear();
        this.profiles.addAll(sortedp);
        // The group-and-profile model is handed both lists again, while the group model reloads
        // from the list it already holds.
        if (isGroupMode())
        {
            this.profileTableModel.setData(this.groups, this.profiles);
        }
        else
        {
            this.groupTableModel.reload();
        }
        // Runs only when allocations now exist (isActive is false) and a help panel was built at
        // construction.
        if (!isActive() && this.helpPanel != null)
        {
            this.helpPanel.update();
        }
    }
    
    private void onCreate()
    {
        // Group mode opens the combined group-and-profile dialog; otherwise a plain group dialog
        // opens. Both get the controller's group and profile lists.
        if (isGroupMode())
        {
            onCreateProfileInGroup();
        }
        else
        {
            Account2 allocations = getFAController().allocations();
            KeyedItemList groups = allocations.groups();
            KeyedItemList profiles = allocations.profiles();
            ((AbstractGroupDialog) new CreateGroupDialog(this, getClient().mainWindow(), null, groups, profiles)).showDialog();
        }
    }
    
    private void onCreateProfileInGroup()
    {
        Account2 allocations = getFAController().allocations();
        KeyedItemList groups = allocations.groups();
        KeyedItemList profiles = allocations.profiles();
        ((AbstractGroupProfileDialog) new CreateGroupAndProfileDialog(this, getClient().mainWindow(), null, groups, profiles)).showDialog();
    }
    
    private Group getSelectedGroup()
    {
        int row = this.table.getSelectedRow();
        return getGroupAt(row);
    }
    
    /**
     * Indexes this.groups directly, so it matches table rows in the non-group view. Out-of-range
     * rows give null. For example, no selection gives row -1, and with three groups row 3 also
     * gives null.
     */
    private Group getGroupAt(int row)
    {
        int size = this.groups.size();
        if (row >= 0) {
            if (row < size) {
                return this.groups.get(row);
            }
        }
        return null;
    }
    
    private void onEdit()
    {
        // In group mode, a row holding a profile opens the profile editor; otherwise the row's
        // group opens in the combined dialog, which ignores a null group.
        if (isGroupMode())
        {
            if (getSelectedProfile() != null) {
                openProfileEditor(this.getSelectedProfile(), false);
                return;
            }
            openGroupCreator(getSelectedGroupInProfileMode(), false);
        }
        else
        {
            Group selectedGroup = getSelectedGroup();
            if (selectedGroup != null) {
                openGroupEditor(selectedGroup, false);
            }
        }
    }
    
    private void onDuplicate()
    {
        // Same routing as onEdit, but with the duplicate flag set to true.
        if (isGroupMode())
        {
            if (getSelectedProfile() != null) {
                openProfileEditor(this.getSelectedProfile(), true);
                return;
            }
            openGroupCreator(getSelectedGroupInProfileMode(), true);
        }
        else
        {
            Group selectedGroup = getSelectedGroup();
            if (selectedGroup != null) {
                openGroupEditor(selectedGroup, true);
            }
        }
    }
    
    private void openGroupEditor(Group group, boolean duplicate)
    {
        // Null groups and linked HF groups get no dialog. The WindowsSettings.deepCopy result is
        // passed to the dialog as the original, alongside the live group.
        if (group != null) {
            if (!group.isLinkedHFGroup()) {
                Group originalCopy = (Group) WindowsSettings.deepCopy(group);
                Account2 allocations = getFAController().allocations();
                KeyedItemList groups = allocations.groups();
                KeyedItemList profiles = allocations.profiles();
                ((AbstractGroupDialog) new EditGroupDialog(this, getClient().mainWindow(), group, groups, profiles, duplicate, originalCopy)).showDialog();
            }
        }
    }
    
    public void viewGroup(Group group)
    {
        openGroupCreator(group, false);
    }
    
    private void openGroupCreator(Group group, boolean duplicate)
    {
        // Group-mode counterpart of openGroupEditor: it keeps the same null and linked HF checks
        // and opens EditGroupAndProfileDialog instead.
        if (group != null) {
            if (!group.isLinkedHFGroup()) {
                Group originalCopy = (Group) WindowsSettings.deepCopy(group);
                Account2 allocations = getFAController().allocations();
                KeyedItemList groups = allocations.groups();
                KeyedItemList profiles = allocations.profiles();
                ((AbstractGroupProfileDialog) new EditGroupAndProfileDialog(this, getClient().mainWindow(), group, groups, profiles, duplicate, originalCopy)).showDialog();
            }
        }
    }
    
    private void openProfileEditor(AllocationProfile profile, boolean duplicate)
    {
        // With no profile, nothing opens. Profiles get no linked HF check.
        if (profile == null) {
            return;
        }
        AllocationProfile originalCopy = (AllocationProfile) WindowsSettings.deepCopy(profile);
        Account2 allocations = getFAController().allocations();
        KeyedItemList profiles = allocations.profiles();
        KeyedItemList groups = allocations.groups();
        ((AbstractGroupProfileDialog) new EditProfileTask(this, ClientContext.instance(), getClient().mainWindow(), profile, groups, profiles, duplicate, originalCopy)).showDialog();
    }
    
    private void deleteProfile(AllocationProfile profile)
    {
        // No confirmation is asked here because onDelete asks before calling. The storage delete
        // is keyed by the type "Profile" and the profile name, with DeleteProfileCallback
        // attached.
        DeleteProfileCallback callback = new DeleteProfileCallback(this, profile);
        LOG.info("AllocationsPanel-delete-profile: {}", profile.getName());
        PartitionStorage.instance().delete("Profile", profile.getName(), callback);
    }
    
    private void deleteGroup(Group group)
    {
        DeleteGroupCallback callback = new DeleteGroupCallback(this, group);
        // Linked HF groups are refused with an error log and never reach storage.
        if (group.isLinkedHFGroup())
        {
            LOG.error("GroupsPanel-delete-group HF Linked failed: {}", group.getName());
            return;
        }
        LOG.info("GroupsPanel-delete-group: {}", group.getName());
        PartitionStorage.instance().delete("Group", group.getName(), callback);
    }
    
    private AllocationProfile getSelectedProfile()
    {
        int row = this.table.getSelectedRow();
        return getProfileAt(row);
    }
    
    private AllocationProfile getProfileAt(int row)
    {
        // Looks up the row's GroupOrProfile entry in the group-and-profile model; a row with no
        // entry gives null. Needs group mode, since profileTableModel is null otherwise.
        GroupOrProfile groupOrProfile = this.profileTableModel.getRow(row);
        if (groupOrProfile == null) {
            return null;
        }
        groupOrProfile = this.profileTableModel.getRow(row);
        return groupOrProfile.getProfile();
    }
    
    private Group getSelectedGroupInProfileMode()
    {
        int row = this.table.getSelectedRow();
        return getGroupForRow(row);
    }
    
    private Group getGroupForRow(int row)
    {
        // Same lookup as getProfileAt, but it returns the entry's group.
        GroupOrProfile groupOrProfile = this.profileTableModel.getRow(row);
        if (groupOrProfile == null) {
            return null;
        }
        groupOrProfile = this.profileTableModel.getRow(row);
        return groupOrProfile.getGroup();
    }
    
    private void onDelete()
    {
        Group selectedGroup;
        if (isGroupMode())
        {
            AllocationProfile selectedProfile;
            // A profile row is offered for deletion first, and a confirmed delete skips the group
            // step. If that prompt is declined, the same row is then checked for a group.
            if ((selectedProfile = getSelectedProfile()) != null) {
                // The prompt is filled with the lower-cased Tags.PROFILE text.
                if (StringUtils.confirm(this, Tags.DELETE_CONFIRM.format(new String[]{Tags.PROFILE.text().toLowerCase()}))) {
                    deleteProfile(selectedProfile);
                    return;
                }
            }
            if ((selectedGroup = getSelectedGroupInProfileMode()) != null) {
                if (StringUtils.confirm(this, Tags.DELETE_CONFIRM.format(new String[]{Tags.GROUP.text().toLowerCase()}))) {
                    deleteGroup(selectedGroup);
                }
            }
        }
        else if ((selectedGroup = getSelectedGroup()) != null) {
            if (StringUtils.confirm(this, Tags.DELETE_CONFIRM.format(new String[]{Tags.GROUP.text().toLowerCase()}))) {
                deleteGroup(selectedGroup);
            }
        }
    }
    
    private void onViewFlaggedAccounts(ActionEvent event)
    {
        Group group;
        AllocationProfile profile;
        // Opens the flagged view for a profile or a group, identified by its name and
        // AllocationType, and passes along the click event.
        if (isGroupMode())
        {
            if (getSelectedProfile() != null)
            {
                profile = getSelectedProfile();
                String profileName = profile.getName();
                FlaggedAccountsView.show(new AllocationRef(profileName, AllocationType.PROFILE), event);
                return;
            }
            if ((group = getSelectedGroupInProfileMode()) != null)
            {
                String groupName = group.getName();
                FlaggedAccountsView.show(new AllocationRef(groupName, AllocationType.GROUP), event);
            }
        }
        else if ((group = getSelectedGroup()) != null)
        {
            String groupName = group.getName();
            FlaggedAccountsView.show(new AllocationRef(groupName, AllocationType.GROUP), event);
        }
    }
    
    private void onImport()
    {
        // Each click builds a new controller and hands it reloadAction.
        ImportController controller = new ImportController();
        controller.runImport(this.reloadAction);
    }
    
    private void onExport()
    {
        FileTypeComboBox exportAction = new FileTypeComboBox();
        exportAction.showDialog();
    }
    
    private void onValidate()
    {
        ValidationController controller = new ValidationController();
        controller.showValidationWindow(this.reloadAction);
    }
    
    public void setButtonSize(Dimension size)
    {
        // Each button gets the given size as both its minimum and preferred size.
        this.buttons.forEach((e) ->
        {
            applySize(size, e);
        });
    }
    
    void setHighlight(boolean isHighlighted)
    {
        this.table.goPink(isHighlighted);
    }
    
    private static void setHoverCursor(JComponent component, Cursor hoverCursor, Predicate<MouseEvent> predicate)
    {
        // The listener gets the predicate, the component and the cursor. AllocationsTable uses
        // this with a hand cursor over highlighted cells.
        component.addMouseMotionListener(new CursorHoverListener(predicate, component, hoverCursor));
    }
    
    private static void applySize(Dimension size, JButton button)
    {
        button.setMinimumSize(size);
        button.setPreferredSize(size);
    }
    
    private void onValidateClicked(ActionEvent event)
    {
        onValidate();
    }
    
    private void onExportClicked(ActionEvent event)
    {
        onExport();
    }
    
    private void onImportClicked(ActionEvent event)
    {
        onImport();
    }
    
    private void onDeleteClicked(ActionEvent event)
    {
        onDelete();
    }
    
    private void onEditClicked(ActionEvent event)
    {
        onEdit();
    }
    
    private void onDuplicateClicked(ActionEvent event)
    {
        onDuplicate();
    }
    
    private void onCreateClicked(ActionEvent event)
    {
        onCreate();
    }
    
    private void onSelectionChanged(ListSelectionEvent event)
    {
        Group group;
        boolean enable;
        if (isGroupMode())
        {
            // Profile rows have no group and stay editable
            group = getSelectedGroupInProfileMode();
            enable = group == null || !group.isLinkedHFGroup();
        }
        else
        {
            group = getSelectedGroup();
            // Outside group mode a real selection is required, so with no row selected the buttons
            // stay disabled.
            enable = group != null && !group.isLinkedHFGroup();
        }
        this.duplicateButton.setEnabled(enable);
        this.editButton.setEnabled(enable);
        this.deleteButton.setEnabled(enable);
        // Needs a group that reports flagged accounts for this client, so with no group, as on a
        // profile row, this button stays disabled.
        this.viewFlaggedButton.setEnabled(enable && group != null && group.hasFlaggedAccounts(getClient()));
    }
    
    private static int compareGroups(Group g1, Group g2)
    {
        // Orders groups by name through StringUtils.compare.
        return StringUtils.compare(g1.getName(), g2.getName());
    }
    
    private void onGroupsChanged()
    {
        // Change notifications only schedule refresh through StringUtils.runOnEdt instead of
        // running it inside the listener.
        StringUtils.runOnEdt(this::refresh);
    }
    
    private void onProfilesChanged()
    {
        StringUtils.runOnEdt(this::refresh);
    }
    
    private static void setupFilters()
    {
        getClient().faController().reload(true);
    }
    
    // Accessors for the table, dialogs and callbacks of this package
    
    static void installHoverCursor(JComponent component, Cursor cursor, Predicate predicate)
    {
        setHoverCursor(component, cursor, predicate);
    }
    
    /** Selects the row of the group and scrolls it into view. */
    static void showGroup(AllocationsPanel panel, Group group)
    {
        // Scans the table rows and selects the first whose group equals the given one; a null
        // group or no match leaves the selection alone. Rows map through getGroupAt, which uses
        // the non-group list indexes.
        for (int row = 0; row < panel.table.getRowCount(); row++) {
            if (group != null && group.equals(panel.getGroupAt(row))) {
                panel.selectRow(row);
                return;
            }
        }
    }

    /** Selects the row of the profile and scrolls it into view. */
    static void showProfile(AllocationsPanel panel, AllocationProfile profile)
    {
        // Same scan, but through getProfileAt, which reads profileTableModel and so needs group
        // mode.
        for (int row = 0; row < panel.table.getRowCount(); row++) {
            if (profile != null && profile.equals(panel.getProfileAt(row))) {
                panel.selectRow(row);
                return;
            }
        }
    }

    private void selectRow(int row)
    {
        // Changing the selection fires the selection listener, so the buttons follow. The row's
        // column-0 cell is then scrolled into view.
        this.table.getSelectionModel().setSelectionInterval(row, row);
        this.table.scrollRectToVisible(this.table.getCellRect(row, 0, true));
    }

    static AllocationProfile profileAt(AllocationsPanel panel, int row)
    {
        return panel.getProfileAt(row);
    }
    
    static void editProfile(AllocationsPanel panel, AllocationProfile profile, boolean duplicate)
    {
        panel.openProfileEditor(profile, duplicate);
    }
    
    static Group groupForRow(AllocationsPanel panel, int row)
    {
        return panel.getGroupForRow(row);
    }
    
    static void editGroupAndProfile(AllocationsPanel panel, Group group, boolean duplicate)
    {
        panel.openGroupCreator(group, duplicate);
    }
    
    /**
     * Null outside group mode.
     */
    static GroupProfileTableModel getProfileTableModel(AllocationsPanel panel)
    {
        return panel.profileTableModel;
    }
    
    static Group groupAt(AllocationsPanel panel, int row)
    {
        return panel.getGroupAt(row);
    }
    
    static void editGroup(AllocationsPanel panel, Group group, boolean duplicate)
    {
        panel.openGroupEditor(group, duplicate);
    }
    
    static Logger logger()
    {
        return LOG;
    }
    
    static void refreshPanel(AllocationsPanel panel)
    {
        panel.refresh();
    }
    
    /**
     * Goes through deleteGroup, so linked HF groups are still refused.
     */
    static void removeGroup(AllocationsPanel panel, Group group)
    {
        panel.deleteGroup(group);
    }
    
    static void removeProfile(AllocationsPanel panel, AllocationProfile profile)
    {
        panel.deleteProfile(profile);
    }
    
    static FAController faController()
    {
        return getFAController();
    }
}
