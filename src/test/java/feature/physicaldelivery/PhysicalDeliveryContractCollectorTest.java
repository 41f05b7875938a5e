/*
 * Tests how PhysicalDeliveryController sends delivery standards while contract definitions are
 * still loading. A local server socket gives the client context a live connection, so definition
 * requests can go out. hold() adds positions to the context's portfolio, and start() asks for the
 * standards and records the row ids of each send. Tests then push contracts or errors through the
 * security definition service and check which sends followed.
 */
package feature.physicaldelivery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;

/**
 * Physical delivery standards: a held position whose contract is not loaded yet is asked for, and the
 * standards are sent again when its definition arrives, without expired contracts.
 */
class PhysicalDeliveryContractCollectorTest {

    private final ClientContext context = new ClientContext(null);
    private final List<List<Integer>> sends = new ArrayList<>();
    /**
     * Bound to a free loopback port with a backlog of one, and closed after each test.
     */
    private ServerSocket server;

    @BeforeEach
    void connect() throws Exception {
        // definition requests go out on a connection and wait for their answer
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Connection connection = new Connection("localhost", server.getLocalPort());
        context.setConnection(connection);
        connection.connect();
    }

    @AfterEach
    void close() throws Exception {
        server.close();
    }

    private void hold(int conid, long quantity) {
        // A position of the given quantity for the contract id; its contract is only known if the
        // test registered it.
        ia.ExerciseRules position = new ia.ExerciseRules(new AccountSpec("DU1"), conid);
        position.setQuantity(new jutils.Quantity(quantity));
        context.getPortfolio().getPositions().add(position);
    }

    /**
     * A futures contract whose expiry string decides whether it is treated as expired.
     */
    private static Contract2 futures(int conid, String expiry) {
        Contract2 c = new Contract2(conid, "CL", ColumnFilter.FUTURES, "NYMEX", "USD");
        c.setExpiry(expiry);
        return c;
    }

    private void start() {
        new PhysicalDeliveryController(context).requestStandards(new AccountSpec("DU1"), (json, status) -> {
            List<Integer> ids = new ArrayList<>();
            // Each send's standards rows are reduced to their ids, so sends holds one id list per
            // send in order.
            for (Object row : json.getJSONArray("standards")) {
                ids.add(((JSONObject) row).getInt("id"));
            }
            sends.add(ids);
        }, 0);
    }

    @Test
    void standardsAreSentAgainAsEachLoadedContractArrives() {
        // Only 501 is registered up front, so the first send lists it alone while 601 and 602 wait
        // for their definitions.
        context.getContractRegistry().register(futures(501, "20991219"));
        hold(501, 3);
        hold(601, 2);
        hold(602, 1);
        start();
        assertEquals(List.of(List.of(501)), sends, "the known contract at once");

        // The arriving definition of 601 triggers a resend that now includes it.
        context.getSecDefService().onContract(futures(601, "20991219"));
        assertEquals(List.of(501, 601), sends.get(sends.size() - 1));
        int count = sends.size();
        // 602 arrives already expired, so a send still follows but leaves its row out.
        context.getSecDefService().onContract(futures(602, "20000317"));
        assertEquals(count + 1, sends.size(), "an expired contract still sends the standards");
        assertEquals(List.of(501, 601), sends.get(sends.size() - 1), "but is not listed");
    }

    @Test
    void aContractThatCannotBeDefinedSendsNothingMore() {
        hold(701, 1);
        start();
        // The definition error for 701 triggers nothing, so the single send remains the initial
        // empty one.
        context.getSecDefService().onError(701, "no security definition");
        assertEquals(List.of(List.of()), sends);
    }

    @Test
    void contractsOfAnEarlierSearchAreNotSentAsTheNextSearchsResult() {
        List<String> results = new ArrayList<>();
        PhysicalDeliveryController controller = new PhysicalDeliveryController(context);
        // Only replies marked with the search status are recorded, by the symbol they carry.
        controller.requestStandards(new AccountSpec("DU1"), (json, status) -> {
            if (PhysicalDeliveryController.STATUS_SEARCH.equals(status)) {
                results.add(json.getString("symbol"));
            }
        }, 0);
        controller.search(new JSONObject().put("symbol", "CL"));
        // The first search's reply lists contract 601, whose definition is not loaded yet, and a
        // second search starts before it arrives.
        PhysicalDeliveryController.onContractInfo(controller,
                new IndicativeDataColumn("CL", List.of(new ContractInfoSimple("CL", 601, ColumnFilter.FUTURES))));
        controller.search(new JSONObject().put("symbol", "NG"));

        // When 601's definition lands after the second search, nothing is sent as that search's
        // result.
        context.getSecDefService().onContract(futures(601, "20991219"));
        assertEquals(List.of(), results, "the CL futures are not sent as NG's");
    }
}
