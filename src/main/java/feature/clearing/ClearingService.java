package feature.clearing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jfix.ColumnFilter;

/**
 * Answers clearing requests of portfolio rows. The rules of a clearing account and security type
 * are asked of the server once; rows that ask while the answer is outstanding wait for it, and
 * later rows are answered from the kept result.
 */
public class ClearingService {

    private final Map<String, ClearingEvent> results = new ConcurrentHashMap<>();
    private final Map<String, List<CallbackHandler>> waiting = new ConcurrentHashMap<>();

    /**
     * Asks for the clearing rules of the account and security type; the handler gets them. A
     * higher priority puts the handler ahead of the ones already waiting for the same answer.
     */
    public void request(int priority, String clearingAccount, ColumnFilter secType, CallbackHandler handler) {
        if (handler == null)
            return;
        String key = keyOf(clearingAccount, secType);
        ClearingEvent known = results.get(key);
        if (known != null) {
            handler.accept(known);
            handler.flush();
            return;
        }
        boolean first;
        synchronized (waiting) {
            List<CallbackHandler> list = waiting.computeIfAbsent(key, k -> new ArrayList<>());
            first = list.isEmpty();
            if (priority > 0)
                list.add(0, handler);
            else
                list.add(handler);
        }
        if (first)
            ClientContext.getInstance().getSecDefService().subscribe("", clearingAccount, secType,
                    event -> onResult(key, event));
    }

    /** The kept rules of the account and security type; null until they arrived. */
    public ClearingEvent find(String clearingAccount, ColumnFilter secType) {
        return results.get(keyOf(clearingAccount, secType));
    }

    /** Forgets the kept rules, so that the next requests ask the server again. */
    public void clear() {
        results.clear();
    }

    private void onResult(String key, ClearingEvent event) {
        ClearingEvent result = event == null ? ClearingEvent.EMPTY : event;
        results.put(key, result);
        List<CallbackHandler> handlers;
        synchronized (waiting) {
            handlers = waiting.remove(key);
        }
        if (handlers == null)
            return;
        for (CallbackHandler handler : handlers) {
            handler.accept(result);
            handler.flush();
        }
    }

    private static String keyOf(String clearingAccount, ColumnFilter secType) {
        return (clearingAccount == null ? "" : clearingAccount) + "|" + (secType == null ? "" : secType.getCode());
    }
}
