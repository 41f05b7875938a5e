package veldaren;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Base of combo popups that show their choices in a window of their own instead of the list
 * Swing drops down. installOn makes a combo box use such a popup.
 */
public class CustomComboPopup extends BasicComboPopup
{
    private static final long serialVersionUID = 1L;

    @SuppressWarnings( "unchecked" )
    public CustomComboPopup( JComboBox<?> combo )
    {
        super( ( JComboBox<Object> ) combo );
    }

    /** Gives the combo box a look whose popup is this one. */
    public void installOn( JComboBox<?> combo )
    {
        final CustomComboPopup popup = this;
        combo.setUI( new BasicComboBoxUI()
        {
            @Override
            protected ComboPopup createPopup()
            {
                return popup;
            }
        } );
    }
}
