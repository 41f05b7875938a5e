/*
 * Checks that accept and route answers a NEW ticket with yes and route once its route settings are
 * valid. The settings are edited in place through the action's own settings object: route 100
 * percent of the order, and send stock tickets to a SMART destination.
 */
package feature.blotter.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import belvalio.RouteMultipleTicketsSettings;
import feature.destination.DestinationType;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import pelbetec.order.DestinationSettings;
import veldaren.question.Question$Answer;

/** Accept and route of an incoming ticket: a NEW ticket with valid route settings is routed and accepted. */
class AcceptAndRouteIncomingTicketActionTest {

    @Test
    void aNewTicketOfARowWithoutTicketViewIsRoutedAndAccepted() {
        Order order = new Order(new Contract2(8314, "X", null, "SMART", "USD"), "U1");
        // The order is given a destination before the question wraps it.
        order.setDestination("STK");
        BlotterQuestion question = new BlotterQuestion("n1", BlotterQuestion.TYPE.NEW, order, "New ticket", false);
        List<Question$Answer> answers = new ArrayList<>();
        question.addListener((q, answer, ticket) -> answers.add(answer));
        AcceptAndRouteIncomingTicketAction action = new AcceptAndRouteIncomingTicketAction();
        RouteMultipleTicketsSettings settings = action.getSettings();
        // With percent of order on at 100.0, the whole ticket size is routed.
        settings.getBlotterSettings().setPercentOfOrder(true);
        settings.getBlotterSettings().setOrderPercent(100.0);
        // Stock is the only contract kind given a destination.
        settings.getDestinationSettings().put(ColumnFilter.STOCK, new DestinationSettings(DestinationType.SMART, null));

        // The row has no ticket view, and no component is passed, which is the path this test
        // covers.
        action.performAction(new ConfirmRow(question, null), null);

        assertEquals(List.of(Question$Answer.YES_AND_ROUTE), answers);
    }
}
