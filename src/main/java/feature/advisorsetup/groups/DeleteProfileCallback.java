package feature.advisorsetup.groups;

import java.net.ConnectException;

import allocation.profiles.AllocationProfile;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import trader.common.tag.Tags;

/**
 * Callback for the result of a profile delete request.
 */
class DeleteProfileCallback
implements AsyncCallback<Boolean>
{
  final AllocationsPanel owner;
  final AllocationProfile profile;

  /**
   * Constructor for background task completion
   *
   * @param owner Panel we're editing
   * @param profile Reference to the profile being deleted
   */
  DeleteProfileCallback(AllocationsPanel owner, AllocationProfile profile) {
    this.owner = owner;
    this.profile = profile;
  }

  /**
   * Handler called when confirmation for profile deletion
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    // value must be non-null; toString on a null result throws before the removal is posted.
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-delete-profile: {}",value.toString());
    // The removal and refresh are posted with invokeLater instead of running inside the callback.
    StringUtils.invokeLater(()->deleteProfile(profile));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t)
  {
  	// In live mode a ConnectException shows the generic connection message. Any other non-null
  	// throwable shows its own message, and a null t is only logged.
  	boolean live = AbstractGroupProfileDialog.isLive();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-delete-profile", t);
    if (live) {
	    if (t instanceof ConnectException) {
	    	// server is not available
	      StringUtils.showError(owner, Tags.CONNECTION_ERROR.getText());
	      return;
	    }
    }
    if (t != null)
      StringUtils.showError(owner, t.getMessage());
  }

  /**
   * Performs actual profile delete operation.
   *
   * @param profile The profile being deleted
   */
  private void deleteProfile(AllocationProfile profile) {
    // Remove before notifying so listeners see the profile gone; the panel refresh comes last.
    AllocationsPanel.getFAControllerAccess().removeProfile(profile);
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner);
  }

}
