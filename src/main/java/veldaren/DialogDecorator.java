package veldaren;

import javax.swing.JDialog;

/**
 * Dresses a dialog in the blade style: the content and header take the theme's colours, and the
 * header follows the dialog's focus with the colours of the decoration.
 */
public final class DialogDecorator
{
    private DialogDecorator()
    {
    }

    public static void apply( JDialog dialog, BladeColors colors )
    {
        if ( dialog == null )
            return;
        ModernDialog.applyBladeStyle( dialog, colors );
    }
}
