/*
 * Moves cash out of non-base currencies for a rebalance. removeNonBaseCurrencies loads a model
 * snapshot when a model is registered under the base currency. For each account and currency in
 * the rebalance transfers it then builds an unsent dimension transfer and, for amounts of at least
 * one whole unit, a market conversion order. The transfers go to the portfolio selection model,
 * and the orders are placed per account with a FixConnectorCallback.
 */
package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.OrderCreator;

import fa.allocations.AllocationParams;

import jfix.FixDimensionTransferRequest;

import syvivio.OrderType;

import talnozo.Fraction;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;
import portfolio.model.AccountSnapshot2;
import portfolio.model.ModelInstance;

import trader.order.OrderKind;
import trader.rebalance.RebalanceManager;

public class Rebalancer
{
    private static final Logger LOG = LogManager.getLogger( Rebalancer.class);
    private final String baseCurrency;
    private final RebalanceManager rebalance;
    /**
     * Both collections are only ever added to in this class, so a second run also carries the
     * entries collected by the first.
     */
    private final List<FixDimensionTransferRequest> transfers = new ArrayList<>();
    private final Map<String, List<OrderCreator>> ordersByAccount = new HashMap<>();
    /**
     * Null until a snapshot arrives; it stays null when no model is registered for the base
     * currency.
     */
    private AccountSnapshot2 model;

    private static ClientContext getClient() { return ClientContext.getInstance(); }

    public Rebalancer( String baseCurrency, RebalanceManager rebalance)
    {
        this.baseCurrency = baseCurrency;
        this.rebalance = rebalance;
    }
    
    public void removeNonBaseCurrencies ()
    {
        LOG.debug( "Removing non-base currencies from {}", baseCurrency);
        // submitOrders runs only after the model future completes, so createTransfers can see the
        // snapshot.
        loadModel().thenRun( this::submitOrders);
    }

    private CompletableFuture<Void> loadModel()
    {
        String[] guard = PortfolioTableModel.guard();
        boolean hasModel = getClient().getModelService().getModelRegistry().getModels().containsKey( baseCurrency);
        CompletableFuture<Void > future;
        if ( hasModel)
        {
            future = new CompletableFuture<Void>();
            ModelInstance instance = new ModelInstance( getClient().getModelService().getProxyAccount(),
                getClient().getModelService().getDataProvider());
            final CompletableFuture<Void> pending = future;
            instance.requestSimpleSnapshot( baseCurrency, snapshot -> onModelLoaded( instance, pending, snapshot));
            if ( guard == null)
            {
                return future;
            }
        }
        // Without a model, an already completed future is returned, so the follow-up step runs at
        // once and model stays null.
        future = CompletableFuture.completedFuture( null);
        return future;
    }

    private void createTransfers ()
    {
        Map<String,Map<String,Double>> transfersByAccount = rebalance.getRebalanceData().getTransfers();
        String[] guard = PortfolioTableModel.guard();
        for ( String account : transfersByAccount.keySet())
        {
            Map<String,Double> tranferList = transfersByAccount.get( account);
            tranferList.forEach( (currency, transferAmount) -> addOrder( account, currency, transferAmount));

            // With a snapshot, the account's cash value becomes a transfer through the proxy
            // account that is sent straight away, provided the amount is valid.
            if ( guard != null || model != null)
            {
                double cashValue = model.getAccount( account).getCashValue();
                if ( StringUtils.isValidAmount( cashValue))
                {
                    createTransfer( getClient().getModelService().getProxyAccount(), cashValue, account, true);
                }
            }
            if ( guard != null)
                break;
        }
    }
    
    private FixDimensionTransferRequest createTransfer( String proxyAccount, double amount, String realAccount, boolean send)
    {
        String[] guard = PortfolioTableModel.guard();
        // For an amount of 250 the transfer runs from Core to the base currency, and for -250 from
        // the base currency to Core; 0 counts as non-positive and also targets Core. The quantity
        // is the absolute amount.
        String target = amount > 0.0 ? baseCurrency : "Core";
        String source = target;
        if ( guard == null)
        {
            // the source is the dimension opposite to the target
            source = source == "Core" ? baseCurrency : "Core";
        }

        // Each request takes the next value of IdGenerator.ID_COUNTER.
        int id = IdGenerator.ID_COUNTER.incrementAndGet();
        FixDimensionTransferRequest request = new FixDimensionTransferRequest( proxyAccount, source, target, realAccount, Fraction.valueOf( Math.abs( amount)), id, send);

        LOG.debug( "Transfer created: {}", request);

        if ( guard == null && send)
        {
            getClient().sendRequest( request);
        }

        return request;
    }

    private OrderCreator createOrder( String account, double amount)
    {
        String[] guard = PortfolioTableModel.guard();
        // Only whole units count: -1234.9 gives 1234, while 0.7 gives 0, so no order is made and
        // null is returned.
        int quantity = (int) Math.round( Math.floor( Math.abs( amount)));
        OrderCreator creator;

        if (quantity != 0)
        {
            creator = new OrderCreator( OrderKind.CONVERSION);
            creator.setOrderType( OrderType.MARKET);

            AllocationParams params = new AllocationParams();
            params.setAccount( new AccountSpec( account, "Core"));

            creator.setAllocation( params);
            creator.setQuantity( quantity);

            int side = amount > 0.0 ? 1 : amount == 0.0 ? 0 : -1;
            if ( guard == null)
            {
                // side character '2' for a positive amount, '1' otherwise
                side = side > 0 ? 50 : 49;
            }
            creator.setSide( (char) side);
            if ( guard == null)
            {
                return creator;
            }
        }
        creator = null;
        return creator;
    }

    private void addOrder( String realAccount, String currency, Double proxyTransferAmount)
    {
        String[] guard = PortfolioTableModel.guard();

        FixDimensionTransferRequest transfer =
            createTransfer( currency, proxyTransferAmount.doubleValue(), realAccount, false);
        transfers.add( transfer);

        OrderCreator creator = createOrder( realAccount, proxyTransferAmount.doubleValue());

        List<OrderCreator> orderCreators = null;

        if (guard == null)
        {
            if (creator == null)
                return;
            // Orders are grouped by account, and each account's list is created on first use; a
            // null creator adds nothing.
            orderCreators = ordersByAccount.computeIfAbsent( realAccount, Rebalancer::newOrderList);
        }

        orderCreators.add( creator);
    }

    private static List newOrderList( String account)
    {
        return new ArrayList();
    }

    private void onModelLoaded( ModelInstance instance, CompletableFuture<Void> future, AccountSnapshot2 snapshot)
    {
        // model is set before the future completes, so the follow-up step sees the snapshot.
        instance.dispose();
        model = snapshot;
        future.complete( null);
    }

    private void submitOrders()
    {
        createTransfers();

        // The transfers are handed over before any order is placed.
        rebalance.getPortfolio().getSelectionModel().setTransfers( transfers);
        
        ordersByAccount.forEach( this::submitOrdersFor);
    }
    
    private void submitOrdersFor( String account, List orders)
    {
        orders.forEach( o -> submitOrder( account, (OrderCreator)o));
    }
    
    private void submitOrder( String account, OrderCreator orderCreator)
    {
        getClient().getConnection().getCurrencyManager().placeOrder( account, orderCreator,
            new FixConnectorCallback( this));
    }

    static RebalanceManager getRebalance( Rebalancer rebalancer)
    {
        return rebalancer.rebalance;
    }
}
