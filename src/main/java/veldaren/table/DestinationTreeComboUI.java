package veldaren.table;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.JtsComboBoxUI;

/**
 * UI delegate for a DestinationCombo. It creates a ComboPopup2
 * as the popup of the DestinationCombo.
 */
public class DestinationTreeComboUI extends JtsComboBoxUI
{
    private final DestinationCombo m_destinationTreeCombo;

    public DestinationTreeComboUI( DestinationCombo destinationTreeCombo)
    {
        this.m_destinationTreeCombo = destinationTreeCombo;
    }

    @Override
    protected ComboPopup createPopup()
    {
        // Uses the combo from the constructor. The field is already set when installUI calls
        // createPopup.
        return new ComboPopup2( m_destinationTreeCombo);
    }

    /**
     * The popup is the ComboPopup2 made by createPopup, so call this only after installUI.
     */
    void resizePopup( boolean adjustForScrollBar)
    {
        ((ComboPopup2) this.popup).updatePopupSize( adjustForScrollBar);
    }

    /** A new root while the popup shows: the popup rebuilds its tree from it. */
    void setRootChanged( boolean changed)
    {
        if ( changed && this.popup != null)
        {
            resizePopup( false);
        }
    }
}
