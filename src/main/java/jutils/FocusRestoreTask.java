/*
 * Runs after the guard is removed. If a focus owner was saved, it clears the global focus owner,
 * refocuses and repaints the saved owner, then forgets it.
 */
package jutils;

import javax.swing.FocusManager;

class FocusRestoreTask implements Runnable
{
	final FocusGuard owner;
	
	FocusRestoreTask(FocusGuard owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if(FocusGuard.getSavedOwner(owner) != null)
		{
			FocusManager.getCurrentManager().clearGlobalFocusOwner();
			FocusGuard.getSavedOwner(owner).requestFocus();
			FocusGuard.getSavedOwner(owner).repaint();
			FocusGuard.setSavedOwner(owner, null);
		}
	}
}
