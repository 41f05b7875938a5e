/*
 * Profile dialog that saves an edited or duplicated allocation profile. saveProfile stores a copy
 * of the configured profile through PartitionStorage. It hands EditProfileCallback the caller's
 * future, the copy, and whether the name changed from originalProfile, the copy taken before the
 * dialog opened. saveGroup does nothing.
 */
package feature.advisorsetup.groups;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import jclient.ComboPopup2;

import advisor.KeyedItemList;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

import feature.partitions.storage.PartitionStorage;
import trader.common.tag.Tags;

class EditProfileTask extends AbstractGroupProfileDialog
{
    /**
     * Receives the duplicate flag from AllocationsPanel.openProfileEditor, and isCopyMode reports
     * it.
     */
    final boolean editing;
    final AllocationProfile originalProfile;
    final AllocationsPanel panel;
    
    EditProfileTask(AllocationsPanel panel, ComboPopup2 app, Window parent, AllocationProfile profile, KeyedItemList groups, KeyedItemList profiles, boolean editing, AllocationProfile originalProfile)
    {
        super(app, parent, profile, groups, profiles);
        this.panel = panel;
        this.editing = editing;
        this.originalProfile = originalProfile;
    }
    
    @Override
    protected String getDialogTitle()
    {
        return Tags.EDIT_PROFILE.text();
    }
    
    @Override
    protected boolean isCopyMode()
    {
        return editing;
    }
    
    @Override
    protected void saveProfile(AllocationProfile configuredProfile, CompletableFuture<Boolean> callback)
    {
        AllocationProfile profile = configuredProfile.copy();
        if (profile == null) {
            return;
        }
        final AllocationProfile oldProfile = originalProfile;
        // True when the names match; the callback gets the negation. Example: an original "Core"
        // saved as "Core2" gives false here and true in the callback.
        boolean oldNameMissing = StringUtils.same(oldProfile.getName(), profile.getName());
        EditProfileCallback puttingCb = new EditProfileCallback(this, callback, !oldNameMissing, profile);
        AllocationsPanel.logger().info("AllocationsPanel-edit-profile: {}", profile.getName());
        PartitionStorage.instance().saveProfile(profile, puttingCb);
    }
    
    @Override
    protected void saveGroup(Group configured, CompletableFuture<Boolean> callback)
    {}
}
