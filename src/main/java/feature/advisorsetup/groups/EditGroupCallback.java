package feature.advisorsetup.groups;

import java.util.concurrent.CompletableFuture;

import jfa.groups.Group;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

/**
 * Callback for the result of a group edit request.
 */
class EditGroupCallback
implements AsyncCallback<Boolean>
{
  final EditGroupDialog owner;
  final CompletableFuture future;
  final boolean replaceFlag;
  final Group group;

  /**
   * Constructor for background task completion
   *
   * @param owner Dialog we're editing
   * @param future Future which signals to caller when
   * server operation has finished
   * @param replaceFlag True if the edited group is added as is
   * @param group Reference to new (or replacement) group
   */
  EditGroupCallback(EditGroupDialog owner, CompletableFuture future, boolean replaceFlag, Group group) {
    this.owner = owner;
    this.future = future;
    this.replaceFlag = replaceFlag;
    this.group = group;
  }

  /**
   * Handler called when confirmation for edit operation
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-edit-group: {}",value.toString());
    future.complete(value);
    // originalGroup and renameAllowed are read from owner when the posted task runs, not when the
    // response arrives.
    StringUtils.invokeLater(
      ()->applyEditedGroup(replaceFlag, 
                           this.group, 
           								 owner.originalGroup, 
           								 owner.renameAllowed));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t) {
	  boolean live = AbstractGroupProfileDialog.isLive();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-edit-group", t);
    if (live) {
	    if (t != null)
	      StringUtils.showError(owner.panel, t.getMessage());
	    future.completeExceptionally(t);
    }
  }

  /**
   * Applies group edit operation to the in-memory state.
   *
   * @param replaceFlag True if the edited group is added as is
   * @param group The group being edited
   * @param originalGroup The original group that was
   * 	 being edited from
   * @param renameAllowed Dialog's rename flag
   */
  private void applyEditedGroup(boolean replaceFlag, Group group, Group originalGroup, boolean renameAllowed) {
  	// In live mode, replaceFlag adds the group as a new entry, and otherwise the group replaces
  	// originalGroup in place. Outside live mode it is always a replacement.
  	boolean live = AbstractGroupProfileDialog.isLive();
  	if (live) {
	    if (replaceFlag)
	      AllocationsPanel.getFAControllerAccess().addGroup(group);
	    else
	      AllocationsPanel.getFAControllerAccess().replaceGroup(originalGroup, group);
  	}
    if (!live)
      AllocationsPanel.getFAControllerAccess().replaceGroup(originalGroup, group);
    // Notify after the controller change, then refresh, so listeners and the panel both see the
    // edited group.
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner.panel);
    // In live mode, renameAllowed shows nothing; otherwise the original group is shown only when
    // replaceFlag is set. Outside live mode it is shown when renameAllowed is set.
    boolean show = renameAllowed;
    if (live) {
      if (show)
        return;
      show = replaceFlag;
    }
    if (show)
      AllocationsPanel.showGroup(owner.panel, originalGroup);
  }

}
