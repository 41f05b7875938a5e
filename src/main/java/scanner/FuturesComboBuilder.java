/*
 * Builds futures combo state from a parsed scanner response. The constructor takes the front and
 * back legs from a LegsParser and the shared client context with its connection. It reports
 * problems through the given callback or through StringUtils.
 */
package scanner;

import jclient.ClientContext;
import jconnection.Connection;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import trader.common.data.DataCallback;

public class FuturesComboBuilder {

  private final DataCallback context;
  private final ClientContext client;
  private final Connection connection;
  private EdtTask frontLeg;
  private EdtTask backLeg;
  private DerivativeCacheEntry frontDefinition;
  private DerivativeCacheEntry backDefinition;

  public FuturesComboBuilder(LegsParser data, DataCallback context){
    this.context = context;
    int[] flags = ScannerListItem.getFlags();
    client = ClientContext.instance();
    connection = client.getConnection();
    frontLeg = data.getFrontLeg();
     backLeg = data.getBackLeg();
     if (flags == null) {
       // With null flags, both legs are non-null only when the parser holds exactly two legs; that
       // case goes to onError and returns, and any other leg count falls through to the general
       // error that prints the parser.
       if (frontLeg != null && backLeg != null) {
         context.onError("unsupported response to futures request");
         return;
       }
       StringUtils.reportError("could not determine combo legs, unexpected scanner response ["
          + data + "]");
     }

  }

}
