package ixnorel;

import jclient.Contract2;
import jclient.ContractRegistry;
import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

/**
 * Hands the server's answers to a contract details request to the API client: the details of each
 * contract, errors, and the end once the last awaited answer is in.
 */
class ContractDetailsCallback implements PortfolioTableListener {

  private final RequestContext context;
  private final ContractRequest contract;
  private final ContractDetailsRequest request;
  private final RequestTypeTracker tracker;

  ContractDetailsCallback(RequestContext context, ContractRequest contract, ContractDetailsRequest request, RequestTypeTracker tracker) {
    this.context = context;
    this.contract = contract;
    this.request = request;
    this.tracker = tracker;
  }

  @Override
  public void process(SecdefResponse response) {
    if (response == null || response.isFailed() || response.getEntries() == null) {
      onError(response == null ? "no answer" : response.getText());
    } else {
      ContractRegistry registry = contract.getSession().getContractRegistry();
      for (DerivativeCacheEntry entry : response.getEntries()) {
        onContract(registry.getContract(entry));
      }
    }
    done();
  }

  /** Sends the details of one contract to the client. */
  void onContract(Contract2 found) {
    if (found != null) {
      context.sendContractDetails(request.getRequestId(), found);
    }
  }

  /** Sends the error to the client. */
  void onError(String message) {
    ContractDetailsRequest.getLogger().warn("Contract details request {} failed: {}", request.getRequestId(), message);
    context.sendError(request.getRequestId(), new RejectReason(0, message == null ? "contract details request failed" : message));
  }

  /** One answer is complete; the end is sent once it was the last one awaited. */
  void done() {
    if (tracker.answered()) {
      context.sendContractDetailsEnd(request.getRequestId());
    }
  }
}
