/*
 * Fakes RFQ replies for the last RFQ order sent through submitRfqOrder. That method records the
 * order id in a static field. The response and reject actions look the order up by that id and
 * pass an RfqResponse to the client's fixHandler. Both actions require simulation mode, a static
 * flag set by the enable key that nothing in this class clears. Because both fields are static,
 * every instance shares them.
 */
package pelbetec.privatehk.simulator;

import java.text.ParseException;
import java.util.StringTokenizer;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderEntry;

import jfix.FixLogon;
import jfix.RfqResponse;

import pelbetec.privatehk.HotKeySet;

import jutils.StringUtils;

import twslaunch.jutils.secondaryOfferingsKey;

/**
 * Simulate SmartBond/ValuBond RFQ response.
 * Keyboard actions are registered to enable simulator and send different RFQ responses.
 * Current RFQ response is sent only on the last RFQ submitted by this simulator.
 * The keyboard actions are registered only on nightly build.
 */
public class SmartBondRFQSimulator extends HotKeySet {

    private static boolean simulationEnabled = false;
    /**
     * Holds Long.MAX_VALUE until submitRfqOrder records a real order id.
     */
    private static long rfqId = Long.MAX_VALUE;

    public static boolean isSimulationEnabled() {
        return simulationEnabled;
    }

    protected static ClientContext getClientContext()
    {
        return ClientContext.current();
    }

    public SmartBondRFQSimulator() {
        super();

        // On other builds no keys are added, so the simulator offers no actions.
        if (!FixLogon.isTestBuild()) return;

        addKey(new HotKeySet.DKey("SmartBondRFQ: enable simulation mode") {
            @Override
            public void doAction(secondaryOfferingsKey key, String x) {
                invokeEnable(SmartBondRFQSimulator.this, key);
            }
        });
        addKey(new HotKeySet.DKey("SmartBondRFQ: simulate RFQ response") {
            @Override
            public void doAction(secondaryOfferingsKey key, String res) {
                invokeSendResponse(SmartBondRFQSimulator.this, res, key);
            }
        });
        addKey(new HotKeySet.DKey("SmartBondRFQ: simulate RFQ reject/expire") {
            @Override
            public void doAction(secondaryOfferingsKey key, String x) {
                invokeReject(SmartBondRFQSimulator.this, key);
            }
        });
    }

    private void enableSimulation(secondaryOfferingsKey key) {
        if (!FixLogon.isTestBuild()) {
            StringUtils.reportError("Only nightly build can use SmartBondRFQSimulator");
        }
        simulationEnabled = true;
        key.println("Enabled simulation mode");
    }

    private void sendRfqResponse(String res, secondaryOfferingsKey key) {
        if (!isSimulationEnabled()) {
            key.println("Simulation mode is NOT enabled");
            return;
        }

        Order order = getClientContext().orders().find(rfqId);
        if (Order.isInactive(order)) {
            key.println("Cannot find active RFQ order");
            return;
        }

        // Defaults used when params give no value. params is split on commas: the first token
        // replaces the price, and the second, cast to int, replaces the duration. For example,
        // "101.5,60" sends price 101.5 with duration 60, while "99" keeps duration 300.
        double price = 103.45;
        int duration = 300;
        String message = "VALUBOND:0000041d.00003ccd.5fbb536b.0002";
        try {
            StringTokenizer tokenizer = new StringTokenizer(res, ",");
            if (tokenizer.hasMoreElements()) price = StringUtils.parse(tokenizer.nextToken());
            if (tokenizer.hasMoreElements()) duration = (int) StringUtils.parse(tokenizer.nextToken());
        } catch (NumberFormatException ex) {
            key.println("Can't parse values: " + res);
            return;
        }

        // Built with status '0', the parsed price, the fixed message and the duration, and handed
        // to the client's fixHandler.
        RfqResponse message2 = new RfqResponse(order.getId(), '0', price, message, duration);
        getClientContext().services().fixHandler().handle(message2);
        key.println("Sent RFQ response: price=" + price + " duration=" + duration);
    }

    private void rejectRfq(secondaryOfferingsKey key) {
        if (!isSimulationEnabled()) {
            key.println("Simulation mode is NOT enabled");
            return;
        }

        Order order = getClientContext().orders().find(rfqId);
        if (Order.isInactive(order)) {
            key.println("Cannot find active RFQ order");
            return;
        }

        // The reject uses status '4'. Double.MAX_VALUE, an empty text and Integer.MAX_VALUE fill
        // the remaining fields.
        RfqResponse message = new RfqResponse(order.getId(), '4', Double.MAX_VALUE, StringUtils.EMPTY, Integer.MAX_VALUE);
        getClientContext().services().fixHandler().handle(message);
        key.println("Sent RFQ reject/expire");
    }

    public static void submitRfqOrder(OrderEntry row, Order rfq) {
        // The id is stored before the send, so later response and reject actions target this
        // order. Each new submit replaces the previous id.
        SmartBondRFQSimulator.rfqId = rfq.getId();
        row.setOrder(rfq);
        getClientContext().orderEntry().getSender().send(row);
    }

    static void invokeEnable(SmartBondRFQSimulator simulator, secondaryOfferingsKey key) { simulator.enableSimulation(key); }
    static void invokeSendResponse(SmartBondRFQSimulator simulator, String res, secondaryOfferingsKey key) { simulator.sendRfqResponse(res, key); }
    static void invokeReject(SmartBondRFQSimulator simulator, secondaryOfferingsKey key) { simulator.rejectRfq(key); }
}
