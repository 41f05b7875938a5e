package feature.advisorsetup.groups;

import java.util.concurrent.CompletableFuture;

import allocation.profiles.AllocationProfile;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

/**
 * Callback for the result of a profile edit request.
 */
class EditProfileCallback
implements AsyncCallback<Boolean>
{
  final EditProfileTask owner;
  final CompletableFuture future;
  final boolean replaceFlag;
  final AllocationProfile profile;

  /**
   * Constructor for background task completion
   *
   * @param owner Reference to EditProfileTask we're
   * 	 completing for
   * @param future Future which signals to caller when
   * server operation has finished
   * @param replaceFlag True if the edited profile is added as is
   * @param profile Reference to new (or replacement) profile
   */
  EditProfileCallback(EditProfileTask owner, CompletableFuture future, boolean replaceFlag, AllocationProfile profile) {
    this.owner = owner;
    this.future = future;
    this.replaceFlag = replaceFlag;
    this.profile = profile;
  }

  /**
   * Handler called when confirmation for edit operation
   * is received.
   *
   * @param value Result reported for the request
   */
  @Override
  public void onSuccess(Boolean value) {
    AllocationsPanel.getLogger().info("Received FixFAConfigXmlResponse-edit-profile: {}",value.toString());
    future.complete(value);
    // originalProfile and editing are read from owner when the posted task runs, not when the
    // response arrives.
    StringUtils.invokeLater(
      ()->applyEditedProfile(replaceFlag, 
                           this.profile, 
                           owner.originalProfile,
                           owner.editing));
  }

  /**
   * Handler called when the request failed.
   */
  @Override
  public void onFailure(Throwable t)
  {
		// In live mode the error is shown and the future fails with t, so the waiter sees the
		// exception.
		boolean live = AbstractGroupProfileDialog.isLive();
    AllocationsPanel.getLogger().error("Received error for FixFAConfigXmlRequest-edit-profile", t);
    if (live) {
	    if (t != null)
	      StringUtils.showError(owner.panel, t.getMessage());
	    future.completeExceptionally(t);
    }
  }

  /**
   * Applies profile edit operation to the in-memory state.
   *
   * @param replaceFlag True if the edited profile is added as is
   * @param profile The profile being edited
   * @param originalProfile The original profile that was
   * 	 being edited from
   * @param isEditing Task's editing flag
   */
  private void applyEditedProfile(boolean replaceFlag, AllocationProfile profile, AllocationProfile originalProfile, boolean isEditing) {
  	// Outside test mode, replaceFlag adds the profile as a new entry, and otherwise the profile
  	// replaces originalProfile in place. In test mode it is always a replacement.
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
  	if (!testMode) {
	    if (replaceFlag)
	      AllocationsPanel.getFAControllerAccess().addProfile(profile);
	    else
	      AllocationsPanel.getFAControllerAccess().replaceProfile(originalProfile, profile);
  	}
  	if (testMode)
    AllocationsPanel.getFAControllerAccess().replaceProfile(originalProfile, profile);
    // Notify after the controller change, then refresh, so listeners and the panel both see the
    // edited profile.
    AllocationsPanel.getFAControllerAccess().notifyChanged();
    AllocationsPanel.refreshPanel(owner.panel);
    // Outside test mode, isEditing shows nothing; otherwise the original profile is shown only
    // when replaceFlag is set. In test mode it is shown when isEditing is set.
    boolean show = isEditing;
    if (!testMode) {
      if (show)
        return;
      show = replaceFlag;
    }
    if (show)
      AllocationsPanel.showProfile(owner.panel, originalProfile);
  }

}
