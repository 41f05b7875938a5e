/*
 * Turns the transporter's shared notices into one callback per request. send registers a Pending
 * under the id the transporter passes to getRegisteredRequestQuery. The single observer looks up
 * that id when a rejection or response text arrives, removes the entry and calls its consumer. The
 * pending map is the state shared by sender, observer, cancel handle and destroy: whichever
 * removes an entry first decides its outcome, and the others then find nothing.
 */
package ia;

import bravania.OdRiskServiceControlIf;
import bravania.OdmRequestRegisterITF;
import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import bravania.OdmRequestRegisterITF$ResponseType;
import bravania.OdmTransporterITF;
import bravania.OdmTransporterObserverITF;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.CompleteOdmRequest;
import com.ib.odm.daystat.DayStatResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sends complete requests to the on-demand data service and hands each reply, read into a
 * {@link DayStatResponse}, to the consumer given with the request. A rejected request reaches the
 * consumer as a failed response, an unreadable reply as null. The reply is XML: a DayStat root
 * (attributes requestId and, for a rejected request, error) holding one Day element per date
 * (attribute date, YYYYMMDD) with one Price element per contract (attributes conid, value).
 */
public final class OdmClient implements Destroyable {

    /**
     * These are the names of the reply's XML elements and attributes that parse looks for.
     */
    static final String ROOT_ELEMENT = "DayStat";
    static final String DAY_ELEMENT = "Day";
    static final String PRICE_ELEMENT = "Price";
    static final String REQUEST_ID_ATTR = "requestId";
    static final String ERROR_ATTR = "error";
    static final String DATE_ATTR = "date";
    static final String CONID_ATTR = "conid";
    static final String VALUE_ATTR = "value";

    /** A request on its way: what was sent and who waits for the reply. */
    private static final class Pending {
        final CompleteOdmRequest request;
        final Consumer<DayStatResponse> consumer;

        Pending(CompleteOdmRequest request, Consumer<DayStatResponse> consumer) {
            this.request = request;
            this.consumer = consumer;
        }
    }

    private final OdmTransporterITF transporter;
    /**
     * Keyed by the transporter's request id. An entry lives from the moment the query text is
     * asked for until a reply, rejection, cancel or destroy removes it.
     */
    private final Map<Long, Pending> pendingById = new ConcurrentHashMap<>();

    private final OdmTransporterObserverITF observer = new OdmTransporterObserverITF() {
        @Override
        public void onRequestRejected(long requestId, String statusName) {
            // Removing before calling the consumer means a repeated notice for the same id, or one
            // after cancel, finds nothing and is ignored.
            Pending pending = pendingById.remove(requestId);
            if (pending != null) {
                LogWriter.Info(OdmClient.this, "request rejected", pending.request.getId(), statusName);
                pending.consumer.accept(DayStatResponse.failure(pending.request.getId(), statusName));
            }
        }

        @Override
        public void onResponseReady(long requestId, String responseText) {
            Pending pending = pendingById.remove(requestId);
            if (pending != null) {
                pending.consumer.accept(responseText == null ? null
                        : parse(pending.request, responseText.getBytes(StandardCharsets.UTF_8)));
            }
        }
    };

    public OdmClient(OdmTransporterITF transporter) {
        this.transporter = transporter;
        transporter.addOdmTransporterObserver(observer);
    }

    /**
     * Sends the request; the consumer gets its reply. Destroying the result cancels the request
     * and drops the consumer.
     */
    public Destroyable send(final CompleteOdmRequest request, final Consumer<DayStatResponse> consumer) {
        final Pending pending = new Pending(request, consumer);
        final OdRiskServiceControlIf controller = transporter.requestOnDemand(new OdmRequestRegisterITF() {
            @Override
            public OdmRequestRegisterITF$HttpRequestMethod getRequestMethod() {
                return OdmRequestRegisterITF$HttpRequestMethod.POST;
            }

            @Override
            public String getRegisteredRequestQuery(long reqId) {
                // registered before the query is queued, so the answer always finds it
                pendingById.put(reqId, pending);
                return request.toString();
            }

            @Override
            public OdmRequestRegisterITF$ResponseType responseType() {
                return OdmRequestRegisterITF$ResponseType.String;
            }

            @Override
            public boolean isPriority() {
                return false;
            }
        });
        // The cancel handle removes the entry itself, so cancelRequest runs only while the reply
        // is still awaited. Once the consumer has been called, destroying the handle does nothing.
        return () -> {
            if (pendingById.remove(controller.getRequestId()) != null) {
                controller.cancelRequest();
            }
        };
    }

    /** The reply in the XML, or null when it cannot be read. */
    DayStatResponse parse(CompleteOdmRequest request, byte[] xml) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            PropertiesUtils.protectAgainstXXE(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(xml));
            Element root = doc.getDocumentElement();
            // An unexpected root is only logged; reading goes on and still looks for Day elements
            // under it.
            if (!ROOT_ELEMENT.equals(root.getNodeName())) {
                LogWriter.Warn(this, "unknown root node", root.getNodeName());
            }
            // getAttribute returns an empty string for an absent attribute, so a reply without
            // requestId falls back to the id of the request that was sent.
            String requestId = root.getAttribute(REQUEST_ID_ATTR);
            if (requestId.isEmpty()) {
                requestId = request.getId();
            }
            // An error attribute makes the whole reply a failure, even if it also holds Day
            // elements.
            if (root.hasAttribute(ERROR_ATTR)) {
                return DayStatResponse.failure(requestId, root.getAttribute(ERROR_ATTR));
            }
            // Days are ordered by Expiry, and contracts stay in XML order. Two Day elements with
            // the same date share one inner map, and a repeated conid overwrites the earlier one.
            Map<Expiry, Map<ContractID, Double>> prices = new TreeMap<>();
            NodeList days = root.getElementsByTagName(DAY_ELEMENT);
            for (int i = 0; i < days.getLength(); i++) {
                Element day = (Element) days.item(i);
                // An exception from Expiry.valueOf is not caught here, so it ends the whole parse
                // in the outer catch and the consumer gets null.
                Expiry date = Expiry.valueOf(day.getAttribute(DATE_ATTR).trim());
                Map<ContractID, Double> byConid = prices.computeIfAbsent(date, d -> new LinkedHashMap<>());
                NodeList entries = day.getElementsByTagName(PRICE_ELEMENT);
                for (int j = 0; j < entries.getLength(); j++) {
                    Element price = (Element) entries.item(j);
                    String conid = price.getAttribute(CONID_ATTR).trim();
                    String value = price.getAttribute(VALUE_ATTR).trim();
                    // A Price missing either attribute is skipped silently. A value that
                    // Double.valueOf rejects is logged and skipped, leaving the rest of the day in
                    // place.
                    if (conid.isEmpty() || value.isEmpty()) {
                        continue;
                    }
                    try {
                        byConid.put(ContractID.valueOf(conid), Double.valueOf(value));
                    } catch (NumberFormatException e) {
                        LogWriter.Warn(this, "invalid price", conid, value);
                    }
                }
            }
            return DayStatResponse.success(requestId, prices);
        } catch (Exception e) {
            LogWriter.Error(this, "cannot read day statistics reply", e);
            return null;
        }
    }

    @Override
    public void destroy() {
        // Removing the observer stops further notices, and clearing the map drops every waiting
        // consumer without calling it. Cancel handles returned earlier then find nothing to
        // cancel.
        transporter.removeOdmTransporterObserver(observer);
        pendingById.clear();
    }

    @Override
    public String toString() {
        return "OdmClient@" + Integer.toHexString(hashCode());
    }
}
