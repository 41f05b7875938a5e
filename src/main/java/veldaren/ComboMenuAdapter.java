/*
 * Forwards OK and cancel from a confirm menu to the combo's menu listener, calling combo.cleanup
 * first so the combo is tidied before that listener reacts. With no menu listener set, neither
 * cleanup nor forwarding happens.
 */
package veldaren;

import feature.selector.menu.ConfirmListener;

class ComboMenuAdapter implements ConfirmListener
{
    @Override
    public void onCancel()
    {
        if ( JTSCombo.getMenuListener( combo ) == null )
        {
            return;
        }
        combo.cleanup();

        JTSCombo.getMenuListener( combo ).onCancel();
    }

    @Override
    public void onOK()
    {
        if ( JTSCombo.getMenuListener( combo ) == null )
        {
            return;
        }
        combo.cleanup();

        JTSCombo.getMenuListener( combo ).onOK();
    }

    /**
     * Creates a new ComboMenuAdapter object.
     */
    ComboMenuAdapter( final JTSCombo combo )
    {
        this.combo = combo;
    }

    final JTSCombo combo;
}
