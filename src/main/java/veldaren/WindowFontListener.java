package veldaren;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Applies a dialog's font type again when the user changes the font of that type.
 */
class WindowFontListener implements FontChangeListener
{
    private final BaseDialog dialog;

    WindowFontListener( BaseDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void onFontChanged( Font font )
    {
        dialog.applyFontType();
        dialog.revalidate();
        dialog.repaint();
    }
}
