/*
 * Creates a new group together with its allocation profile. The base dialog collects the name,
 * accounts and allocations, then calls saveGroup and saveProfile. Each of these checks its object
 * and hands it to the shared PartitionStorage instance, along with a callback that carries this
 * dialog and the caller's promise. Both saves log the name before storing, and the callbacks, not
 * this class, settle the promise.
 */
package feature.advisorsetup.groups;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import feature.partitions.storage.PartitionStorage;

import advisor.KeyedItemList;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import trader.common.tag.Tags;

/**
 * Dialog for input of profile and group name along with associated
 * selected accounts and their allocations.
 */
class CreateGroupAndProfileDialog extends AbstractGroupProfileDialog
{
	
	final AllocationsPanel panel;
	
	CreateGroupAndProfileDialog(AllocationsPanel panel, 
							    Window parent,
							    Group existing,
							    KeyedItemList availableGroupAccounts,
							    KeyedItemList configuredGroupAccounts)
    {
		super(parent, existing, availableGroupAccounts, configuredGroupAccounts);
		
		this.panel = panel;
	}

	@Override
	protected String getDialogTitle()
    {
    	return Tags.CREATE_GROUP_TITLE.text();
    }
    
	@Override
	protected void saveGroup(Group newGroup, CompletableFuture<Boolean> promise)
	{
		// A null or blank group returns before any callback is built, so nothing is logged or
		// stored; saveProfile applies the same two checks to the profile.
		if ( newGroup == null )
		{
			return;
		}
		
		if ( newGroup.isBlank() )
		{
			return;
		}

		CreateGroupAltCallback callback = new CreateGroupAltCallback(this, promise, newGroup);
		
		AllocationsPanel.getLogger().info("GroupsPanel-create-group: {}", newGroup.getName() );
		PartitionStorage.getInstance().saveGroup(newGroup, callback);
	}

	@Override
	protected void saveProfile(AllocationProfile newProfile, CompletableFuture<Boolean> promise)
	{
		if ( newProfile == null )
		{
			return;
		}
		
		if ( newProfile.isBlank() )
		{
			return;
		}

		CreateProfileCallback callback = new CreateProfileCallback(this, promise, newProfile);
		
		AllocationsPanel.getLogger().info("AllocationsPanel-create-profile: {}", newProfile.getName() );
		PartitionStorage.getInstance().saveProfile(newProfile, callback);
	}
}
