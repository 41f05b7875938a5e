package feature.advisorsetup.groups;

import java.net.ConnectException;

import jfa.groups.Group;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import trader.common.tag.Tags;

/**
 * Callback for the result of a group delete request.
 */
class DeleteGroupCallback
implements AsyncCallback<Boolean>
{
  final AllocationsPanel owner;
  final Group group;

  /**
   * Constructor for background server task
   * completion.
   *
   * @param owner Panel we're editing
   * @param group Group being deleted
   */
  DeleteGroupCallback(AllocationsPanel owner, Group group) {
    this.owner = owner;
    this.group = group;
  }

  /**
   * Handler called when confirmation for group deletion
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    // value must be non-null; toString on a null result throws before the removal is posted.
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-delete-group: {}",value.toString());
    // The removal and refresh are posted with invokeLater instead of running inside the callback.
    StringUtils.invokeLater(()->deleteGroup(group));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t)
  {
  	// Outside test mode a ConnectException shows the generic connection message. Any other
  	// non-null throwable shows its own message, and a null t is only logged.
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-delete-group", t);
    if (!testMode) {
	    if (t instanceof ConnectException) {
	    	// Server is not available
	      StringUtils.showError(owner, Tags.CONNECTION_ERROR.getText());
	      return;
	    }
    }
    if (t != null)
      StringUtils.showError(owner, t.getMessage());
  }

  /**
   * Performs actual group delete operation.
   *
   * @param group The group being deleted
   */
  private void deleteGroup(Group group) {
    // Remove before notifying so listeners see the group gone; the panel refresh comes last.
    AllocationsPanel.getFAControllerAccess().removeGroup(group);
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner);
  }

}
