package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.AccountSubscription;
import jclient.CashDataListener;
import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jfix.LedgerData;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.PercentLookupImpl;
import cybezo.SubscriptionService;

import trader.common.data.DataCallback;

/**
 * The session services the lightweight model loaders use: account positions and values,
 * contract lookup by conid and indicative contracts. Each call goes to the current session.
 */
final class SessionServices {
    private static final SessionServices INSTANCE = new SessionServices();

    private final Services services = new Services();
    private final ContractLookup contractLookup = new ContractLookup();

    private SessionServices() {
    }

    static SessionServices instance() {
        return INSTANCE;
    }

    Services getServices() {
        return services;
    }

    ContractLookup getContractLookup() {
        return contractLookup;
    }

    private static ClientContext session() {
        return ClientContext.getInstance();
    }

    /** The account services of the session, as the loaders ask for them. */
    static final class Services {
        private final LedgerFeed ledger = new LedgerFeed();
        private final AccountValues values = new AccountValues();
        private final IndicativeData indicative = new IndicativeData();

        LedgerFeed getLedgerService() {
            return ledger;
        }

        AccountValues getAccountValueService() {
            return values;
        }

        IndicativeData getIndicativeDataService() {
            return indicative;
        }
    }

    /** Positions of accounts, from the session's ledger service. */
    static final class LedgerFeed {
        /** The callback gets the ledger of the subscription's account once it is loaded. */
        void subscribe(AccountSubscription subscription, Callback<LedgerData> callback) {
            session().getAccountServices().getLedgerService().requestLedger(subscription, callback);
        }
    }

    /** Cash balances of accounts, from the session's trading summaries. */
    static final class AccountValues {
        void request(AccountSpec account, CashDataListener listener) {
            session().getAccountServices().getCashService().requestCash(account, listener);
        }

        /**
         * The balances of an aggregate account: its trading summary adds up the accounts it
         * stands for, so it is read as one account's.
         */
        void requestAggregate(AccountSpec account, CashDataListener listener) {
            request(account, listener);
        }
    }

    /** Which contracts are priced through an indicative contract, and which one that is. */
    static final class IndicativeData {
        private static SubscriptionService subscriptions() {
            return session().getMarketData().getSubscriptionService();
        }

        boolean needsIndicativeData(jclient.Contract2 contract) {
            return subscriptions().hasIndicativeData(contract, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA);
        }

        void request(jclient.Contract2 contract, IndicativeDataContractMgr$IndicativeDataPurpose purpose,
                     PercentLookupImpl lookup) {
            subscriptions().request(contract, lookup);
        }
    }

    /** Contracts by conid, from the session's security definitions. */
    static final class ContractLookup {
        void lookup(int conid, String exchange, ExchangeProtocol protocol, DataCallback callback) {
            session().getSecDefService().resolve(conid, exchange, protocol, callback);
        }
    }
}
