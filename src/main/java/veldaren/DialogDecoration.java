package veldaren;

import javax.swing.JDialog;

/**
 * The header colours of a dialog dressed in the blade style: active while the dialog has the
 * focus, inactive otherwise.
 */
public class DialogDecoration extends DialogStyler
{
    public DialogDecoration( JDialog dialog )
    {
        super( dialog );
    }
}
