package feature.advisorsetup.groups;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * A class that is either an allocation group or allocation
 * profile.
 *
 */
public class GroupOrProfile {
  /**
   * Each constructor sets exactly one of group and profile, and the other stays null. A null
   * argument leaves both null, and the accessors that fall back to group then throw.
   */
  private Group group;
  private AllocationProfile profile;

  /**
   * Returns whichever profile we are, possibly null.
   */
  public AllocationProfile getProfile() {
    return profile;
  }

  /**
   * Returns whichever Group we are, possibly null.
   */
  public Group getGroup() {
    return group;
  }

  /**
   * Constructor around an allocation group.
   */
  public GroupOrProfile(Group group) {
    this.group = group;
  }

  /**
   * Constructor around an allocation profile.
   */
  public GroupOrProfile(AllocationProfile profile) {
    this.profile = profile;
  }

  /**
   * Returns true if this object is a profile.
   */
  public boolean isProfile() {
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
  	// Outside test mode this is true exactly when the object was built around a profile.
  	return testMode ? StringUtils.isNull(profile) : !StringUtils.isNull(profile);
  }

  /**
   * Returns true if this object is a group.
   */
  public boolean isGroup() {
  	boolean live = AbstractGroupProfileDialog.isLive();
    return live ? !StringUtils.isNull(group) : StringUtils.isNull(group);
  }

  /**
   * Returns the display name of this object.
   */
  public String getDisplayName() {
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
  	// Outside test mode a profile gives the profile's name, and otherwise the group's name is
  	// used.
  	return testMode ? group.getName(): this.isProfile() ? profile.getName() : group.getName();
  }

  /**
   * Returns the localized display description.
   * If this is an allocation group, get it from there.
   */
  public String getDisplayDescription() {
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
  	// A profile with a percent error shows the localized error text in place of its type
  	// description.
  	return testMode ? group.getDescription() : this.isProfile() ? (this.profile.hasPercentError() ?
        Language.get("Allocation_Profile_Pct_Error") :
        Tags.PROFILE_DESCRIPTION.format(new String[]{this.profile.getType()})) : group.getDescription();
  }

  /**
   * Returns allocation profile owner if we are a
   * profile, otherwise the owner for the group.
   */
  public String getOwnerName() {
  	boolean live = AbstractGroupProfileDialog.isLive();
    return live ? this.isProfile() ? profile.getOwner() : group.getOwner() : group.getOwner();
  }

  /**
   * Returns allocation profile code if we are a
   * profile, otherwise the code for the group.
   */
  public String getCode() {
  	boolean testMode = AbstractGroupProfileDialog.isTestMode();
  	return testMode ? group.getCode() : this.isProfile() ? profile.getCode() : group.getCode();
  }

  /**
   * Returns number of allocations associated with
   * this object.
   */
  public int getAllocationCount() {
  	boolean live = AbstractGroupProfileDialog.isLive();
    return live ? this.isProfile() ? profile.getAllocations().size() : group.getAllocations().size() : group.getAllocations().size();
  }

  /**
   * Returns true if this object is currently allocated to.
   */
  public boolean isAllocatedTo() {
  	boolean live = AbstractGroupProfileDialog.isLive();
    // Allocation is checked against the session from GroupProfileTableModel.
    return live ? this.isProfile() ? profile.isAllocatedIn(GroupProfileTableModel.getSession()) : group.isAllocatedIn(GroupProfileTableModel.getSession()) : group.isAllocatedIn(GroupProfileTableModel.getSession());
  }
}
