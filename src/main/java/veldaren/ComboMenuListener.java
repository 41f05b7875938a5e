/*
 * On OK or cancel, detaches the combo's text listener from the given document and its selection
 * listener from the given selection model, then forwards the same outcome to the combo's menu
 * listener if one is set. Detaching first stops text-driven matching and list-driven text updates
 * before the menu listener runs. The document and model passed in must be the ones those listeners
 * were added to.
 */
package veldaren;

import javax.swing.ListSelectionModel;
import javax.swing.text.Document;

import feature.selector.menu.ConfirmListener;

class ComboMenuListener implements ConfirmListener
{
    @Override
    public void onCancel()
    {
        document.removeDocumentListener( JTSCombo.getTextListener( combo ) );
        selectionModel.removeListSelectionListener( JTSCombo.getSelectionListener( combo ) );

        if ( JTSCombo.getMenuListener( combo ) != null )
        {
            JTSCombo.getMenuListener( combo ).onCancel();
        }
    }

    @Override
    public void onOK()
    {
        document.removeDocumentListener( JTSCombo.getTextListener( combo ) );
        selectionModel.removeListSelectionListener( JTSCombo.getSelectionListener( combo ) );

        if ( JTSCombo.getMenuListener( combo ) != null )
        {
            JTSCombo.getMenuListener( combo ).onOK();
        }
    }

    /**
     * Creates a new ComboMenuListener object.
     */
    ComboMenuListener( final JTSCombo combo, Document document, ListSelectionModel selectionModel )
    {
        this.combo          = combo;
        this.document       = document;
        this.selectionModel = selectionModel;
    }

    final JTSCombo          combo;
    final Document          document;
    final ListSelectionModel selectionModel;
}
