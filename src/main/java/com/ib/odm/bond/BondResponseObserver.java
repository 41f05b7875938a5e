package com.ib.odm.bond;

import com.ib.jolt.util.log.LogWriter;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import bravania.OdmTransporterObserverITF;

/**
 * Observer that parses bond query responses and passes them to a callback.
 */
final class BondResponseObserver implements OdmTransporterObserverITF
{
  /**
   * Raw Consumer that receives either the parsed Response or a rejection built from queryType.
   */
  final Consumer callback;
  final Query$Type queryType;
  
  /**
   * Constructs a new {@code BondResponseObserver}.
   * 
   * @param callback the callback that is called when the parsed response arrives
   * @param queryType the type of the query (request)
   */
  BondResponseObserver(Consumer callback, Query$Type queryType)
  {
    this.callback = callback;
    this.queryType = queryType;
  }

  /** @see OdmTransporterObserverITF */
  @Override
  public void onResponseReady(long id, Map<String, List<String>> hdrs, byte[] values)
  {
    LogWriter.Info(this, "Bond metrics arrived", "[" + id + "]", values.length + " bytes");
    Response r = BondResponseFactory.parse(hdrs, values);
    callback.accept(r);
  }

  /** @see OdmTransporterObserverITF */
  @Override
  public void onRequestRejected(long id, String msg)
  {
    LogWriter.Error(this, "Rejected bond query", "[" + id + "]", msg);
    // The stored query type is used because a rejection carries no response headers to read the
    // type from.
    callback.accept(BondResponseFactory.rejected(queryType, msg));
  }

}
