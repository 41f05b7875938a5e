/*
 * Marks the order defaults settings as changed and clears the panel's editing state whenever a
 * watched item changes state. It does nothing while the panel is loading or when
 * JournalPanelListener.getFlags returns non-null.
 */
package feature.configure.order;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jutils.StringUtils;

class CheckStateListener implements ItemListener {

    final OrderDefaultPanel owner;

    CheckStateListener( OrderDefaultPanel panel ) {
        owner = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        StringUtils[] flags = JournalPanelListener.getFlags( );
        boolean loading = OrderDefaultPanel.isLoading( owner );
        // Skipping while loading keeps state changes made during a load from marking the defaults
        // changed.
        if( flags != null || loading )
            return;
        OrderDefaultPanel.getContext().getSettings().getOrderSettings().getDefaults().markChanged();
        OrderDefaultPanel.setEditing( owner, false );
    }
}
