/*
 * Passes each processClearing call unchanged to the settings of a ProfileSource; the target is
 * read at call time, so setTarget redirects later calls.
 */
package feature.clearing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

class ClearingForwarder
    implements ClearingGroup
{
  /**
   * Must be set before processClearing, which dereferences it.
   */
  private ProfileSource target;

  public void setTarget(ProfileSource _target)
  {
    target = _target;
  }

  @Override
  public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
                              String accountName, String profile, boolean reAssignProfiles, String allocLabel)
  {
    target.getSettings().processClearing(clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel);
  }

  public ClearingForwarder(ProfileSource _target)
  {
    target = _target;
  }
}
