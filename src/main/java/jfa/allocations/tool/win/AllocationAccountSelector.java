/*
 * A picker for the allocation tool panel that offers groups and, outside single-account mode,
 * profiles, because it declines individual accounts, multi-accounts and the all-accounts listing.
 * On load it queues one refresh, which copies the model's current account spec into the picker. In
 * single-account mode a selection change is redirected to the owner's profile combo or default
 * account. Otherwise the chosen item is turned into an AccountSpec and, if it differs from the
 * model's spec, written to the model once the owner's pending commit has finished.
 */
package jfa.allocations.tool.win;

import feature.activitymonitor.ui.TooltipPaneListener;
import feature.configure.AccountSpec2;

import jalrotor.AccountComboItem;
import jalrotor.MultipleAcctSelectionPanel;
import jalrotor.NewAccountSelectionUtil$AccountComboItemTag;
import jalrotor.def.AccountSpec;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

class AllocationAccountSelector extends TooltipPaneListener {

    final AllocationToolPanel owner;

    /**
     * Set by the first onLoaded and never cleared here, so at most one refresh is ever queued from
     * this class.
     */
    private boolean         loadPending;


    AllocationAccountSelector(AllocationToolPanel panel) {
        owner = panel;
    }


    @Override
    protected boolean acceptsAccount (AccountSpec acctSpec) {
        // Returning false from this hook, from acceptsMultiAccount and from showsAllAccounts keeps
        // single accounts, multi-accounts and the all-accounts listing out of the picker.
        return (false);
    }


    @Override
    protected boolean showsAllAccounts() {
        return (false);
    }


    @Override
    protected boolean acceptsMultiAccount (final String multiAccountName) {
        return (false);
    }


    @Override
    protected boolean showsProfiles() {
        return !AllocationToolPanel.isSingleAccountMode();
    }


    @Override
    protected boolean showsGroups() {
        return (true);
    }


    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Later loads return early, so repeated onLoaded calls cannot queue duplicate refreshes.
        if (loadPending) {
            return;
        }
        loadPending = true;
        // The refresh is deferred with StringUtils.invokeLater instead of running inside onLoaded,
        // after super.onLoaded has already run.
        StringUtils.invokeLater(this::refreshSelection);
    }

    @Override
    protected void onSelectionChanged(final AccountComboItem selection) {
        // In single-account mode the chosen item is ignored: the profile combo's current entry is
        // re-applied, or, with no combo, the default account is selected.
        if (AllocationToolPanel.isSingleAccountMode()) {
            if (AllocationToolPanel.getProfileCombo(owner) != null) {
                AllocationToolPanel.selectProfile(owner, (String) AllocationToolPanel.getProfileCombo(owner).getSelectedItem(), null);
                return;
            }

            AllocationToolPanel.selectAccount(owner, AllocationToolPanel.getDefaultAccount(owner));
            return;
        }

        updateSelection(selection);
    }

    @Override
    protected MultipleAcctSelectionPanel.ProfilesMode getProfilesMode() {
        MultipleAcctSelectionPanel.ProfilesMode profilesMode = super.getProfilesMode();
        // Only NO_PROFILES is changed, to SEPARATE; any other mode from the superclass passes
        // through unchanged.
        profilesMode = profilesMode == MultipleAcctSelectionPanel.ProfilesMode.NO_PROFILES ? MultipleAcctSelectionPanel.ProfilesMode.SEPARATE : profilesMode;
        return profilesMode;
    }

    private void updateSelection(AccountComboItem selection) {
        // Starting from the current spec means an unrecognised tag or value keeps it, e.g. a GROUP
        // item whose value is neither ALL_ITEM nor a Group.
        AccountSpec spec = owner.getModel().getState().getAccountSpec();

        AccountSpec newSpec = spec;
        if (selection.getTag() == NewAccountSelectionUtil$AccountComboItemTag.GROUP) {
            if (StringUtils.areEqual (selection.getValue(), AccountSpec2.ALL_ITEM)) {
                newSpec = AccountSpec.ALL;
            } else if (selection.getValue() instanceof Group) {
                Group group = (Group) selection.getValue();
                newSpec = new AccountSpec(group.getName());
            }

        } else if (selection.getTag() == NewAccountSelectionUtil$AccountComboItemTag.PROFILE) {
            if (selection.getValue() instanceof AllocationProfile) {
                AllocationProfile p = (AllocationProfile) selection.getValue();
                newSpec = new AccountSpec(p.getName());
            }
        }

        // An unchanged spec only resyncs the picker's display and makes no model write and no
        // commit.
        if (StringUtils.areEqual(newSpec, owner.getModel().getState().getAccountSpec())){
            setSelectedSpec(newSpec);
            return;
        }

        // Effectively final copy so the lambda below can capture it.
        final AccountSpec selected = newSpec;
        // The model update waits for the pending commit's future and runs whether it succeeded or
        // failed, because err is not examined; it is then queued with invokeLater.
        AllocationToolPanel.commitPending(owner).
                whenComplete( (v, err) -> StringUtils.invokeLater (() -> owner.getModel().setAccountSpec(selected)));
    }

    private void refreshSelection() {
        setSelectedSpec(owner.getModel().getState().getAccountSpec());
    }
}
