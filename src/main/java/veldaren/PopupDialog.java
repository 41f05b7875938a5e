package veldaren;

import java.awt.Window;

/**
 * A non-modal dialog opened next to a component of its owner, like a drop-down. It is placed
 * where its opener puts it, without the screen-bound adjustment other dialogs get.
 */
@SuppressWarnings("serial")
public class PopupDialog extends BaseDialog
{
    public PopupDialog( Window owner )
    {
        super( owner, false );
    }

    @Override
    protected boolean shouldRestoreBounds()
    {
        return false;
    }
}
