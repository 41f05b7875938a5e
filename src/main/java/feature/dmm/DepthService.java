package feature.dmm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.DepthRequest;
import jfix.FixComponent;
import jfix.JournalHeader;

/**
 * Sends the depth settings the user makes for a contract to the server. A setting goes out as
 * one message (35=U, 6040=DEPTH_SETTINGS) with its request id (320), the account (1), the
 * contract's conid (6008), the guideline price (44, left out when none is set) and the
 * sequence number of the setting (6691). The last setting sent is kept per contract.
 */
public class DepthService {

    private static final Logger LOG = LogManager.getLogger(DepthService.class);

    /** The message kind of a depth settings message. */
    public static final int DEPTH_SETTINGS = 10091;

    private static final int ACCOUNT = 1;
    private static final int CONID = 6008;
    private static final int PRICE = 44;
    private static final int SEQUENCE = 6691;

    private final Map<Integer, DepthRequest> lastSent = new ConcurrentHashMap<>();

    /** Sends the setting; false when it could not go out (no contract or no connection). */
    public boolean submit(DepthRequest request) {
        Contract2 contract = request.getContract();
        if (contract == null || contract.getConid() == 0) {
            LOG.warn("Depth setting {} not sent: no contract", request);
            return false;
        }
        ClientContext context = ClientContext.getInstance();
        String account = contract.getAccountInfo() == null ? null : contract.getAccountInfo().getAccountId();
        boolean sent = context != null
            && context.send(new DepthSettingsMessage(FixComponent.nextRequestId(), account, request));
        if (sent) {
            lastSent.put(contract.getConid(), request);
        } else {
            LOG.warn("Depth setting {} not sent: not connected", request);
        }
        return sent;
    }

    /** The last setting sent for the contract, or null. */
    public DepthRequest getLastRequest(Contract2 contract) {
        return contract == null ? null : lastSent.get(contract.getConid());
    }

    /** One depth setting of a contract. */
    private static final class DepthSettingsMessage extends JournalHeader {
        private final String requestId;
        private final String account;
        private final DepthRequest request;

        DepthSettingsMessage(String requestId, String account, DepthRequest request) {
            super('U');
            this.requestId = requestId;
            this.account = account;
            this.request = request;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, 6040, DEPTH_SETTINGS);
            FixComponent.putField(out, 320, requestId);
            FixComponent.putField(out, ACCOUNT, account);
            FixComponent.putField(out, CONID, request.getContract().getConid());
            FixComponent.putField(out, PRICE, request.getPrice());
            FixComponent.putField(out, SEQUENCE, request.getSequence());
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "DepthSettingsMessage[" + requestId + " " + request + "]";
        }
    }
}
