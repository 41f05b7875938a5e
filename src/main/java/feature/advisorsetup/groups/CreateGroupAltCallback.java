package feature.advisorsetup.groups;

import java.util.concurrent.CompletableFuture;

import jfa.groups.Group;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

/**
 * Callback for the result of a group create request.
 */
class CreateGroupAltCallback
implements AsyncCallback<Boolean>
{
  final CreateGroupAndProfileDialog owner;
  final CompletableFuture future;
  final Group group;

  /**
   * Constructor for background task completion
   *
   * @param owner Dialog we're editing
   * @param future Future which signals to caller when
   * server operation has finished
   * @param group Reference to the group being created
   */
  CreateGroupAltCallback(CreateGroupAndProfileDialog owner, CompletableFuture future, Group group) {
    this.owner = owner;
    this.future = future;
    this.group = group;
  }

  /**
   * Handler called when confirmation for group creation
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    // value must be non-null, or toString throws before the future is completed.
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-create-group: {}",value.toString());
    // The future completes before the group is added, so a waiter can resume while the controller
    // still lacks the group.
    future.complete(value);
    StringUtils.invokeLater(()->applyCreatedGroup(this.group));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t) {
	  boolean testMode = AbstractGroupProfileDialog.isTestMode();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-create-group", t);
    // Outside test mode the error is shown. The future fails with t, so the waiter sees the
    // exception.
    if (!testMode) {
	    if (t != null)
	      StringUtils.showError(owner.panel, t.getMessage());
    }
    future.completeExceptionally(t);
  }

  /**
   * Adds the created group and refreshes the panel.
   *
   * @param group The group being created
   */
  private void applyCreatedGroup(Group group) {
    // Add, then notify, then refresh, so listeners and the panel see the new group.
    AllocationsPanel.getFAControllerAccess().addGroup(group);
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner.panel);
  }

}
