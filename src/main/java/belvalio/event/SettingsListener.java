package belvalio.event;

/** Told when settings it watches change. */
public interface SettingsListener
{
  void onSettingsChanged();
}
