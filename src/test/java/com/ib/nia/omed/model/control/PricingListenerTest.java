package com.ib.nia.omed.model.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator.ChangeType;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.service.ServiceHub;

/** The editor's side of the pricing service: a new hierarchy is shown and the earlier choices are carried onto it. */
class PricingListenerTest {

    private static final ContractID UND = new ContractID(54001);
    private static final String XML = "<Model><Underlying conid='54001' ibsym='XI' assetType='IND' undCurrency='USD'>"
            + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP'><OptSeries currency='USD' exStyle='AMERICAN' optType='VOP'>"
            + "<Expiry expiry='20300118' volCurveChannel='auto' volCurveChannelMode='AUTO'/></OptSeries></OptChain></Underlying></Model>";

    private final ServiceHub hub = new ServiceHub(m -> { });
    private final VolCurveController controller = new VolCurveController(hub);

    private PricingListener listener() {
        VolCurveController.setInstanceSupplier(() -> controller);
        return (PricingListener) hub.getPricingSubscribers().stream().filter(s -> s instanceof PricingListener)
                .filter(s -> ((PricingListener) s).controller == controller).findFirst().orElseThrow();
    }

    private UnderlyingNode underlying() {
        ChainModel model = controller.getHierarchy().getChainModel();
        assertNotNull(model, "the hierarchy is shown");
        return model.getUnderlying(UND);
    }

    @Test
    void aNewHierarchyIsShownWithTheEarlierReferenceAndPriceOffset() {
        PricingListener listener = listener();
        ContractID future = new ContractID(54002);
        listener.onReferenceContractSelected(Map.of(UND, future));
        DataSnapshot offset = new DataSnapshot(ChangeType.Absolute, 1.5);
        listener.onUndPriceCustomized(Map.of(UND, offset));

        listener.onModelHierarchyChanged(XML);
        assertEquals(future, underlying().getSelectedConid());
        assertSame(offset, controller.contractDataOf().get(UND));
    }

    @Test
    void selfReferenceMeansNoneAndAReferenceListStartsWithTheIndex() {
        PricingListener listener = listener();
        listener.onModelHierarchyChanged(XML);
        listener.onReferenceContractSelected(Map.of(UND, UND));
        assertEquals(ContractID.INVALID_CONID, controller.referenceContractsOf().get(UND));
        assertEquals(ContractID.INVALID_CONID, underlying().getSelectedConid());

        FutureContract fut = new FutureContract(new ContractID(54003), "XI", new Currency("USD"), "XI", null, new Expiry("20300315"), 100.0);
        listener.onReferenceListArrived(UND, List.of(fut));
        assertEquals(2, underlying().getReferenceContracts().size());
        assertEquals(ContractID.INVALID_CONID, underlying().getReferenceContracts().get(0).getConid());
        assertEquals(fut.getConid(), underlying().getReferenceContracts().get(1).getConid());
    }
}
