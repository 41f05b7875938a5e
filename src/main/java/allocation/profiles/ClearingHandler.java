package allocation.profiles;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;

import jfix.FixSummaryRequest;

import trader.cm.BalanceService;
import trader.order.OrderKind;

/**
 * Loads the NetLiquidation value of every account of the user once, for the allocation tables.
 * subscribe sends a summary request and marks all accounts pending; {@link AccountSummaryHandler}
 * stores each value, and when no account is pending it desubscribes this handler and releases the
 * latch. Registered table models are repainted when the values are complete.
 */
public class ClearingHandler
{
    private static final String NET_LIQUIDATION = "NetLiquidation";

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Set<String> pendingAccounts = ConcurrentHashMap.newKeySet();
    private final List<AbstractTableModel> models = new CopyOnWriteArrayList<>();
    private volatile CountDownLatch latch = new CountDownLatch(0);
    private AccountSummaryHandler listener;
    private FixSummaryRequest request;

    public ClearingHandler()
    {
    }

    static Map<String, String> valuesOf(ClearingHandler handler)
    {
        return handler.values;
    }

    static Set<String> pendingAccountsOf(ClearingHandler handler)
    {
        return handler.pendingAccounts;
    }

    static CountDownLatch latchOf(ClearingHandler handler)
    {
        return handler.latch;
    }

    private static ClientContext context()
    {
        return ClientContext.getInstance();
    }

    /**
     * Starts loading the values. Does nothing while a request is active; accounts whose value is
     * already known are not asked again.
     */
    public synchronized void subscribe()
    {
        if (listener != null)
        {
            return;
        }
        BalanceService balances = context().balanceService();
        List<String> accounts = new ArrayList<>();
        for (String account : balances.getAccountIds())
        {
            if (!values.containsKey(account))
            {
                accounts.add(account);
            }
        }
        if (accounts.isEmpty())
        {
            latch = new CountDownLatch(0);
            return;
        }
        pendingAccounts.clear();
        pendingAccounts.addAll(accounts);
        latch = new CountDownLatch(1);
        listener = new AccountSummaryHandler(this);
        balances.addListener(listener);
        request = new FixSummaryRequest(AccountSpec.DEFAULT, new String[] {NET_LIQUIDATION}, "", false,
                                        OrderKind.STANDARD, accounts);
        request.setActive(true);
        context().send(request);
    }

    /**
     * Stops the request and detaches the listener. Registered models are refreshed, since the
     * values they show may have changed.
     */
    public synchronized void desubscribe()
    {
        if (listener != null)
        {
            context().balanceService().removeListener(listener);
            listener = null;
        }
        if (request != null)
        {
            request.setActive(false);
            context().send(request);
            request = null;
        }
        refreshModels();
    }

    /** The model is repainted whenever the values are complete. Registering twice has no effect. */
    public void register(AbstractTableModel model)
    {
        if (model != null && !models.contains(model))
        {
            models.add(model);
        }
    }

    public void unregister(AbstractTableModel model)
    {
        models.remove(model);
    }

    public boolean isLoaded()
    {
        return pendingAccounts.isEmpty();
    }

    /** Waits up to the timeout for all values; true when they are complete. */
    public boolean awaitValues(long timeoutMillis) throws InterruptedException
    {
        return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The account's NetLiquidation value, or NaN while it is unknown or not a number. */
    public double getNetLiquidation(String account)
    {
        String value = account == null ? null : values.get(account);
        if (value == null || value.isEmpty())
        {
            return Double.NaN;
        }
        try
        {
            return Double.parseDouble(value);
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    public Map<String, String> getValues()
    {
        return Collections.unmodifiableMap(values);
    }

    private void refreshModels()
    {
        if (models.isEmpty())
        {
            return;
        }
        Runnable refresh = () -> models.forEach(AbstractTableModel::fireTableDataChanged);
        if (SwingUtilities.isEventDispatchThread())
        {
            refresh.run();
        }
        else
        {
            SwingUtilities.invokeLater(refresh);
        }
    }
}
