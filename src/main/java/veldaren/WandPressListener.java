package veldaren;

/**
 * The mouse listener a combo takes when its value wand opens on the press (see
 * JTSCombo.allowOnClickWand): the combo's PressPopupListener opens the plain or hot-list popup as
 * soon as the mouse is pressed.
 */
class WandPressListener extends PressPopupListener
{
    WandPressListener( JTSCombo combo, ComboAccess tag )
    {
        super( combo, tag );
    }
}
