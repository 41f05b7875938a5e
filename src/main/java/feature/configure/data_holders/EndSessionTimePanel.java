/*
 * Time panel whose successful time change also tells the owning SessionWarningDialog that settings
 * changed and reapplies that dialog's warning. An invalid time returns false before the owner is
 * touched.
 */
package feature.configure.data_holders;

public class EndSessionTimePanel extends TimePanel
{
  final SessionWarningDialog owner;
  
  EndSessionTimePanel(final SessionWarningDialog owner, final boolean centered)
  {
    super(centered);
    this.owner = owner;
  }
  
  @Override
  public boolean onTimeChanged()
  {
    SessionWarningDialog.getLogger().debug("End session warning: on time changed");
    if (super.onTimeChanged()) {
      this.owner.onSettingsChanged();
      SessionWarningDialog.applyWarning(this.owner, SessionWarningDialog.getWarning(this.owner));
      return true;
    }
    return false;
  }
}
