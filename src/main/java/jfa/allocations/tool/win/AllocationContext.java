package jfa.allocations.tool.win;

import allocation.profiles.AllocationProfile;

/**
 * What the allocation tool opens with: the contract and account of the order, the name of the
 * profile to load and, once loaded, the profile itself. A context may also ask the tool to go on
 * to the rebalance dialog once the profile is applied.
 */
public class AllocationContext
{
    private String conid;
    private String account;
    private String profileName;
    private AllocationProfile profile;
    private boolean rebalance;

    public AllocationContext()
    {
    }

    /** The contract id, as text for the profile requests. */
    public String getConid()
    {
        return conid;
    }

    public void setConid(int conid)
    {
        this.conid = String.valueOf(conid);
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getProfileName()
    {
        return profileName;
    }

    public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }

    public AllocationProfile getProfile()
    {
        return profile;
    }

    /** Sets the profile; its name becomes the context's profile name unless one is set. */
    /** The allocations of the profile, or null without one. */
    public allocation.profiles.ListOfAllocations getAllocations()
    {
        return profile == null ? null : profile.getAllocations();
    }

    public void setProfile(AllocationProfile profile)
    {
        this.profile = profile;
        if (profile != null && profileName == null)
        {
            profileName = profile.getName();
        }
    }

    public boolean shouldRebalance()
    {
        return rebalance;
    }

    public void setRebalance(boolean rebalance)
    {
        this.rebalance = rebalance;
    }

    @Override
    public String toString()
    {
        return "AllocationContext[conid=" + conid + ", account=" + account + ", profile=" + profileName
                + (rebalance ? ", rebalance" : "") + "]";
    }
}
