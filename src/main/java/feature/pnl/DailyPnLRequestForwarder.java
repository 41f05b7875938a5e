/*
 * Implements PnLRequestSender by passing each call, with its arguments unchanged, to the matching
 * static DailyPnLManager method along with the manager bound at construction. Callers can then
 * send requests through the interface alone.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import jfix.FixPnlRequest;

class DailyPnLRequestForwarder implements PnLRequestSender {
  final DailyPnLManager manager;


  DailyPnLRequestForwarder(DailyPnLManager manager) {
    this.manager = manager;
  }





  @Override
  public void requestPnL(AccountSpec acctSpec, String level) {
    DailyPnLManager.requestPnL(this.manager, acctSpec, level);
  }


  @Override
  public void requestPnLWithType(AccountSpec acctSpec, String level, FixPnlRequest.RequestType requestType, String arg) {
    DailyPnLManager.requestPnLWithType(this.manager, acctSpec, level, requestType, arg);
  }


  @Override
  public void requestPnLForKey(String level, FixPnlRequest.RequestType requestType) {
    DailyPnLManager.requestPnLForKey(this.manager, level, requestType);
  }
}
