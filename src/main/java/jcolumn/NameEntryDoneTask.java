/*
 * Finishes a name entry. In release mode the model's text, if not empty, is added to the table's
 * selected names, and the table's done callback then runs even when the text was empty; outside
 * release mode nothing happens.
 */
package jcolumn;

import jutils.StringUtils;

class NameEntryDoneTask implements Runnable{
    
    final NameEntryAction owner;
    
    NameEntryDoneTask(NameEntryAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        final boolean release = Column.isReleaseMode();
        final String text = owner.table.model.getText();
        
        if( release ) {
            if (StringUtils.isNotEmpty(text)) {
                NameEntryTable.getSelectedNames(owner.table).add(text);
            }
            NameEntryTable.getOnDone(owner.table).run();
        }
    }
}
