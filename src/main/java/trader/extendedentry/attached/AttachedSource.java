package trader.extendedentry.attached;

/**
 * What an attached order panel edits the attached orders of, such as a hotkey; it is told when
 * the user picks another attached order type so it can update what it shows.
 */
public interface AttachedSource {

    /** Called after the attached order type was changed on the panel. */
    void onTypeChanged();
}
