package feature.activitymonitor.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import jalrotor.AccountComboItem;
import jalrotor.MultipleAcctSelectionPanel.ProfilesMode;
import jalrotor.def.AccountSpec;

/**
 * An account combo filled from the session's accounts, groups and allocation profiles. Subclasses
 * choose what it offers through the hooks and hear the entries the user picks; the items are
 * filled on the event thread after the combo is made, and again on reload.
 */
public abstract class TooltipPaneListener extends JComboBox<AccountComboItem> {
    private static final long serialVersionUID = 1L;

    /** Set while the combo changes its own selection, so the change is not taken as the user's. */
    private boolean updating;
    private boolean loaded;

    protected TooltipPaneListener() {
        addActionListener(e -> {
            Object selected = getSelectedItem();
            if (!updating && selected instanceof AccountComboItem && ((AccountComboItem) selected).isSelectable()) {
                onSelectionChanged((AccountComboItem) selected);
            }
        });
        SwingUtilities.invokeLater(this::reload);
    }

    /** Fills the combo again from the session, keeping the selected entry when it is still offered. */
    public void reload() {
        Object previous = getSelectedItem();
        DefaultComboBoxModel<AccountComboItem> model = new DefaultComboBoxModel<>();
        for (AccountComboItem item : AccountEntries.collect(rules())) {
            model.addElement(item);
        }
        updating = true;
        try {
            setModel(model);
            if (previous != null && model.getIndexOf(previous) >= 0) {
                setSelectedItem(previous);
            }
        } finally {
            updating = false;
        }
        loaded = true;
        onLoaded();
    }

    /** Whether the combo was filled. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Selects the entry of the account, group or profile the spec names, without telling the subclass. */
    public void setSelectedSpec(AccountSpec spec) {
        for (int i = 0; i < getItemCount(); i++) {
            AccountComboItem item = getItemAt(i);
            if (AccountEntries.matches(item, spec)) {
                updating = true;
                try {
                    setSelectedIndex(i);
                } finally {
                    updating = false;
                }
                return;
            }
        }
    }

    /** Whether a single account is offered. */
    protected boolean acceptsAccount(AccountSpec spec) {
        return true;
    }

    /** Whether the all-accounts entry is offered. */
    protected boolean showsAllAccounts() {
        return true;
    }

    /** Whether the multi-account of the name is offered. */
    protected boolean acceptsMultiAccount(String multiAccountName) {
        return true;
    }

    /** Whether allocation profiles are offered. */
    protected boolean showsProfiles() {
        return true;
    }

    /** Whether groups are offered. */
    protected boolean showsGroups() {
        return true;
    }

    /** How allocation profiles are listed; not at all unless a subclass says otherwise. */
    protected ProfilesMode getProfilesMode() {
        return ProfilesMode.NO_PROFILES;
    }

    /** The combo was filled; the entry shown is the first one when none was selected before. */
    protected void onLoaded() {
        if (getSelectedIndex() < 0 && getItemCount() > 0) {
            updating = true;
            try {
                setSelectedIndex(0);
            } finally {
                updating = false;
            }
        }
    }

    /** The user picked the entry. */
    protected abstract void onSelectionChanged(AccountComboItem selection);

    private AccountEntries.Rules rules() {
        return new AccountEntries.Rules() {
            @Override
            public boolean acceptsAccount(AccountSpec spec) {
                return TooltipPaneListener.this.acceptsAccount(spec);
            }

            @Override
            public boolean acceptsMultiAccount(String name) {
                return TooltipPaneListener.this.acceptsMultiAccount(name);
            }

            @Override
            public boolean showsAllAccounts() {
                return TooltipPaneListener.this.showsAllAccounts();
            }

            @Override
            public boolean showsGroups() {
                return TooltipPaneListener.this.showsGroups();
            }

            @Override
            public boolean showsProfiles() {
                return TooltipPaneListener.this.showsProfiles();
            }

            @Override
            public ProfilesMode profilesMode() {
                return getProfilesMode();
            }
        };
    }
}
