/*
 * Passes a scan type chosen in the owner's combo box on to the owner through
 * ContentVisitor.setScanType.
 */
package scanner;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScanTypeSelectionListener implements ItemListener {
    final ContentVisitor owner;

    ScanTypeSelectionListener(ContentVisitor visitor) {
        owner = visitor;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        int[] flags = ScannerListItem.getFlags();
        boolean hasEntry = ContentVisitor.getScanTypeCombo(owner).isEnabled();
        // With null flags, events are ignored while the combo is disabled or when the item is not
        // a ScanType.
        if(flags == null) {
            if(!hasEntry)
                return;
            hasEntry = itemevent.getItem() instanceof ScanType;
        }
        if(hasEntry)
            ContentVisitor.setScanType(owner, (ScanType) itemevent.getItem());
    }
}
