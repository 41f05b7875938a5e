/*
 * Edits an existing group in the group-and-profile dialog. saveGroup sends the edited group to the
 * shared PartitionStorage instance with an EditGroupAltCallback, while saveProfile does nothing.
 * The callback is told whether the save renames the group, found by comparing the edited name with
 * originalGroup's name.
 */
package feature.advisorsetup.groups;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import feature.partitions.storage.PartitionStorage;

import advisor.KeyedItemList;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Dialog for input of profile and group name and associated selected
 * accounts and their allocations of an existing group.
 */
class EditGroupAndProfileDialog extends AbstractGroupProfileDialog
{
	
	/**
	 * Reported to the base dialog as copy mode through isCopyMode.
	 */
	final boolean renameAllowed;
	final Group originalGroup;
	
	final AllocationsPanel panel;
	
	EditGroupAndProfileDialog(AllocationsPanel panel, 
						      Window parent,
						      Group existingGroup,
						      KeyedItemList availableGroupAccounts,
						      KeyedItemList configuredGroupAccounts,
    					      boolean renameAllowed,
    					      Group originalGroup)
    {
		super(parent, existingGroup, availableGroupAccounts, configuredGroupAccounts);
		
		this.panel = panel;
		
		this.renameAllowed = renameAllowed;
		this.originalGroup = originalGroup;
	}

	@Override
	protected String getDialogTitle()
    {
    	return Tags.EDIT_GROUP_TITLE.text();
    }
    
	@Override
	protected boolean isCopyMode() { return renameAllowed; }

	@Override
	protected void saveGroup(Group editedGroup, CompletableFuture<Boolean> promise)
	{
		if ( editedGroup == null )
		{
			return;
		}
		
		// Basic check: no empty names
		if ( editedGroup.isBlank() )
		{
			return;
		}

		// originalGroup must be non-null because its name is read here. Example: original name
		// "Growth" and edited name "Growth 2" give isRename true, while an unchanged name gives
		// false; the edited group is saved in both cases.
		boolean isRename = !StringUtils.isEqual(originalGroup.getName(), editedGroup.getName());
		EditGroupAltCallback callback = new EditGroupAltCallback(this, promise, isRename, editedGroup);
		AllocationsPanel.getLogger().info("GroupsPanel-edit-group: {}", editedGroup.getName() );
		PartitionStorage.getInstance().saveGroup(editedGroup, callback);
	}

	/**
	 * Profiles are not saved when editing an existing group.
	 */
	@Override
	protected void saveProfile(AllocationProfile profile, CompletableFuture<Boolean> promise)
	{
	}

}
