package com.ib.nia.omed.model.control;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.control.message.RequestDataAction;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.refstore.ChannelKind;
import com.ib.nia.refstore.DataChannel;
import com.ib.nia.service.ServiceHub;

/** The volatility curve controller: the user's choices go to the model service, and unit changes reach every curve. */
class VolCurveControllerTest {

    private final List<QueueMessage> sent = new ArrayList<>();
    private final VolCurveController controller = new VolCurveController(new ServiceHub(sent::add));

    private ChainModel loadChain() {
        VolCurveController.setInstanceSupplier(() -> controller);
        String expiry = "<Expiry expiry='%s' volCurveChannel='auto' volCurveChannelMode='AUTO'/>";
        ChainModel chain = ChainModel.parse("<Model><Underlying conid='52001' ibsym='KAPPA' assetType='STK' undCurrency='USD'>"
                + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP'><OptSeries currency='USD' exStyle='AMERICAN' optType='VOP'>"
                + String.format(expiry, "20300118") + String.format(expiry, "20300215")
                + "</OptSeries></OptChain></Underlying></Model>");
        controller.getHierarchy().setChainModel(chain);
        return chain;
    }

    @Test
    void channelChoicesAndYieldsGoToTheModelService() {
        loadChain();
        sent.clear();
        Currency eur = new Currency("EUR");
        controller.switchInterestRateMode(eur, false);
        ChannelChangeMessage msg = (ChannelChangeMessage) sent.get(0);
        assertEquals(eur, msg.getCurrency());
        assertEquals(DataChannel.MANUAL, msg.getRefData(), "false picks the manual rates");
        controller.switchInterestRateMode(eur, true);
        assertEquals(DataChannel.AUTO, ((ChannelChangeMessage) sent.get(1)).getRefData());

        controller.setUnderlyingYield(new ContractID(51001), 2.5);
        assertEquals("yield#" + new ContractID(51001) + "#0.025", ((RequestDataAction) sent.get(2)).payload(),
                "a yield in percent is sent as a factor");
        controller.setUnderlyingYield(new ContractID(52001), 0.0);
        assertEquals(3, sent.size(), "an underlying's unchanged yield is not sent again");
        controller.setUnderlyingYield(new ContractID(52001), 3.0);
        assertEquals("yield#" + new ContractID(52001) + "#0.03", ((RequestDataAction) sent.get(3)).payload());
        controller.saveInterestRate(null);
        controller.saveDividend(null);
        assertEquals(4, sent.size(), "nothing is saved for no value");
        assertEquals(ChannelKind.AUTO, controller.getContractChannel(new ContractID(51002)), "contracts start on automatic data");
    }

    @Test
    void volatilityUnitReachesEveryExpiryOfTheChain() {
        ChainModel chain = loadChain();
        VolUnit other = controller.getVolUnit() == VolUnit.PerTradingDay ? VolUnit.PerCalendarDay : VolUnit.PerTradingDay;
        controller.setVolUnit(other);
        assertEquals(other, controller.getVolUnit());
        assertEquals(2, chain.getExpiryNodes().size());
        for (ExpiryNode node : chain.getExpiryNodes()) {
            assertEquals(other, node.getDataset().getVolUnit());
        }
        assertSame(chain.getUnderlying(new ContractID(52001)), controller.getHierarchyNode(new ContractID(52001)));
    }
}
