/*
 * Passes an account-list reply on to a profile request. When the account list for an allocation
 * arrives, it collects the returned items into a set. It then asks the allocation service for the
 * named profile, passing an AllocationProfileCallback built from this loader and that set.
 * AllocationToolWindow2.loadAllocationProfile supplies the future, component and empty profile,
 * which are only kept here for that callback.
 */
package jfa.allocations.tool.win;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jalrotor.models.Callback;

import advisor.AllocationType;
import advisor.CommaSeparatedParams;
import allocation.profiles.AllocationProfile;

final class AllocationProfileLoader implements Callback<CommaSeparatedParams>
{
    final String accountName;
    final String profileName;
    final String allocationName;
    final AllocationType allocationType;
    final Component component;
    final CompletableFuture future;
    final AllocationProfile profile;

    AllocationProfileLoader(String accountName, String profileName, String allocationName,
                            AllocationType allocationType, Component component, CompletableFuture future, AllocationProfile profile)
    {
        this.accountName = accountName;
        this.profileName = profileName;
        this.allocationName = allocationName;
        this.allocationType = allocationType;
        this.component = component;
        this.future = future;
        this.profile = profile;
    }

    @Override
    public void execute(CommaSeparatedParams params)
    {
        Set<String> allAccountsInAJSexpression = new HashSet<>();
        // A null reply leaves the set empty, so the profile is still requested, just with no
        // accounts.
        if (params != null)
        {
            allAccountsInAJSexpression.addAll(
                    Arrays.asList(params.splitItems()));
        }
        AllocationToolWindow2.getClientContext().getAllocationService().requestProfile(accountName,
                profileName, allocationName, allocationType,
                    new AllocationProfileCallback(this, allAccountsInAJSexpression));
    }
}
