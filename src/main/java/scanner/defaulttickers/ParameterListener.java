package scanner.defaulttickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jclient.Contract2;

import jfix.ColumnFilter;

import scanner.ConfigItem;
import scanner.ScanParameterResponse;

/**
 * Reads the default tickers from the scanner parameters: the sections of the main screen's ticker
 * list (real-time, delayed, forex and residence, each titled by its value), with one ticker per
 * item (symbol as name, exchange as value, security type as second value). The load under way
 * ends with them.
 */
class ParameterListener implements ParameterCallback {

    final MainScreenDefaultTickersMgr owner;

    ParameterListener(MainScreenDefaultTickersMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ScanParameterResponse response) {
        MainScreenDefaultTickersMgr.setParameterResponseOf(owner, response);
        MainScreenDefaultTickersMgr.setRequestInFlight(false);
        MainScreenDefaultTickers tickers = response.getMainScreenDefaultTickers();
        TickerArrayHolder realTime = section(tickers, "real");
        TickerArrayHolder delayed = section(tickers, "delay");
        TickerArrayHolder forex = section(tickers, "fx", "forex");
        TickerArrayHolder residence = section(tickers, "resid");
        PendingRequest pending = MainScreenDefaultTickersMgr.getPendingRequestOf(owner);
        if (pending != null) {
            pending.complete(realTime, delayed, forex, residence);
        }
    }

    /** The first section whose name holds one of the words; an empty one where none does. */
    private static TickerArrayHolder section(MainScreenDefaultTickers tickers, String... words) {
        if (tickers != null) {
            for (ConfigItem item : tickers) {
                String name = item.getName() == null ? "" : item.getName().toLowerCase(Locale.US);
                for (String word : words) {
                    if (name.contains(word)) {
                        return new TickerArrayHolder(item.getValue(), contractsOf(item));
                    }
                }
            }
        }
        return new TickerArrayHolder(new Contract2[0]);
    }

    private static Contract2[] contractsOf(ConfigItem section) {
        List<Contract2> contracts = new ArrayList<>();
        for (ConfigItem ticker : section) {
            String symbol = ticker.getName();
            if (symbol == null || symbol.trim().isEmpty()) {
                continue;
            }
            String exchange = ticker.getValue() == null ? "" : ticker.getValue();
            Contract2 known = MainScreenDefaultTickersMgr.getAppInstance().getContractRegistry().lookup(symbol, exchange.isEmpty() ? null : exchange, false);
            contracts.add(known != null ? known
                    : new Contract2(0, symbol, ColumnFilter.parse(ticker.getValue1()), exchange, ""));
        }
        return contracts.toArray(new Contract2[0]);
    }
}
