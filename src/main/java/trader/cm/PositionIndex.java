package trader.cm;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which contracts each account holds under each model. A contract held outside any model is kept
 * under the empty model name.
 */
public class PositionIndex {

    private static final String NO_MODEL = "";

    /** account -> model -> contract keys */
    private final Map<String, Map<String, Set<String>>> byAccount;
    private final String account;

    public PositionIndex() {
        this( new ConcurrentHashMap<>(), null);
    }

    private PositionIndex( Map<String, Map<String, Set<String>>> byAccount, String account) {
        this.byAccount = byAccount;
        this.account = account;
    }

    /** Records that the account holds the contract under the model (null for none). */
    public void add( String account, String model, String contract) {
        byAccount.computeIfAbsent( account, a -> new ConcurrentHashMap<>())
                .computeIfAbsent( model == null ? NO_MODEL : model, m -> ConcurrentHashMap.newKeySet())
                .add( contract);
    }

    /** Forgets the account's position in the contract under the model. */
    public void remove( String account, String model, String contract) {
        Map<String, Set<String>> models = byAccount.get( account);
        if ( models != null) {
            Set<String> contracts = models.get( model == null ? NO_MODEL : model);
            if ( contracts != null) {
                contracts.remove( contract);
            }
        }
    }

    public void clear() {
        byAccount.clear();
    }

    /** The same index limited to one account. */
    public PositionIndex forAccount( String account) {
        return new PositionIndex( byAccount, account);
    }

    /**
     * The contracts held under the model, over every account or the one this view is limited to.
     * With includeAll, the contracts held outside any model are added too.
     */
    public Set<String> getModelContracts( String model, boolean includeAll) {
        Set<String> out = new LinkedHashSet<>();
        for ( Map.Entry<String, Map<String, Set<String>>> e : byAccount.entrySet()) {
            if ( account != null && !account.equals( e.getKey())) {
                continue;
            }
            Set<String> contracts = e.getValue().get( model == null ? NO_MODEL : model);
            if ( contracts != null) {
                out.addAll( contracts);
            }
            if ( includeAll) {
                Set<String> free = e.getValue().get( NO_MODEL);
                if ( free != null) {
                    out.addAll( free);
                }
            }
        }
        return out;
    }
}
