/*
 * Edits an existing group's name and accounts. saveGroup rejects null or blank groups and works
 * out whether the name changed compared with originalGroup. It then hands the group to the shared
 * PartitionStorage instance with an EditGroupCallback that carries this dialog, the promise and
 * that rename flag.
 */
package feature.advisorsetup.groups;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import feature.partitions.storage.PartitionStorage;

import advisor.KeyedItemList;
import jfa.groups.Group;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Dialog for input of group name and associated selected accounts
 * of an existing group.
 */
class EditGroupDialog extends AbstractGroupDialog
{
	
	/**
	 * Passed to the base dialog through requiresNewName, unlike the group-and-profile edit dialog,
	 * which exposes the same flag as copy mode.
	 */
	final boolean renameAllowed;
	final Group originalGroup;
	
	final AllocationsPanel panel;
	
    EditGroupDialog (AllocationsPanel panel, 
    				 Window parent,
    				 Group existing,
    				 KeyedItemList availableGroupAccounts,
    				 KeyedItemList configuredGroupAccounts, // Accounts currently set for this group
    				 boolean renameAllowed,
    				 Group originalGroup)
    {
		super(parent, existing, availableGroupAccounts, configuredGroupAccounts);
		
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
	protected boolean requiresNewName() { return renameAllowed; }
    
	@Override
	protected void saveGroup(Group editedGroup, 
						     CompletableFuture<Boolean> promise)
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

		// Reads originalGroup's name, so originalGroup must be non-null; any difference between
		// the two names marks the save as a rename.
		boolean isRename = !StringUtils.isEqual(originalGroup.getName(), editedGroup.getName());
		EditGroupCallback callback = new EditGroupCallback(this, promise, isRename, editedGroup);
		AllocationsPanel.getLogger().info("GroupsPanel-edit-group: {}", editedGroup.getName() );
		PartitionStorage.getInstance().saveGroup(editedGroup, callback);
	}

}
