/*
 * Keeps the basket's allocation: its clearing, account and allocation name, plus a pending label
 * and the user choice captured when that label was set. setLabel records a label and empties the
 * account. While the secondary flag is zero, the next acceptAllocation drops an allocation whose
 * account code differs from that label; otherwise it stores the allocation and hands the captured
 * choice to the owning panel. resolveAccount turns the stored state into the account to use,
 * looking up advisor groups and profiles by allocation name. The remaining getters answer with
 * stored or fixed values.
 */
package tordenex;

import feature.clearing.ClearingAccounts;
import feature.clearing.ClearingDefaults;
import feature.clearing.ClearingEvent;
import feature.clearing.ClearingStatus;
import feature.clearing.profiles.FinancialValue;
import feature.configure.AccountSpec2;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.List;

import jclient.ClientContext;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jfix.AllocationItem;
import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import jutils.StringUtils;

class AllocationClearingState implements feature.clearing.LabelSetter, feature.clearing.ClearingProfile2
{

    private Clearing clearing;
    private AccountSpec accountSpec;
    private String allocationName;

    /**
     * Account code from the last setLabel call; while it is non-empty, an allocation is still
     * awaited and must match it.
     */
    private String selectedAccount;
    /**
     * Choice captured in setLabel; it is taken and reset to UNKNOWN by the next acceptAllocation
     * that sees a pending label, even one it then drops.
     */
    private AbstractBasketTabable.UserChoice userChoice;

    /**
     * While the secondary flag is zero, these starting values make resolveAccount return
     * AccountSpec.EMPTY until something is accepted.
     */
    AllocationClearingState(BasketPanel owner)
    {
        this.owner = owner;
        accountSpec = new AccountSpec( ClearingDefaults.NO_ACCOUNT);
        allocationName = null;
        clearing = Clearing.getOrCreate("", "IB");
        userChoice = AbstractBasketTabable.UserChoice.UNKNOWN;
    }

    /** Takes the clearing and account the field chose as the basket's allocation. */
    @Override
    public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec, String accountName, String profile, boolean reAssignProfiles, String allocLabel)
    {
        acceptAllocation(clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel);
    }

    /**
     * Arguments arrive in processClearing's order, so allocationName receives the account key and
     * accountGroup the account name; accountGroup, mmProfileName, isMdaEnabled and
     * allocationDescription are not read here.
     */
    public void acceptAllocation(Clearing clearing, String allocationName, AccountSpec accountSpec, String accountGroup, String mmProfileName, boolean isMdaEnabled, String allocationDescription)
    {
        AbstractBasketTabable.UserChoice userChoice = AbstractBasketTabable.UserChoice.UNKNOWN;

        // With the secondary flag set, nothing is stored and applyChoice runs with UNKNOWN.
        if (ControlFlags.secondaryFlag() == 0)
        {
            if (StringUtils.isNotEmpty(selectedAccount))
            {
                userChoice = this.userChoice;
                // The choice is reset before the account check, so a dropped allocation also
                // consumes it.
                this.userChoice = AbstractBasketTabable.UserChoice.UNKNOWN;

                // Example: after setLabel("U1"), an allocation for account code "U2" is logged and
                // dropped without applyChoice; one for "U1" clears the label and is stored.
                if (!StringUtils.areEqual(selectedAccount, accountSpec.getAccountCode()))
                {
                    final String description = "Allocation " + allocationName + " is ignored because order account " + accountSpec + " doesn't match expected one " + selectedAccount;
                    StringUtils.log(description);
                    return;
                }
                selectedAccount = null;
            }
            this.accountSpec = accountSpec;
            this.allocationName = allocationName;
            this.clearing = clearing;
        }

        applyChoice(userChoice);
    }

    @Override
    public void setLabel(String labelText)
    {
        this.selectedAccount = labelText;

        // With the account emptied, resolveAccount returns an account built from the label until
        // an allocation is accepted, while the secondary flag is zero.
        accountSpec = AccountSpec.EMPTY;

        // The owner's choice for this label is read now but applied only when a matching
        // allocation arrives.
        userChoice = BasketPanel.getOwner(owner).getUserChoice(labelText);
    }

    protected void applyChoice(AbstractBasketTabable.UserChoice userChoice)
    {
        // With the primary flag set, the owner applies the choice, and the change combo is
        // refreshed only if the session has trading disabled; with the flag clear, the combo is
        // refreshed every time.
        if (ControlFlags.primaryFlag() != 0)
        {
            BasketPanel.getOwner(owner).applyUserChoice(userChoice);
            if (ClientContext.getInstance().getSession().isTradingEnabled())
                return;
        }
        BasketPanel.refreshChangeCombo(owner);
    }

    protected void clearChoice()
    {
        BasketPanel.getOwner(owner).clearUserChoice(AbstractBasketTabable.UserChoice.UNKNOWN);
    }

    protected void cancelChoice()
    {
        BasketPanel.getOwner(owner).cancelUserChoice(AbstractBasketTabable.UserChoice.UNKNOWN);
    }

    /** Sets the choice applied with the next accepted allocation. */
    public void setUserChoice(AbstractBasketTabable.UserChoice userChoice)
    {
        this.userChoice = userChoice == null ? AbstractBasketTabable.UserChoice.UNKNOWN : userChoice;
    }

    /** The account the basket is loaded for, as resolveAccount finds it. */
    public AccountSpec getAccountSpec()
    {
        return resolveAccount();
    }

    /** Brings the panel's change combo and limit field in line with the account. */
    public void refresh()
    {
        BasketPanel.refreshChangeCombo(owner);
    }

    /**
     * With the secondary flag set, a pending label returns the stored account, an empty allocation
     * name gives the current account, and any other name goes to resolveDefaultAccount; otherwise
     * the checks below run in order.
     */
    public AccountSpec resolveAccount()
    {
        if (ControlFlags.secondaryFlag() != 0)
        {
            if (StringUtils.isNotEmpty(selectedAccount))
                return accountSpec;
            return StringUtils.isEmpty(allocationName)
                    ? new AccountSpec(AccountSpec2.CURRENT.account())
                    : resolveDefaultAccount();
        }
        // a label was chosen while no account is known yet
        if (StringUtils.isNotEmpty(selectedAccount) &&
                AccountSpec.isEmpty(accountSpec))
            return new AccountSpec(selectedAccount);
        // Without an allocation name, a blank or NO_ACCOUNT code means no account at all.
        if (StringUtils.isEmpty(allocationName))
        {
            if (StringUtils.isEmpty(accountSpec.getAccountCode()) ||
                    ClearingDefaults.NO_ACCOUNT.equals(accountSpec.getAccountCode()))
                return AccountSpec.EMPTY;
        }
        // A resolved account is returned as is, so the "All" case and the group or profile lookup
        // apply only to unresolved accounts.
        if (accountSpec.isResolved())
            return accountSpec;
        // Example: the name "All" gives the current account; the name "G1" with an unresolved
        // account goes through resolveDefaultAccount.
        if (StringUtils.isEmpty(allocationName))
            return accountSpec;
        else
            return StringUtils.areEqual(allocationName, "All")
                    ? new AccountSpec(AccountSpec2.CURRENT.account())
                    : resolveDefaultAccount();
    }

    /**
     * Groups win over profiles: a group with the allocation name yields an account named after the
     * group. A profile is looked up only when trading is enabled, and any miss gives
     * AccountSpec.EMPTY.
     */
    private AccountSpec resolveDefaultAccount()
    {
        AccountSpec account = AccountSpec.EMPTY;
        Group group = BasketPanel.getSharedContext().getAdvisorManager().getGroups().find(allocationName);
        if (group != null)
            return new AccountSpec(group.getName());
        if (!isTradingEnabled())
            return account;
        AllocationProfile profile;
        profile = BasketPanel.getSharedContext().getAdvisorManager().getProfiles().find(allocationName);
        if (profile != null)
            account = new AccountSpec(profile.getName());
        return account;
    }

    public Clearing getClearing()
    {
        return clearing;
    }

    @Override
    public AccountSpec getAccount()
    {
        return accountSpec;
    }

    @Override
    public String getAccountName()
    {
        return allocationName;
    }

    /** Default method of the chosen group; empty for a plain account or a profile. */
    @Override
    public String getAllocationMethod()
    {
        if (StringUtils.isEmpty(allocationName))
            return StringUtils.EMPTY;
        Group group = BasketPanel.getSharedContext().getAdvisorManager().getGroups().find(allocationName);
        return group == null || group.getDefaultMethod() == null ? StringUtils.EMPTY : group.getDefaultMethod();
    }

    /** The clearing held for the basket, named by its code. */
    @Override
    public ClearingStatus getDefaultClearing()
    {
        return new ClearingStatus(clearing.getName(), clearing.getName(), clearing.getFirmAndIntention(), false, false, clearing.getShortName());
    }

    /** Account search is offered where the account can be changed. */
    @Override
    public boolean getSettings()
    {
        return isEditable();
    }

    @Override
    public ClearingEvent getClearingEvent()
    {
        return ClearingAccounts.getPrimaryResolver();
    }

    /**
     * From here on the profile answers with fixed values, except isAllocationRequired and
     * isTradingEnabled, which read the shared session.
     */
    public boolean isLocked()
    {
        return false;
    }

    public String getAllocationName()
    {
        return allocationName;
    }

    public String getDescription()
    {
        return null;
    }

    public boolean isVisible()
    {
        return true;
    }

    public List<AllocationItem> getItems()
    {
        return null;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public String getLabel()
    {
        return null;
    }

    public ColumnFilter getFilter()
    {
        return null;
    }

    public boolean isHidden()
    {
        return false;
    }

    @Override
    public FinancialValue[] getProfiles()
    {
        return null;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    public boolean isSelectable()
    {
        return true;
    }

    public boolean isChangeable()
    {
        return true;
    }

    public boolean isCancellable()
    {
        return true;
    }

    public boolean isConfirmable()
    {
        return true;
    }

    public boolean isAllocationRequired()
    {
        return isTradingEnabled();
    }

    public boolean isCheckRequired()
    {
        return false;
    }

    public boolean isPrimary()
    {
        return true;
    }

    public boolean isRejected()
    {
        return false;
    }

    public boolean isSecondary()
    {
        return false;
    }

    public boolean isMultiSelect()
    {
        return false;
    }

    public boolean isReset()
    {
        return false;
    }

    public ExchangeInfo getRule()
    {
        return null;
    }

    public boolean isTradingEnabled()
    {
        return BasketPanel.getSharedContext().getSession().isTradingEnabled();
    }

    /**
     * The panel this state belongs to; every call that reaches it goes through BasketPanel's
     * static helpers.
     */
    final BasketPanel owner;

}
