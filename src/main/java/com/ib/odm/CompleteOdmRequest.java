package com.ib.odm;

/**
 * A request to the on-demand data service, complete and ready to send: its type selects the
 * service, its id matches the reply, and toString gives the encoded request body.
 */
public interface CompleteOdmRequest {

  /** Name of the service the request goes to, e.g. "daystat". */
  String getType();

  /** Id the reply carries back. */
  String getId();
}
