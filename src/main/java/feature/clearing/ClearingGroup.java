package feature.clearing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

/**
 * Receives the clearing and account an entry field has chosen: the clearing, the account key,
 * its spec, the account name, the profile, whether profiles are reassigned, and the allocation
 * label.
 */
public interface ClearingGroup {

    void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
                         String accountName, String profile, boolean reAssignProfiles, String allocLabel);
}
