package feature.pnl;

import jalrotor.def.AccountSpec;

import jfix.FixPnlRequest;

/**
 * PnL requests that DailyPnLManager can be asked to send.
 */
interface PnLRequestSender {

  /**
   * Issue a PnL request for a trading account.
   */
  void requestPnL(AccountSpec acctSpec, String level);


  /**
   * Issue a PnL request with an explicit request type and argument.
   */
  void requestPnLWithType(AccountSpec acctSpec, String level, FixPnlRequest.RequestType requestType, String arg);


  /**
   * Unlike the other two requests, this one carries no account spec.
   */
  void requestPnLForKey(String level, FixPnlRequest.RequestType requestType);
}
