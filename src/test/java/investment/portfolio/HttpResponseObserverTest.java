package investment.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import bravania.OdmTransporterObserverITF;

/** A raw HTTP answer reaches the observer as its XML body alone, or as a rejection with the reason. */
class HttpResponseObserverTest {
    private final List<String> seen = new ArrayList<>();
    private final HttpResponseObserver observer = new HttpResponseObserver(new OdmTransporterObserverITF() {
        @Override public void onRequestRejected(long id, String reason) { seen.add(id + " rejected " + reason); }
        @Override public void onResponseReady(long id, String text) { seen.add(id + " " + text); }
    });

    @Test
    void headersAreDroppedAndOtherStatusesOrBodiesWithoutXmlAreRejected() {
        observer.onResponseReady(1, "\n HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\n\r\n<?xml version='1.0'?><Result/>");
        observer.onResponseReady(2, "HTTP/1.1 404 Not Found\r\n\r\n<?xml version='1.0'?><Result/>");
        observer.onResponseReady(3, "garbage <Result date='1'/>");
        observer.onResponseReady(4, "HTTP/1.0 200 OK\r\n\r\nno body");
        observer.onResponseReady(5, "  ");
        assertEquals(List.of("1 <?xml version='1.0'?><Result/>", "2 rejected 404 Not Found\r", "3 <Result date='1'/>",
                "4 rejected " + HttpResponseObserver.NO_VALID_CONTENT, "5 rejected " + HttpResponseObserver.EMPTY_RESPONSE), seen);
    }
}
