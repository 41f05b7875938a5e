/*
 * Creates a new group from a name and selected accounts. The base dialog supplies the input and
 * calls saveGroup, which passes a non-null, non-blank group to the shared PartitionStorage
 * instance. It goes with a CreateGroupCallback holding this dialog and the promise. The title
 * matches the group-and-profile create dialog, but the callback type differs.
 */
package feature.advisorsetup.groups;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import feature.partitions.storage.PartitionStorage;

import advisor.KeyedItemList;
import jfa.groups.Group;

import trader.common.tag.Tags;

/**
 * Dialog for input of a new group name and associated selected accounts.
 */
class CreateGroupDialog extends AbstractGroupDialog
{
	
	final AllocationsPanel panel;
	
    CreateGroupDialog(AllocationsPanel panel, Window parent, Group existing, KeyedItemList availableGroupAccounts, KeyedItemList configuredGroupAccounts)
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
	protected void saveGroup(Group newGroup, 
						     CompletableFuture<Boolean> promise)
	{
		if ( newGroup == null )
		{
			return;
		}
		
		if ( newGroup.isBlank() )
		{
			return;
		}

		CreateGroupCallback callback = new CreateGroupCallback(this, promise, newGroup);
		
		AllocationsPanel.getLogger().info("GroupsPanel-create-group: {}", newGroup.getName() );
		PartitionStorage.getInstance().saveGroup(newGroup, callback);
	}
    
}
