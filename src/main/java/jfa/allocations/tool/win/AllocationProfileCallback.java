/*
 * Turns a comma-separated reply into an AllocationProfile and completes the loader's future with
 * it. For the PROFILE type each item is read as a "name:amount" pair. For the GROUP type each item
 * becomes an allocation with amount 0.0. When inverseControlFlag() is nonzero, every account in
 * the built profile is checked against the names set, and an unknown account shows a message on
 * the event thread instead of completing the future. If the future is still not done after that,
 * including when the reply is null, it is completed with the loader's own profile.
 */
package jfa.allocations.tool.win;

import java.awt.Component;
import java.util.Set;

import jalrotor.models.Callback;

import advisor.AllocationType;
import advisor.CommaSeparatedParams;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import jutils.StringUtils;

import trader.common.tag.Tags;

class AllocationProfileCallback implements Callback<CommaSeparatedParams> {

    /**
     * The loader supplies the allocation type, the profile name, the parent component, the future
     * to complete and the fallback profile.
     */
    final AllocationProfileLoader owner;
    /**
     * This raw set holds the account names that each built allocation must match.
     */
    final Set names;

    AllocationProfileCallback(AllocationProfileLoader owner, Set names) {
        this.owner = owner;
        this.names = names;
    }

    @Override
    public void execute(CommaSeparatedParams args) {
        // This stays false for a null reply, which leads to the fallback completion at the end.
        boolean allAllocation = false;
        if(args != null) {
            final String[] arr = args.splitItems();
            AllocationProfile ap = null;
            final ListOfAllocations list = new ListOfAllocations();
            if(this.owner.allocationType == AllocationType.PROFILE) {
                // profile entries are "name:amount" pairs
                for(final String s : arr) {
                    // For example, "ACC1:25" gives ["ACC1","25"], while "ACC1" gives a length of 1
                    // and "a:b:c" gives a length of 3, so both of those are skipped.
                    final String[] entry = s.split(":");
                    if(AllocationToolPanel.inverseControlFlag() != 0) {
                        if (entry.length != 2){
                            continue;
                        }
                    }else {
                        return;
                    }
                    
                    final String key = entry[0];
                    final double val = StringUtils.parseDouble(entry[1]);
                    // An empty key or an amount that is not a valid number drops the pair without
                    // any message.
                    if(AllocationToolPanel.inverseControlFlag() == 0 || (StringUtils.isNotEmpty(key) && StringUtils.isValidNumber(val))) {
                    	list.add(new Allocation(key, val));	
                    }
                }
                ap = new AllocationProfile(this.owner.profileName, list, 3);
            }else if(this.owner.allocationType == AllocationType.GROUP) {
                for(final String s : arr) {
                    // Group members only carry an account name, so the amount is fixed at 0.0.
                    list.add(new Allocation(s, 0.0));
                    if(AllocationToolPanel.inverseControlFlag() == 0) {
                        break;
                    }
                }
                ap = new AllocationProfile(this.owner.profileName, list, 2);
            }
            // If every item was malformed, the profile is empty and validation is skipped; the
            // future stays incomplete and the fallback at the end completes it with the loader's
            // profile.
            if(AllocationToolPanel.inverseControlFlag() != 0 && ap.size() > 0) {
                // every allocation has to refer to a known name
                boolean error = false;
                for(final Allocation a : ap.getAllocations()) {
                    // Each pass overwrites error, but the loop stops at the first unknown account,
                    // so error ends true only if some account is not in names.
                    error = !this.names.contains(a.getAccount());
                    if(AllocationToolPanel.inverseControlFlag() == 0){
                        continue;
                    }
                    if(error) {
                        break;
                    }
                }
                if(AllocationToolPanel.inverseControlFlag() != 0) {
                    if (error){
                        // The owner's fields are copied into locals for use in the deferred
                        // lambda.
                        final Component frame = this.owner.component;
                        final String profileName = this.owner.profileName;
                        // The future is not completed on this path, so the fallback below
                        // completes it with the loader's default profile.
                        StringUtils.invokeLater(() -> showStatus(frame, profileName));
                    }
                    else{
                        this.owner.future.complete(ap);
                    }
                }
            }
            if(AllocationToolPanel.inverseControlFlag() != 0) {
                // Checking isDone() also catches a future that was already completed elsewhere,
                // which stops the fallback from completing it a second time.
                allAllocation = this.owner.future.isDone();
            }
        }
        // fall back to the loader's default profile when nothing was completed
        if(AllocationToolPanel.inverseControlFlag() != 0 && !allAllocation) {
        	this.owner.future.complete(this.owner.profile);
        }
    }

    /**
     * The profile name is the only format argument for the unknown-accounts text.
     */
    private static void showStatus(Component panel, String profileName) {
        StringUtils.showMessage(panel, Tags.PROFILE_UNKNOWN_ACCOUNTS.format(new String[]{profileName}));
    }

}
