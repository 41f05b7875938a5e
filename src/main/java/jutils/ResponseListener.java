package jutils;

import feature.clientqueryengine.ClientQueryPayload;

/** Is handed the answer to a client query, for display. */
public interface ResponseListener {

  void showResponse(ClientQueryPayload response);
}
