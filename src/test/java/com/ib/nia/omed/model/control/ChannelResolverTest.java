package com.ib.nia.omed.model.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.Owner;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.ServiceHub;

/** The channel a curve is shown from: the curve's own mode, its contract's mode when ranked higher, and the contract override. */
class ChannelResolverTest {

    private static final ContractID UND = new ContractID(53001);
    private static final DataKey KEY = new DataKey(UND, new Expiry("20300118"), new Currency("USD"), false, null, null,
            ExStyle.AMERICAN, OptStyle.VOP, null, null);
    private static final ChannelMode REF = new ChannelMode(new Channel("ref"), Channel.Mode.Frontend);

    private final VolCurveController controller = new VolCurveController(new ServiceHub(m -> { }));

    private Owner owner() {
        VolCurveController.setInstanceSupplier(() -> controller);
        ChainModel chain = ChainModel.parse("<Model><Underlying conid='53001' ibsym='NU' assetType='STK' undCurrency='USD'>"
                + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP'><OptSeries currency='USD' exStyle='AMERICAN' optType='VOP'>"
                + "<Expiry expiry='20300118' volCurveChannel='auto' volCurveChannelMode='AUTO'/></OptSeries></OptChain></Underlying></Model>");
        return chain.getLegs().get(0).getOwner();
    }

    private static void assertMode(ChannelMode expected, ChannelMode actual, String... why) {
        assertEquals(expected.channel(), actual.channel(), String.join("", why));
        assertEquals(expected.mode(), actual.mode(), String.join("", why));
    }

    @Test
    void theCurveModeIsUsedUnlessItsContractHasAHigherRankedOne() {
        Owner owner = owner();
        controller.loadChannels(Map.of(), Map.of(KEY, REF), Map.of());
        assertMode(REF, controller.resolveChannel(owner, KEY));

        ChannelMode backend = new ChannelMode(new Channel("und"), Channel.Mode.Backend);
        controller.loadChannels(Map.of(UND, backend), Map.of(KEY, REF), Map.of());
        assertMode(backend, controller.resolveChannel(owner, KEY));

        ChannelMode tie = new ChannelMode(new Channel("und"), Channel.Mode.Frontend);
        controller.loadChannels(Map.of(UND, tie), Map.of(KEY, REF), Map.of());
        assertMode(REF, controller.resolveChannel(owner, KEY), "the curve mode wins a tie");

        controller.loadChannels(Map.of(), Map.of(), Map.of());
        assertSame(HistDbDefaults.DEFAULT_CHANNEL_MODE, controller.resolveChannel(owner, KEY));
        controller.loadChannels(Map.of(UND, tie), Map.of(), Map.of());
        assertMode(tie, controller.resolveChannel(owner, KEY), "loading replaces the earlier modes");
    }

    @Test
    void aContractOverrideReplacesOnlyTheModeOfAContractCurve() {
        Owner owner = owner();
        controller.loadChannels(Map.of(), Map.of(KEY, REF), Map.of(UND, Channel.Mode.Backend));
        ChannelMode resolved = controller.resolveChannel(owner, KEY);
        assertEquals(REF.channel(), resolved.channel());
        assertEquals(Channel.Mode.Backend, resolved.mode());

        DataKey noContract = new DataKey(new ContractID(0), KEY.getExpiry(), KEY.getCurrency(), false, null, null,
                ExStyle.AMERICAN, OptStyle.VOP, null, null);
        controller.loadChannels(Map.of(), Map.of(noContract, REF), Map.of(new ContractID(0), Channel.Mode.Backend));
        assertMode(REF, controller.resolveChannel(owner, noContract));
    }
}
