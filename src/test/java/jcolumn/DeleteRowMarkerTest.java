/*
 * Checks that the delete marker shows only on a changeable row that is still deletable, or on an
 * unlocked header. A locked header, an editable row after setDeletable(false), and a plain
 * OrderRow get no marker.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.HeaderRow;
import jclient.OrderRow;
import ji18n.Language;

/** The delete marker of the contract cell: shown, with its hint, only on editable rows that may be deleted. */
class DeleteRowMarkerTest {

    @Test
    void onlyDeletableEditableRowsShowTheMarker() {
        // Built with a null IconColumnAccess; isShown and getTooltip work without one here.
        DeleteRowColumn marker = new DeleteRowColumn((IconColumnAccess) null);
        ChangeableRow editable = new ChangeableRow(this);
        assertTrue(marker.isShown(editable, null));
        assertEquals(Language.get("Click_to_delete_underlying_row"), marker.getTooltip(editable));
        // The last HeaderRow argument decides: true shows the marker, false (a locked header) does
        // not.
        assertTrue(marker.isShown(new HeaderRow(this, "Group", null, "g1", true), null));
        assertFalse(marker.isShown(new HeaderRow(this, "Locked", null, "g2", false), null), "a locked header");
        editable.setDeletable(false);
        assertFalse(marker.isShown(editable, null));
        assertFalse(marker.isShown(new OrderRow(), null), "a row the user cannot edit");
    }
}
