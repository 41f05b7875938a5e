/*
 * When the combo's popup is canceled, tells the hot list selector, if one exists, and then the hot
 * list menu to cancel; a plain close does nothing.
 */
package veldaren;

import trader.common.PopupListener;

class ComboCancelListener implements PopupListener
{
    @Override
    public void onPopupCanceled()
    {
        if ( JTSCombo.getHotListSelector( combo ) != null )
        {
            JTSCombo.getHotListSelector( combo ).onCanceled();
        }

        JTSCombo.getHotListMenu( combo ).onCanceled();
    }

    @Override
    public void onPopupClosed()
    {
    }

    /**
     * Creates a new ComboCancelListener object.
     */
    ComboCancelListener( final JTSCombo combo )
    {
        this.combo = combo;
    }

    final JTSCombo combo;
}
