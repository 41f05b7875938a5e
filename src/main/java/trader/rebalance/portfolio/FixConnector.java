/*
 * Sends cash rebalance requests and matches their replies. sendFixMessage stores each request in
 * the currency manager's map under its request key and returns the request's future. onMessage
 * later parses the reply, looks the request up by the report's account name, removes it and
 * completes the future. A reply therefore reaches its request only when that account name equals
 * the request key.
 */
package trader.rebalance.portfolio;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.OrderManager;
import jclient.currency.FinancialValue;

import jconnection.MessageHandler2;

import jfix.ProxyMessage;
import jfix.RebalanceCashRequest;

public class FixConnector
implements MessageHandler2
{
    private static final ClientContext getClient() { return ClientContext.getInstance(); }

    private static final FinancialValue getCurrencyManager()
    {
        return getClient().getConnection().getCurrencyManager();
    }

    private static OrderManager getOrderManager()
    {
        return getClient().getConnection().getOrderManager();
    }
    
    static CompletableFuture<CashRebalanceResult> sendFixMessage( String transferReference, Map<String, Double> transferMap)
    {
        RebalanceCashRequest request = new RebalanceCashRequest(transferReference, transferMap);
        String[] guard = PortfolioTableModel.guard();
        // The request is registered before sending, so a reply that arrives straight away still
        // finds it.
        getCurrencyManager().getCurrencies().put( request.getRequestKey(), request);
        
        if ( guard == null)
        {
            if ( getClient().send( request))
            {
                getOrderManager().add( new PositionEntry( request));
                return request.getFuture();
            }
        }
        // When sending fails, the caller still receives the same future, already completed with an
        // error result.
        CashRebalanceResult ctt = new CashRebalanceResult( "could not send fix messsage");
        request.getFuture().complete( ctt);
        
        return request.getFuture();
    }
    
    @Override
    public boolean isAck(int type) {
        String[] guard = PortfolioTableModel.guard();
        int i = type;
        if ( guard == null)
        {
            // With a null guard, type 260 maps to 1 and counts as an acknowledgement, while any
            // other type maps to 0 and gives false.
            i = i == 260 ? 1 : 0;
        }
        return (i & 1) != 0;
    }

    @Override
    public void onMessage(int type, ProxyMessage aProxyMessage) {
        String[] guard = PortfolioTableModel.guard();
        PortfolioReport portfolioReport = new PortfolioReport( aProxyMessage);
        RebalanceCashRequest balanceCashRequest = (RebalanceCashRequest) getCurrencyManager().getCurrencies().get( portfolioReport.getAccountName());
        
        if ( guard == null)
        {
            if ( balanceCashRequest == null)
            {
                return;
            }
            getCurrencyManager().getCurrencies().remove( portfolioReport.getAccountName());
        }
        
        // The done check stops a result that is already set, such as the send-failure result, from
        // being replaced.
        if (balanceCashRequest.getFuture().isDone() == false)
        {
            CashRebalanceResult ctt = new CashRebalanceResult( portfolioReport);
            balanceCashRequest.getFuture().complete( ctt);
        }
    }
  
    static FinancialValue getCurrencies()
    {
        return getCurrencyManager();
    }
}
