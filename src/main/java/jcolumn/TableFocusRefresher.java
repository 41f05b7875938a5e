/*
 * Selects in the blotter's selection model the page that holds the owner's table. A missing table,
 * a null page or a page the blotter model does not contain (index -1) leaves the selection
 * unchanged.
 */
package jcolumn;

import java.awt.Container;

import javax.swing.SwingUtilities;

import jclient.CustomTable;
import jclient.BlotterComponent;

import trader.common.document.JtsTextField;

class TableFocusRefresher implements Runnable {
    final JournalNoteList owner;
    
    TableFocusRefresher(JournalNoteList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final boolean release = Column.isReleaseMode();
        Container comp=owner.container;
        // In release mode the container must be a JtsTextField, it must have focus, and the table
        // is its enclosing CustomTable; outside release mode the container itself is cast to
        // CustomTable.
        if( release ) {
            if (! ((JtsTextField) comp).hasFocus() ) {
                return;
            }
            comp = SwingUtilities.getAncestorOfClass(CustomTable.class, owner.container );
        }
        CustomTable t=(CustomTable) comp;
        CustomTable table=t;
        if( release ) {
            if(table==null) {
                return;
            }
        }
        final BlotterComponent page = table.page();
        if( page!=null ) {
            final int pos = Column.getContext().getBlotterModel().indexOf(page);
            if( pos!=-1) {
                Column.getContext().getSelectionModel().setSelectedIndex(pos);
            }
        }
    }
}
