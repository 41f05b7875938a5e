package jalrotor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jclient.ClientContext;
import jutils.Cache;
import jutils.PriceSnapshot;
import trader.order.OrderKind;

/**
 * Loads one account value (net liquidation, cash, excess liquidity) for an account or for every
 * account of a group, from the balances the session holds, as a snapshot by account id.
 */
public class AccountValueLoader implements Cache<AccountSpec, PriceSnapshot> {

    private final String valueName;
    private final OrderKind kind;

    /** A loader of the named value ("NetLiquidation", "TotalCashValue", ...) for requests of the kind. */
    public AccountValueLoader( String valueName, OrderKind kind) {
        this.valueName = valueName;
        this.kind = kind;
    }

    public String getValueName() {
        return valueName;
    }

    public OrderKind getKind() {
        return kind;
    }

    @Override
    public void fetch( AccountSpec spec, Callback<PriceSnapshot> callback) {
        trader.cm.BalanceService balances = ClientContext.getInstance().getBalanceService();
        List<String> ids = new ArrayList<>();
        if ( spec == null || spec.isAll() || spec.isAllocation()) {
            for ( AccountSpec a : balances.getAccounts()) {
                ids.add( a.getAccountCode());
            }
        } else {
            ids.add( spec.getAccountCode());
        }
        Map<String, Double> values = new LinkedHashMap<>();
        for ( String id : ids) {
            AccountBalance b = balances.getBalance( id);
            double v = b != null ? valueOf( b) : Double.NaN;
            if ( !Double.isNaN( v)) {
                values.put( id, v);
            }
        }
        callback.execute( new PriceSnapshot( values));
    }

    private double valueOf( AccountBalance b) {
        switch ( valueName) {
            case "NetLiquidation":
                return b.getNetLiquidation();
            case "TotalCashValue":
            case "TotalCashBalance":
                return b.getTotalCashBalance();
            case "CashBalance":
                return b.getCashBalance();
            case "ExcessLiquidity":
                return b.getExcessLiquidity();
            default:
                return Double.NaN;
        }
    }
}
