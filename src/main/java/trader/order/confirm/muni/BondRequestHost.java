package trader.order.confirm.muni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.AbstractContent;

import feature.description.DescriptionWindowContent;

import jclient.ClientContext;
import jclient.PortfolioTableListener;
import jclient.RequestCallback;

/**
 * Where the comparable bonds step sends its definition requests and keeps their callbacks: a
 * request registered with a listener goes out through the session's contract service and its
 * answer goes to the listener. The host also holds the content the bond details are shown in.
 */
class BondRequestHost {
   private final List<RequestCallback> callbacks = new CopyOnWriteArrayList<>();
   private AbstractContent content;

   /** The registry of the step's requests: this host. */
   BondRequestHost portfolioListeners() {
      return this;
   }

   /** Sends the request; its answer (null when it failed) goes to the listener. */
   void register(ComparableBondsRequest request, PortfolioTableListener listener) {
      request.request(ClientContext.instance(), listener::process);
   }

   /** The callbacks of the requests sent for the step. */
   List<RequestCallback> getCallbacks() {
      return this.callbacks;
   }

   /** The content the bond details are shown in, made on first use. */
   synchronized AbstractContent getOrMakeContent() {
      if (this.content == null) {
         this.content = new DescriptionWindowContent();
      }
      return this.content;
   }
}
