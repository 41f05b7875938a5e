package feature.fyi;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import feature.fyi.lib.model.IJSONMessage;
import feature.fyi.lib.model.StartSubscriptionMessage;
import feature.fyi.lib.model.StopSubscriptionMessage;
import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;
import feature.secdeffarm.json.RequestDispatcher;
import feature.secdeffarm.json.ResponseReader;

import jclient.ClientContext;

import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Carries the FYI messages over the session's server connection as JSON requests to the
 * notification service. The JSON text of every reply, the answers to requests and the
 * notifications the server pushes on the open subscription, goes to the handler.
 */
final class FyiTransport implements Transport<String> {
   private static final Logger LOG = LogManager.getLogger(FyiTransport.class);

   /** The notification service of the server. */
   static final int FYI_SERVICE = 171;

   private final ClientContext context;
   private volatile JsonHandler<String> handler;
   /** Id of the request that opened the current subscription; null when none is open. */
   private volatile String subscriptionId;

   FyiTransport(ClientContext context) {
      this.context = context;
   }

   @Override
   public void setJsonHandler(JsonHandler<String> handler) {
      this.handler = handler;
   }

   /** Replies come on the connection's reader thread, failures on the dispatcher's timer. */
   @Override
   public boolean isMultiThreaded() {
      return true;
   }

   @Override
   public void send(JsonEncoder message) {
      RequestDispatcher dispatcher;
      try {
         dispatcher = RequestDispatcher.get(this.context);
      } catch (IllegalStateException e) {
         LOG.warn("FYI message not sent, no server connection: {}", message);
         return;
      }
      // a new or stopped subscription ends the replies of the one before
      boolean subscription = message instanceof StartSubscriptionMessage;
      String previous = this.subscriptionId;
      if (previous != null && (subscription || message instanceof StopSubscriptionMessage)) {
         this.subscriptionId = null;
         dispatcher.cancel(previous);
      }
      ServiceRequest request = new ServiceRequest(message, subscription);
      if (subscription) {
         this.subscriptionId = request.getId();
      }
      dispatcher.send(request);
   }

   @Override
   public void reportUnhandled(String reason, Object message) {
      LOG.warn("{}: {}", reason, message);
   }

   /** One FYI message to the notification service; the subscription keeps receiving replies. */
   private final class ServiceRequest extends JsonRequestMessage {
      private final JsonEncoder message;
      private final boolean subscription;

      ServiceRequest(JsonEncoder message, boolean subscription) {
         super("FyiRequest");
         this.message = message;
         this.subscription = subscription;
      }

      @Override
      public void buildFields(StringBuilder sb) {
         appendField(sb, TAG_MSG_TYPE, REQUEST);
         appendField(sb, TAG_SERVICE, FYI_SERVICE);
         appendField(sb, TAG_REQUEST_ID, getId());
         appendField(sb, TAG_JSON, String.valueOf(this.message.encode(IJSONMessage.EncodeTypeValue.JSON_ENCODING)));
      }

      @Override
      public JsonResponseHandler createHandler() {
         return new JsonResponseHandler(this.subscription) {
            @Override
            public void onMessage(int messageType, ProxyMessage reply) {
               ResponseReader reader = new ResponseReader(reply, TAG_REPLY_JSON);
               if (messageType == REPLY) {
                  FyiTransport.this.handler.handle(reader.getJson(), reply);
               } else {
                  reportUnhandled("FYI request " + ServiceRequest.this + " refused: " + reader.getErrorMessage(), message);
               }
            }

            @Override
            public void onError(JsonRequestException e) {
               LOG.warn("FYI request {} failed: {}", ServiceRequest.this, e.getMessage());
            }
         };
      }
   }
}
