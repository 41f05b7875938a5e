package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.blotter.confirm.BlotterQuestion;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.FixMessageBase;
import veldaren.question.Question$Answer;

/** The answer to a ticket's accept question: accepting, rejecting or dropping the ticket at the server. */
class AcceptTicketQuestionHandlerTest {

    private static final class SentMessages extends Connection {
        final List<String> sent = new ArrayList<>();
        SentMessages() { super("localhost", 4001); }
        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg.toFix().replace(FixMessageBase.SEPARATOR, "|").replace("6040=86|", ""));
            return true;
        }
    }

    private final SentMessages server = new SentMessages();
    private final Connection before = ClientContext.getInstance().getService(Connection.class);
    private final List<Object> heard = new ArrayList<>();
    private final Observer observer = (o, arg) -> heard.add(arg);

    {
        ClientContext.getInstance().register(Connection.class, server);
    }

    @AfterEach
    void restore() {
        if (before == null) {
            ClientContext.getInstance().unregister(Connection.class);
        } else {
            ClientContext.getInstance().register(Connection.class, before);
        }
    }

    private AcceptTicketQuestionHandler answer(BlotterQuestion.TYPE type, String source, Question$Answer... answers) {
        Order order = new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(5);
        order.getAttributes().setSource(source);
        order.addObserver(observer);
        BlotterQuestion question = new BlotterQuestion("q", type, order, "Accept?", true);
        AcceptTicketQuestionHandler handler = new AcceptTicketQuestionHandler(new BlotterManager(), question, order, observer);
        for (Question$Answer a : answers) {
            handler.onAnswer(question, a, null);
        }
        return handler;
    }

    @Test
    void yesAcceptsTheTicketOnlyOnce() {
        answer(BlotterQuestion.TYPE.NEW, null, Question$Answer.YES, Question$Answer.NO);
        assertEquals(List.of("11=5|6733=A|"), server.sent);
    }

    @Test
    void noRejectsByTheTicketsKindAndDetaches() {
        AcceptTicketQuestionHandler h = answer(BlotterQuestion.TYPE.NEW, null, Question$Answer.NO);
        answer(BlotterQuestion.TYPE.TRANSFER, null, Question$Answer.NO);
        answer(BlotterQuestion.TYPE.NEW, "AR", Question$Answer.NO);
        assertEquals(List.of("11=5|6733=R|", "11=5|6733=T|", "11=5|6733=U|"), server.sent);
        h.order.fireChanged();
        assertEquals(List.of(), heard);
    }

    @Test
    void cancelOnlyDetaches() {
        AcceptTicketQuestionHandler h = answer(BlotterQuestion.TYPE.NEW, null, Question$Answer.CANCELED);
        h.order.fireChanged();
        assertEquals(List.of(), server.sent);
        assertEquals(List.of(), heard);
    }
}
