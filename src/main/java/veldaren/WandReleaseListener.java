package veldaren;

/**
 * The mouse listener a combo takes when its value wand opens on the release (see
 * JTSCombo.allowOnClickWand): the combo's DelayedPopupMouseListener shows the popup a short delay
 * after the press, unless the button was released before then.
 */
class WandReleaseListener extends DelayedPopupMouseListener
{
    WandReleaseListener( JTSCombo combo, ComboAccess tag )
    {
        super( combo, tag );
    }
}
