package advisor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jclient.ClientContext;

import allocation.profiles.AllocationProfile;
import jfa.groups.Group;

import ji18n.Language;

import jutils.BaseDialog;

/**
 * Lists the accounts of groups and of profiles that cannot be allocated to and offers to remove
 * them. On OK the accounts leave every group and profile of the session that holds them, and the
 * window that asked is told to reload.
 */
@SuppressWarnings("serial")
class InvalidAccountsDialog extends BaseDialog {

    private final AllocationInputs listener;
    private final JList<String> groupAccounts;
    private final JList<String> profileAccounts;
    private final boolean selectable;

    /**
     * With selectable set the user picks which listed accounts to remove, all picked at start;
     * otherwise every listed account is removed.
     */
    InvalidAccountsDialog(Window owner, String title, AllocationInputs listener, List<String> groupAccounts,
            List<String> profileAccounts, String okKey, String cancelKey, boolean selectable) {
        super(owner, title, true);
        this.listener = listener;
        this.selectable = selectable;
        this.groupAccounts = createList(groupAccounts);
        this.profileAccounts = createList(profileAccounts);
        setButtons(Language.get(okKey), Language.get(cancelKey));
        setContent(createContent());
    }

    InvalidAccountsDialog(Window owner, String title, AllocationInputs listener, List<String> groupAccounts,
            List<String> profileAccounts, boolean selectable) {
        this(owner, title, listener, groupAccounts, profileAccounts, "Remove_Invalid_Accounts", "Cancel", selectable);
    }

    /** Shows the dialog and waits for the answer; true when the accounts were removed. */
    public boolean showDialog() {
        pack();
        return showModal();
    }

    /** Lays the dialog out and shows it without waiting for the answer. */
    public void buildPanel() {
        setModal(false);
        pack();
        setVisible(true);
    }

    private JList<String> createList(List<String> accounts) {
        JList<String> list = new JList<>(accounts == null ? new String[0] : accounts.toArray(new String[0]));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setEnabled(selectable);
        if (list.getModel().getSize() > 0) {
            list.setSelectionInterval(0, list.getModel().getSize() - 1);
        }
        return list;
    }

    private JPanel createContent() {
        JPanel lists = new JPanel(new GridLayout(1, 0, 10, 0));
        lists.add(titled(Language.get("Groups"), groupAccounts));
        if (profileAccounts.getModel().getSize() > 0) {
            lists.add(titled(Language.get("Profiles"), profileAccounts));
        }
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(Language.get("Invalid_Accounts_Found")), BorderLayout.NORTH);
        panel.add(lists, BorderLayout.CENTER);
        return panel;
    }

    private static JPanel titled(String title, JList<String> list) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /** The accounts to remove: the picked ones, or every listed one when picking is off. */
    private static List<String> chosen(JList<String> list, boolean selectable) {
        if (selectable) {
            return list.getSelectedValuesList();
        }
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            all.add(list.getModel().getElementAt(i));
        }
        return all;
    }

    @Override
    public boolean onOk() {
        List<String> accounts = new ArrayList<>(chosen(groupAccounts, selectable));
        accounts.addAll(chosen(profileAccounts, selectable));
        Account2 allocations = ClientContext.instance().faController().allocations();
        for (Group group : allocations.getGroups().getAll()) {
            if (group.getAccountIds() != null) {
                group.getAccountIds().removeAll(accounts);
            }
        }
        for (AllocationProfile profile : allocations.getProfiles().getAll()) {
            profile.getAllocations().removeIf(allocation -> accounts.contains(allocation.getAccount()));
        }
        AllocationUtils.updateInputs(allocations, listener);
        return true;
    }
}
