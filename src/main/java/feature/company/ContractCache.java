/*
 * Looks up contracts for a symbol through two caches. The first cache holds TagValueMessage
 * replies keyed by the upper-cased symbol plus a real-time suffix. The second holds OrderBatch
 * contract lists keyed by a trimmed, upper-cased symbol key. fetch sends a FundamentalsObserver
 * message when no reply is cached, keeps waiting listeners in PendingRequests and maps the request
 * id to its key until complete() stores the reply. It then either replays a cached batch or starts
 * a ContractFetchRequest, which can fall back to sendRequest. destroy empties all four stores.
 */
package feature.company;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;
import jclient.ContractRequest;

import jconnection.Connection;

import jfix.ColumnFilter;
import jfix.FundamentalsObserver;
import jfix.TagValueMessage;

import jsecdef.OrderBatch;

import jutils.PendingRequests;
import jutils.StringUtils;

import iserver.LicenseCheck;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

/**
 * Type: ContractCache<br>
 * Caches contract lookup results by symbol and tracks pending lookups
 */
public class ContractCache implements Disposable { 
   /**
    * complete() still passes larger replies to the waiting listeners but does not cache them.
    */
   private final static int MAX_CACHE_SIZE = 100; 
   /**
    * ContractRequestBase reports this batch when no handler accepts the key, and
    * ContractFetchRequest then sends a direct request.
    */
   public static final OrderBatch EMPTY_RESULT = new OrderBatch();
   /**
    * unsubscribe puts this listener in place of the caller's, so a reply that arrives later has no
    * effect on the caller.
    */
   private static final LookupCallback DEFAULT_LISTENER = new DefaultLookupCallback(); 
  
   private static ContractCache instance;
   public static ContractCache getInstance() {
	   // An instance supplied by LicenseCheck wins; the shared fallback below is created on the
	   // first call that gets none.
	   final ContractCache service = LicenseCheck.getInstance().getContractCache();
	   if (service != null) {
		   return service;
	   }
	   
	   if (instance == null) {
			instance = new ContractCache();
		}
		return instance;
   }
   private final PendingRequests pending = new PendingRequests();
   private final Map<String, TagValueMessage> cacheByKey = new HashMap<>();
   private final Map<String, OrderBatch> resultsByKey = new HashMap<>();
   /**
    * Request id to cache key, filled before a message is sent and emptied by complete() or by a
    * failed send.
    */
   private final Map<String, String> keyByRequest = new HashMap<>();
   private boolean realTime;
   private boolean delayed;
   public void setRealTime(boolean realTime) {
	   this.realTime = realTime;
   }
   public void setDelayed(boolean delayed) {
	   this.delayed = delayed;
   }
   private static ClientContext getClient() {
	   return ClientContext.getInstance();
   }
   
   public boolean isConnected() {
	   return getClient().isConnected();
   }
   
   /**
    * Returns the request id of the sent or cached reply, and also starts or replays the contract
    * list lookup for the same symbol.
    */
   public String fetch(String symbol, LookupCallback listener) {
	   String key = buildKey(symbol, realTime);
	   TagValueMessage MessageHandler = cacheByKey.get(key);
	   String id = null;
       if (MessageHandler == null) {
    	    final FundamentalsObserver msg = new FundamentalsObserver(normalizeKey(symbol), realTime, delayed); 
    	    id = msg.getRequestId();
    	    // When add returns true no message is sent, and the listener waits on the request
    	    // already made for this key.
    	    boolean pendingRequest = pending.add(key, listener);
    	    if (!pendingRequest) {
    	      // Recorded before sending so complete() can map the reply's id back to this key.
    	      keyByRequest.put(id, key);
    	      final Connection c = getClient().getConnection();
    	      pendingRequest = c.send(msg);
    	      // If the send fails, both entries are undone so later fetches for the key send
    	      // again, and only this listener gets the error.
    	      if (!pendingRequest) {
    	    	    pending.remove(key);
    	    	    keyByRequest.remove(id);
    	    	    listener.onError(key, "Sending message failed");
    	      }
    	    }
    	} else {
    		id = MessageHandler.getRequestId();
    		// A cached reply reaches the listener at once, inside this call.
    		listener.onComplete(MessageHandler);
    	}
  
       // This key differs from the reply cache key: it has no real-time suffix and goes through
       // toSymbolKey.
       symbol = CollectionUtils.toSymbolKey(StringUtils.nullToEmpty(symbol).trim().toUpperCase());
       OrderBatch result = resultsByKey.get(symbol);
       // A cached but empty batch counts as a miss, so a new lookup starts.
       boolean pendingRequest = result == null ? false : !result.isEmpty();
       if (pendingRequest) {
    	   listener.onResult(null, result, null);
       } else {
    	   // The request starts itself in its constructor and stores its result through
    	   // getResultMap, so it is not kept here.
    	   new ContractFetchRequest(this, symbol, listener.getWindow(), symbol, listener);
       } 
       return id;
   }
   
   private void sendRequest(String symbol,  LookupCallback callback) {
       final ContractRequest r = new ContractRequest();
       r.setType(2);
       r.setSymbol(symbol);
       r.setFilter(ColumnFilter.SEARCH);

       getClient().sendContractRequest(null,  r, new DestinationTreeModel(this, symbol, callback, null), new NameMatchPredicate(this));
   }
   
   /**
    * Does not cancel the outstanding message; it only detaches this listener from the pending key.
    */
   public void unsubscribe(String symbol, LookupCallback listener) {
	   String key = buildKey(symbol, realTime);
	   pending.replace(key, listener, DEFAULT_LISTENER);
   }
   
   /**
    * For example "ibm" with isRealTime true gives "IBM_1", and with false gives "IBM_0".
    */
   private String buildKey(String symbol, boolean isRealTime) {
	  StringBuilder builder = new StringBuilder();
	  String key = symbol.toUpperCase();
	  String suffix = isRealTime ? "_1" : "_0";
	  builder.append(key);
	  builder.append(suffix);
	  return builder.toString();
   }
   
   
   public void complete(TagValueMessage result) {
       // The id entry is removed here, so a second reply with the same id is neither cached nor
       // keyed.
       String key = keyByRequest.remove(result.getRequestId());
       if (key != null) {
    	   if (result.getSize() <= MAX_CACHE_SIZE) {
    	     cacheByKey.put(key, result);
    	   }
    	   result.setKey(key);   
       }
       // Listeners are notified even when the id was unknown and nothing was cached.
       pending.complete(result);
   }
   
   /**
    * For example "  abc   def " is trimmed and upper-cased to "ABC   DEF". The loop collapses it
    * to "ABC DEF", the space becomes a backslash ("ABC\DEF"), and the result is then encoded.
    */
   public static String normalizeKey(String symbol) {
	   String key = StringUtils.nullToEmpty(symbol).trim().toUpperCase();
	   // Each replaceAll pass merges pairs of spaces, so runs of three or more need several
	   // passes; after trim no space can sit at index 0.
	   while (key.indexOf("  ") > 0) {
		   key = key.replaceAll("  ", " ");
	   }
	   key = CollectionUtils.encode(key.replace(' ', '\\'));
	   return key;
   }
   
   @Override
   public void destroy() {
	   pending.clear();
	   resultsByKey.clear();
	   keyByRequest.clear();
	   cacheByKey.clear();
   }

   /**
    * Package access for ContractFetchRequest, which stores non-empty batches in this map.
    */
   static Map<String, OrderBatch> getResultMap(ContractCache cache) {
	   return cache.resultsByKey;
   }

   /**
    * Package access for ContractFetchRequest's fallback when its handlers return an empty batch.
    */
   static void sendRequestFor(ContractCache cache, String symbol, LookupCallback callback) {
	   cache.sendRequest(symbol, callback);
   }

}
