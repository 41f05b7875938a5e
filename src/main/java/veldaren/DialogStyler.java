package veldaren;

import javax.swing.JDialog;

/**
 * Header colours of a styled dialog: the active colours while the dialog has the focus, the
 * inactive ones otherwise.
 */
public class DialogStyler extends WindowHelper
{
    public DialogStyler( JDialog dialog )
    {
        super( dialog );
    }
}
