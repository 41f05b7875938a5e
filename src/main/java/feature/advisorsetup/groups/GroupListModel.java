package feature.advisorsetup.groups;

import javax.swing.DefaultListModel;

import feature.configure.AccountSpec2;

/**
 * This list model drops interval and contents notifications while the owning dialog suppresses
 * events. Listeners must then resync on their own, because the dropped events are not queued.
 */
class GroupListModel extends DefaultListModel<AccountSpec2>
{
	final AbstractGroupDialog owner;
	
	/** A model holding the given accounts, if any. */
	GroupListModel(AbstractGroupDialog owner, AccountSpec2[] accounts)
	{
		this(owner);
		if (accounts != null) {
			for (AccountSpec2 account : accounts) {
				addElement(account);
			}
		}
	}

	private GroupListModel(AbstractGroupDialog owner)
	{
		super();
		
		this.owner = owner;
	}
	
	/**
	 * Skip the notification while the owning dialog suppresses list events.
	 */
    @Override
	public void fireIntervalAdded(Object source, int index0, int index1)
	{
    	// The data change itself still happens, and only the notification is skipped.
    	if ( AbstractGroupDialog.isUpdating(owner) )
    	{
    		return;
    	}
		
		super.fireIntervalAdded(source, index0, index1);
	}

	/**
	 * Skip the notification while the owning dialog suppresses list events.
	 */
	@Override
	protected void fireIntervalRemoved(Object source, int index0, int index1)
	{
		if ( AbstractGroupDialog.isUpdating(owner) )
    	{
    		return;
    	}
		
		super.fireIntervalRemoved(source, index0, index1);
	}


	/**
	 * Skip the notification while the owning dialog suppresses list events.
	 */
	@Override
	protected void fireContentsChanged(Object source, int index0, int index1)
	{
		if ( AbstractGroupDialog.isUpdating(owner) )
    	{
    		return;
    	}
		
		super.fireContentsChanged(source, index0, index1);
	}


	/**
	 * Expose the last index of this model (0 when empty).
	 */
	int lastIndex() { return Math.max(0, getSize()-1); }
	
}
