package feature.advisorsetup.groups;

import java.util.concurrent.CompletableFuture;

import allocation.profiles.AllocationProfile;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

/**
 * Callback for the result of a profile create request.
 */
class CreateProfileCallback
implements AsyncCallback<Boolean>
{
  final CreateGroupAndProfileDialog owner;
  final CompletableFuture future;
  final AllocationProfile profile;

  /**
   * Constructor for background task completion
   *
   * @param owner Dialog we're editing
   * @param future Future which signals to caller when
   * server operation has finished
   * @param profile Reference to the profile being created
   */
  CreateProfileCallback(CreateGroupAndProfileDialog owner, CompletableFuture future, AllocationProfile profile) {
    this.owner = owner;
    this.future = future;
    this.profile = profile;
  }

  /**
   * Handler called when confirmation for profile creation
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    // value must be non-null, or toString throws before the future is completed.
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-create-profile: {}",value.toString());
    // The future completes before the profile is added, so a waiter can resume while the
    // controller still lacks the profile.
    future.complete(value);
    StringUtils.invokeLater(()->applyCreatedProfile(this.profile));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t)
  {
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-create-profile", t);
    // Outside test mode the error is shown and the future fails with t, so the waiter sees the
    // exception.
    if (!testMode) {
	    if (t != null)
	      StringUtils.showError(owner.panel, t.getMessage());
	    future.completeExceptionally(t);
    }
  }

  /**
   * Adds the created profile and refreshes the panel.
   *
   * @param profile The profile being created
   */
  private void applyCreatedProfile(AllocationProfile profile) {
    // Add, then notify, then refresh, so listeners and the panel see the new profile.
    AllocationsPanel.getFAControllerAccess().addProfile(profile);
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner.panel);
  }

}
