/*
 * Non-modal dialog where the user picks which allocation groups and profiles to validate, after
 * which it reports the result or opens a repair dialog for invalid accounts. The constructor fills
 * two check lists with everything selected, builds the layout and shows the dialog at once. OK
 * runs validateAndRepair, which filters the model's groups and profiles by the selected names and
 * collects their invalid accounts through AllocationUtils.filterAccounts. It then either hides
 * this dialog and opens InvalidAccountsDialog, or shows an all-valid message. Any exception on
 * that path is logged and reported as a validation failure, and OK then returns false.
 */
package advisor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import ji18n.Language;

import veldaren.CheckList;
import veldaren.plaf.LookAndFeelAware;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;

@SuppressWarnings("serial")
class ValidateGroupsDialog extends BaseDialog implements LookAndFeelAware {

    /**
     * In groups-only mode this list is built without names, and groupSelector carries both groups
     * and profiles.
     */
    private final CheckList profileSelector;
    private final CheckList groupSelector;
    AllocationInputs parentWindow;
    final ValidationController context;

    @Override
    protected boolean isResizeAllowed() {
        return true;
    }

    public ValidateGroupsDialog(ValidationController controller, JFrame frame, AllocationInputs parentWindow, String title) {
        super(frame);
        context = controller;
        // When getGuards() is null and the account settings say groups only, groups and profiles
        // are merged into one sorted name list. Otherwise each kind gets its own list, which is
        // not sorted here.
        if (FAController.getGuards() == null && ValidationController.getClient(controller).getAccountSettings().isGroupsOnly()) {
            // groups and profiles share one list
            profileSelector = new CheckList(true);
            profileSelector.setAllSelected(true);
            ArrayList entities = new ArrayList<>(controller.getModel().getGroups().getAll());
            entities.addAll(controller.getModel().getProfiles().getAll());
            String[] names = AllocationUtils.toNames(entities);
            // Natural String order interleaves group and profile names into one combined list.
            Arrays.sort(names);
            groupSelector = new CheckList(names, true);
            groupSelector.setAllSelected(true);
        } else {
            profileSelector = new CheckList(AllocationUtils.toNames((List) controller.getModel().getProfiles().getAll()), true);
            profileSelector.setAllSelected(true);
            groupSelector = new CheckList(AllocationUtils.toNames((List) controller.getModel().getGroups().getAll()), true);
            groupSelector.setAllSelected(true);
        }
        this.parentWindow = parentWindow;
        setTitle(title);
        setModal(false);
        buildLayout();
        pack();
        ComponentUtils.setupRootPane((RootPaneContainer) this);
        StringUtils.placeWindow(this);
        // setVisible runs inside the constructor, so the dialog appears as soon as it is created.
        setVisible(true);
    }

    private void buildLayout() {
        JPanel groupsPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();

        groupsPanel.setLayout(layout);

        GridBagConstraints groupsCons = new GridBagConstraints();
        groupsCons.fill = GridBagConstraints.BOTH;
        groupsCons.anchor = GridBagConstraints.NORTHWEST;
        groupsCons.weighty = 1;
        layout.setConstraints(groupsPanel, groupsCons);

        // Fills both directions, takes the remaining height and shares any extra width and height;
        // it is handed to layoutScrollPanes, which places the two lists.
        GridBagConstraints cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.BOTH;
        cons.gridheight = GridBagConstraints.REMAINDER;
        cons.weightx = 1;
        cons.weighty = 1;

        AllocationUtils.layoutScrollPanes(groupsPanel, layout, cons, groupSelector, profileSelector);
        // This title replaces the one passed to the constructor, because buildLayout runs after
        // setTitle(title).
        setTitle(ValidationController.getClient(context).getAccountSettings().isGroupsOnly() ? Language.get("Validate_Groups")
                : Language.get("Validate_Groups_And_Profiles"));
        groupsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setContent(groupsPanel);
        pack();
    }

    @Override
    public boolean onOk() {
        try {
            // validateAndRepair returns true on both outcomes; false comes back only from the
            // exception path.
            return validateAndRepair();
        } catch (Exception e) {
            StringUtils.logError(e);
            StringUtils.showError(ValidationController.getClient(context).getMainFrame(), Language.get("Validation_failed"));
            return false;
        }

    }

    private boolean validateAndRepair() {
        Vector invalidGroups;
        String buttonLabel;
        Vector invalidProfiles;
        // In groups-only mode both profiles and groups are filtered by the combined list's
        // selection, since profileSelector holds no names then.
        if (FAController.getGuards() != null || ValidationController.getClient(context).getAccountSettings().isGroupsOnly()) {
            invalidProfiles = AllocationUtils.filterByNames(groupSelector.getSelectedValues(), context.getModel().getProfiles().getAll());
            invalidGroups = AllocationUtils.filterByNames(groupSelector.getSelectedValues(), context.getModel().getGroups().getAll());
            if (FAController.getGuards() != null) {
                invalidProfiles = AllocationUtils.filterByNames(profileSelector.getSelectedValues(), context.getModel().getProfiles().getAll());
                invalidGroups = AllocationUtils.filterByNames(groupSelector.getSelectedValues(), context.getModel().getGroups().getAll());
            }
        } else {
            invalidProfiles = AllocationUtils.filterByNames(profileSelector.getSelectedValues(), context.getModel().getProfiles().getAll());
            invalidGroups = AllocationUtils.filterByNames(groupSelector.getSelectedValues(), context.getModel().getGroups().getAll());
        }
        // Accounts from the filtered profiles go into invalidGroupAccounts, and accounts from the
        // groups go into invalidProfileAccounts. InvalidAccountsDialog therefore receives the
        // group-derived list first and the profile-derived list second.
        List<String> invalidGroupAccounts = AllocationUtils.filterAccounts(invalidProfiles);
        List<String> invalidProfileAccounts = AllocationUtils.filterAccounts(invalidGroups);
        // Any invalid account of either kind hides this dialog and opens the repair dialog, whose
        // button label depends on groups-only mode.
        if (FAController.getGuards() != null || !invalidGroupAccounts.isEmpty() || !invalidProfileAccounts.isEmpty()) {
            setVisible(false);
            buttonLabel = FAController.getGuards() != null || ValidationController.getClient(context).getAccountSettings().isGroupsOnly()
                    ? Language.get("Repair_Groups")
                    : Language.get("Repair_Groups_And_Profiles");
            new InvalidAccountsDialog(ValidationController.getClient(context).getMainFrame(), buttonLabel, parentWindow, invalidProfileAccounts,
                    invalidGroupAccounts, false).buildPanel();
            return true;
        }
        // Reached only when both account lists are empty; the message wording again follows
        // groups-only mode.
        buttonLabel = (FAController.getGuards() != null || ValidationController.getClient(context).getAccountSettings().isGroupsOnly())
                ? Language.get("All_Groups_Are_Valid")
                : Language.get("All_Groups_And_Profiles_Are_Valid");
        StringUtils.showInfo(ValidationController.getClient(context).getMainFrame(), buttonLabel);
        return true;
    }
}
