/*
 * Tests XmlAlgoPlugin.requestIceValue against a stub Connection installed in a fresh
 * ClientContext. The stub records each outgoing message text in asked, and each callback result
 * lands in answers. The stub replies inside send through dispatch, with a message carrying
 * "VWAPX", ColumnFilter.STOCK and whatever the types field holds at that moment, so a test steers
 * the outcome by changing types before it asks. ask drains the Swing event queue after each
 * request, so an answer posted to the event thread has arrived before the assertions run. answers
 * is shared within a test and must be cleared between asks.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.xmlalgo.AlgoConfig;
import jclient.ClientContext;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The presets panel asks its algo binder whether the preset's algo allows ICE orders for the preset's type. */
class XmlAlgoPluginTest {
    /**
     * Text of each message passed to the stub's send; the tests search it for "VWAPX" to tell
     * whether a parameters request for the algo went out.
     */
    private final List<String> asked = new ArrayList<>();
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * Order types put into the stub's reply; it is read at each send, so reassigning it, as the
     * second test does with "LMT,MKT", changes only later replies.
     */
    private String types = "ICE,LMT";

    /** A server that answers each algo parameters request with the order types above. */
    private final Connection server = new Connection("localhost", 4001) {
        @Override
        public boolean send(FixComponent msg) {
            String sep = FixMessageBase.SEPARATOR;
            asked.add(msg.toFix());
            dispatch(new ProxyMessage("6040=187" + sep + "6231=VWAPX" + sep + "6232=" + ColumnFilter.STOCK + sep + "6233=" + types + sep));
            return true;
        }
    };
    /**
     * JUnit makes a new instance per test, so each test gets its own session, installed as the
     * global context with the stub as its connection by the initializer below; uninstall removes
     * it so no later test sees this stub.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); session.setConnection(server); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    /**
     * With parameters the algo carries one parameter, "startTime"; the tests expect the plugin to
     * ask the server only for an algo that has some.
     */
    private static AlgoConfig algo(boolean withParameters) {
        AlgoConfig algo = new AlgoConfig("VWAPX", "ALGO");
        if (withParameters) {
            algo.addParameter("startTime");
        }
        return algo;
    }

    /**
     * Passes answers::add as the callback, then runs an empty task through invokeAndWait so that
     * anything queued on the event thread before it has run; the returned list still holds earlier
     * answers unless the caller cleared it.
     */
    private List<Boolean> ask(XmlAlgoPlugin plugin) throws Exception {
        plugin.requestIceValue(answers::add);
        SwingUtilities.invokeAndWait(() -> { });
        return answers;
    }

    @Test
    void algoWithParametersIsAnsweredByTheServerTypes() throws Exception {
        XmlAlgoPlugin plugin = new XmlAlgoPlugin(null, null);
        plugin.setAlgoConfig(algo(true));
        plugin.setType(ColumnFilter.STOCK);
        assertEquals(List.of(true), ask(plugin));
        assertEquals(1, asked.stream().filter(m -> m.contains("VWAPX")).count(), "one parameters request for the algo");
    }

    @Test
    void missingTypeAlgoOrParametersAllowIceWithoutAskingAndOtherTypesRefuse() throws Exception {
        // Each of the three asks lacks one input (the type, the algo, or the algo's parameters);
        // each answers true, and the noneMatch check shows none of them sent a message naming
        // VWAPX.
        XmlAlgoPlugin plugin = new XmlAlgoPlugin(null, null);
        plugin.setAlgoConfig(algo(true));
        assertEquals(List.of(true), ask(plugin), "no type");
        answers.clear();
        plugin.setAlgoConfig(null);
        plugin.setType(ColumnFilter.STOCK);
        assertEquals(List.of(true), ask(plugin), "no algo");
        answers.clear();
        plugin.setAlgoConfig(algo(false));
        assertEquals(List.of(true), ask(plugin), "no parameters");
        assertTrue(asked.stream().noneMatch(m -> m.contains("VWAPX")));

        answers.clear();
        // Changed before the last ask; the stub reads it when the plugin sends, so the reply now
        // lacks ICE and the answer is false.
        types = "LMT,MKT";
        plugin.setAlgoConfig(algo(true));
        assertEquals(List.of(false), ask(plugin), "server lists no ICE");
    }

    @Test
    void aRequestThatCannotBeSentIsStillAnswered() throws Exception {
        // This connection's send fails and never dispatches a reply, yet the callback must still
        // be called once, with false.
        session.setConnection(new Connection("localhost", 4001) {
            @Override
            public boolean send(FixComponent msg) {
                return false;
            }
        });
        XmlAlgoPlugin plugin = new XmlAlgoPlugin(null, null);
        plugin.setAlgoConfig(algo(true));
        plugin.setType(ColumnFilter.STOCK);
        assertEquals(List.of(false), ask(plugin), "no types known, so no ICE; the caller is not left waiting");
    }
}
