package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.ServiceHub;

/** The vol curve hierarchy: an expiry lists its contract node first, then one node per historical snapshot. */
class ChildEnumerationTest {

    private static final String XML = "<Model>"
            + "<Underlying conid='40100' ibsym='ZETA' assetType='STK' undCurrency='USD'>"
            + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP' multiplier='100'>"
            + "<OptSeries currency='USD' exStyle='AMERICAN' optType='VOP' tradingClass='ZET'>"
            + "<Expiry expiry='20300118' daysToExpiry='30' volCurveChannel='auto' volCurveChannelMode='AUTO'/>"
            + "</OptSeries></OptChain></Underlying></Model>";

    @BeforeAll
    static void controller() {
        if (VolCurveController.getInstance() == null) {
            VolCurveController controller = new VolCurveController(new ServiceHub(message -> { }));
            VolCurveController.setInstanceSupplier(() -> controller);
        }
    }

    private static ExpiryNode expiry() {
        return ChainModel.parse(XML).getLegs().get(0);
    }

    @Test
    void anExpiryListsItsContractThenItsSnapshotsInOrder() {
        ExpiryNode expiry = expiry();
        expiry.syncNodes(List.of(new DataPoint(null, 1000L, "open"), new DataPoint(null, 2000L, "close")));

        List<TreeNode> listed = Collections.list(expiry.children());
        assertEquals(3, listed.size());
        assertSame(expiry.getContractNode(), listed.get(0));
        for (int i = 0; i < listed.size(); i++) {
            assertSame(expiry.getChildAt(i), listed.get(i), "child " + i);
            assertEquals(i, expiry.getIndex(listed.get(i)));
        }
        assertEquals(2000L, ((HierarchyNode) listed.get(2)).getId());
    }

    @Test
    void anExpiryWithoutSnapshotsListsOnlyItsContract() {
        ExpiryNode expiry = expiry();
        assertEquals(List.of(expiry.getContractNode()), Collections.list(expiry.children()));
        expiry.syncNodes(List.of(new DataPoint(null, 1000L, "open")));
        expiry.syncNodes(null);
        assertEquals(List.of(expiry.getContractNode()), Collections.list(expiry.children()), "cleared snapshots");
    }
}
