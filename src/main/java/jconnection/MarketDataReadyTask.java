/*
 * Marks routing ready on the manager and, for market data only, then asks the market data
 * requester to request data with the flag set to true.
 */
package jconnection;

import jconnection.service.ServiceType;

/**
 * Tells listeners market data is ready.
 */
class MarketDataReadyTask implements Runnable {

  final ServiceType type;
  final ConnectionManager owner;

  MarketDataReadyTask(ConnectionManager owner, ServiceType type) {
    this.owner = owner;
    this.type = type;
  }

  @Override
  public void run() {
    owner.markRoutingReady();

    if (this.type == ServiceType.MARKET_DATA) {
      owner.getClient().getMarketDataRequester().requestMarketData(true);
    }
  }
}
