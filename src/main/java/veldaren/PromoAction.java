/*
 * When the date field's popup is hidden, stops the held cell editor unless the field is reverting,
 * then removes itself so it handles only one hide per registration.
 */
package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import feature.date.DateField2;

final class PromoAction extends ComponentAdapter
{
    @Override
    public void componentHidden( ComponentEvent e )
    {
        if ( !dateField.isReverting() )
            holder.stopEditing();
        dateField.getPopup().removeComponentListener(this);
    }

    PromoAction(final DateField2 dateField2, DateCellEditorHolder dateCellEditorHolder )
        
    {
        dateField    = dateField2;
        holder = dateCellEditorHolder;
    }
    
    final DateField2    dateField;
    final DateCellEditorHolder    holder;
}
