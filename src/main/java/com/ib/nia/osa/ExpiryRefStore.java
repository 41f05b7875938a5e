/*
 * An IrModel that reports the expiry passed at construction. It falls back to the inherited expiry
 * only in live mode, when that expiry is null.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.control.ControlContext;
import com.ib.nia.histdb.HistoricalDb;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.IrModel;

public class ExpiryRefStore extends IrModel {
  private final Expiry expiry;

  public ExpiryRefStore(ControlContext context, HistoricalDb histDb, Channel channel, Expiry expiry) {
    super(context, histDb, channel);
    this.expiry = expiry;
  }
  
  @Override
  protected Expiry getExpiry() {
    boolean isLive = ScenarioOsaService.isLive();
    if (isLive && (expiry == null)) return super.getExpiry();
    return expiry;
  }

}
