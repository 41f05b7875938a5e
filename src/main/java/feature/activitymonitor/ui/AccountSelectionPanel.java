package feature.activitymonitor.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import feature.configure.AccountSpec2;

import jalrotor.AccountComboItem;
import jalrotor.AccountListItem;
import jalrotor.AccountSpecItem;
import jalrotor.NewAccountSelectionUtil$AccountComboItemTag;
import jalrotor.MultipleAcctSelectionPanel.ProfilesMode;
import jalrotor.def.AccountSpec;

/**
 * A list of the session's accounts, groups and allocation profiles to choose one from. Entries
 * carry an AccountSpecItem for an account, the Group or AllocationProfile, and
 * AccountSpec2.ALL_NON_PROP for the all-accounts entry. The list is filled on the event thread
 * after the panel is made; work asked for before runs once it is filled.
 */
public abstract class AccountSelectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final boolean showsAllAccounts;
    private final DefaultListModel<AccountListItem> model = new DefaultListModel<>();
    private final JList<AccountListItem> list = new JList<>(model);
    private final List<Runnable> pending = new ArrayList<>();
    private boolean loaded;

    /** @param showsAllAccounts whether the list offers the all-accounts entry */
    protected AccountSelectionPanel(boolean showsAllAccounts) {
        super(new BorderLayout());
        this.showsAllAccounts = showsAllAccounts;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            AccountListItem selected = list.getSelectedValue();
            if (!e.getValueIsAdjusting() && selected != null && selected.tag() != null && selected.tag().isSelectable()) {
                onSelectionChanged(selected);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        SwingUtilities.invokeLater(this::load);
    }

    /** Fills the list from the session and runs the work that waited for it. */
    private void load() {
        model.clear();
        for (AccountComboItem item : AccountEntries.collect(rules())) {
            model.addElement(toListItem(item));
        }
        loaded = true;
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private static AccountListItem toListItem(AccountComboItem item) {
        if (item.getTag() == NewAccountSelectionUtil$AccountComboItemTag.ACCOUNT) {
            return new AccountListItem(new AccountSpecItem(new AccountSpec(String.valueOf(item.getValue()))), item.getTag());
        }
        if (item.getTag() == NewAccountSelectionUtil$AccountComboItemTag.ANY) {
            return new AccountListItem(AccountSpec2.ALL_NON_PROP, item.getTag());
        }
        return AccountListItem.of(item);
    }

    /** Runs the task once the list is filled: at once when it is. */
    protected void runWhenReady(Runnable task) {
        if (task == null) {
            return;
        }
        if (loaded) {
            task.run();
        } else {
            pending.add(task);
        }
    }

    /** Selects the entry of the account, group or profile the spec names; nothing when none is listed. */
    public void select(AccountSpec spec) {
        for (int i = 0; i < model.size(); i++) {
            if (matches(model.get(i), spec)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    private static boolean matches(AccountListItem item, AccountSpec spec) {
        if (item.value() instanceof AccountSpecItem) {
            return spec != null && spec.getKey().equals(((AccountSpecItem) item.value()).getAccount().getKey());
        }
        Object value = item.value() == AccountSpec2.ALL_NON_PROP ? AccountSpec2.ALL_ITEM : item.value();
        return AccountEntries.matches(new AccountComboItem(value, item.tag()), spec);
    }

    /** How allocation profiles are listed; not at all unless a subclass says otherwise. */
    protected ProfilesMode getProfilesMode() {
        return ProfilesMode.NO_PROFILES;
    }

    /** The user chose the entry. */
    protected abstract void onSelectionChanged(AccountListItem selection);

    private AccountEntries.Rules rules() {
        return new AccountEntries.Rules() {
            @Override
            public boolean acceptsAccount(AccountSpec spec) {
                return true;
            }

            @Override
            public boolean acceptsMultiAccount(String name) {
                return true;
            }

            @Override
            public boolean showsAllAccounts() {
                return showsAllAccounts;
            }

            @Override
            public boolean showsGroups() {
                return true;
            }

            @Override
            public boolean showsProfiles() {
                return true;
            }

            @Override
            public ProfilesMode profilesMode() {
                return getProfilesMode();
            }
        };
    }
}
