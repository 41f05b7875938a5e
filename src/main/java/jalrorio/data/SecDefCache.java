/*
 * Stores security definition responses and contract quotes under string keys, and remembers which
 * keys are still pending. The static buildKey overloads build those keys from requests, ids or
 * managed combos. Each collection is created on its first write, so reads before then return null
 * or false.
 */
package jalrorio.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;

import ixnorel.ManagedCombo;
import ixnorel.ManagedLeg;

import jfix.FixUtils;

import jsecdef.SecdefResponse;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecDefCache {
   private static final Logger logger = LogManager.getLogger(SecDefCache.class);

    public HashMap<String, SecdefResponse> secDefs;
    public List<String> pendingKeys;
    public HashMap<String, Contract2> quotes;

    protected static ClientContext getEngine() {
      return ClientContext.getInstance();
    }

    public void put(String key, SecdefResponse response, boolean pending) {
        if(secDefs == null)
            secDefs = new HashMap<>();
        // The first response under a key is kept; later puts with pending set only add to
        // pendingKeys.
        secDefs.putIfAbsent(key, response);
        if(pending) {
            if(pendingKeys == null)
                pendingKeys = new ArrayList<>();
            // The same key can be listed more than once when put is called with pending set
            // repeatedly.
            pendingKeys.add(key);
        }
    }

    public SecdefResponse getSecDef(String key) {
       return secDefs == null ? null : secDefs.get(key);
    }

    public boolean contains(String key) {
       // Only the pending list is checked, so a key stored without pending is reported as absent.
       return pendingKeys == null ? false : pendingKeys.contains(key);
    }

    public static String buildKey(ContractRequest req, String poc) {
      String source;
      if (FixUtils.isLocalSymbol(req.getSymbolId())) {
         // For a local symbol, the source is the local id of the book that the current registry
         // finds for the request's book key; other requests use their own source.
         source = String.valueOf(getEngine().bookRegistry().current().find(req.getBookKey()).getLocalId());
      }
      else {
         source = req.getSource();
      }

      // The key is source/poc, then KEY_SEPARATOR, then the symbol id; for example, source 7, poc
      // P and symbol S give 7/P, the separator, then S.
      return source + "/" + poc + StringUtils.KEY_SEPARATOR + req.getSymbolId();
    }

    public static String buildKey(int lid, String symID, String poc) {
      return String.valueOf(lid) + "/" + poc + StringUtils.KEY_SEPARATOR + symID;
    }

    public static String buildKey(String sec, String symbol, String poc) {
       return sec + "/" + poc + StringUtils.KEY_SEPARATOR + symbol;
    }

    public static String buildKey(String keyType, String exchange, String currency, String symbol, String secType, String poc) {
       // Unlike the other fields, the exchange goes last, after the separator: K/USD/SYM/OPT/P,
       // then the separator, then the exchange.
       return keyType + "/" + currency + "/" + symbol + "/" + secType + "/" + poc + StringUtils.KEY_SEPARATOR + exchange;
    }

    public void putQuote(String buildKey, Contract2 quote) {
        if(quotes == null)
            quotes = new HashMap<>();
        // Keeps the first quote under a key, as put does for responses.
        quotes.putIfAbsent(buildKey, quote);
    }

    public Contract2 getQuote(String buildKey) {
        return quotes == null ? null : quotes.get(buildKey);
    }

    public static String buildKey(ManagedCombo managed) {
        return buildKey(managed.getSource(), managed.getSymbolId(), managed);
    }
    public static String buildKey(ContractRequest request, ManagedCombo managed) {
        return buildKey(request.getSource(), request.getSymbolId(), managed);
    }

    /**
     * Writes source, separator, symbol id and ';'. Each leg follows as source, separator, symbol
     * id, _ratio_action, joined by ';' with none before the first. When an underlying is set, ';',
     * its conid, the separator and ANYEXCH close the key. Leg order therefore changes the key.
     */
    public static String buildKey(String source, String symID, ManagedCombo managed) {
       StringBuilder key = new StringBuilder()
             .append(source)
             .append(StringUtils.KEY_SEPARATOR)
             .append(symID)
             .append(";");

       for(int i = 0; i < managed.getLegs().size(); i++) {
          ManagedLeg e = managed.getLegs().get(i);
          if(i > 0) key.append(";");
          key.append(e.getSource())
             .append(StringUtils.KEY_SEPARATOR)
             .append(e.getSymbolId())
             .append("_")
             .append(e.getRatio())
             .append("_")
             .append(e.getAction());
       }

       if(managed.getUnderlying() != null) {
            key.append(";")
               .append(managed.getUnderlying().getConid())
               .append(StringUtils.KEY_SEPARATOR).append("ANYEXCH");
       }

       String ret = key.toString();
       return ret;
    }

    /**
     * Empties the collections that exist but keeps them, so later writes reuse them.
     */
    public void clear() {
        if(secDefs != null)
            secDefs.clear();
        if(pendingKeys != null)
            pendingKeys.clear();
        if(quotes == null)
            return;
        quotes.clear();
    }

   public void logAll() {
      if(secDefs == null) return;
      // Logs each response at debug level; nothing is logged before the first put.
      secDefs.entrySet().forEach(SecDefCache::logEntry);
   }
   private static void logEntry(Map.Entry e) {
      logger.debug("FixSecDefCache: key=" + (String)e.getKey() + " value=" + e.getValue());
   }
}
