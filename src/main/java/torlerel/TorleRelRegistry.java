package torlerel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordListener;
import jclient.record.RecordObserver;

/**
 * The generic tick subscriptions of one contract: the tick types it asks for and, per type, the
 * listeners told when a tick of that type arrives. Listeners that are record listeners or record
 * observers get an UPDATED event; others are only kept for the subscription.
 */
public class TorleRelRegistry
{
   private static final Map<Contract2, TorleRelRegistry> REGISTRIES = new WeakHashMap<>();

   private final Contract2 contract;
   private final Map<Sentinel, List<Object>> listenersByType = new ConcurrentHashMap<>();
   private final Set<Sentinel> requestedTypes = Collections.synchronizedSet(new LinkedHashSet<>());
   private final Map<Object, List<Object>> listenersByKey = new ConcurrentHashMap<>();

   public TorleRelRegistry(Contract2 contract)
   {
      this.contract = contract != null ? contract : Contract2.EMPTY;
   }

   /** The registry of the contract, made on first use. */
   public static TorleRelRegistry of(Contract2 contract)
   {
      synchronized (REGISTRIES)
      {
         return REGISTRIES.computeIfAbsent(contract != null ? contract : Contract2.EMPTY, TorleRelRegistry::new);
      }
   }

   public Contract2 getContract()
   {
      return contract;
   }

   // ---- listeners by tick type

   /** Registers a listener for ticks of the type; the type is then requested. */
   public synchronized void addListener(Sentinel type, Object listener)
   {
      if (type == null || listener == null)
      {
         return;
      }
      List<Object> list = listenersByType.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
      if (!list.contains(listener))
      {
         list.add(listener);
      }
      requestedTypes.add(type);
   }

   /** Drops a listener; a type nobody listens to any more is no longer requested. */
   public synchronized void removeListener(Sentinel type, Object listener)
   {
      List<Object> list = type == null ? null : listenersByType.get(type);
      if (list != null)
      {
         list.remove(listener);
         if (list.isEmpty())
         {
            listenersByType.remove(type);
            requestedTypes.remove(type);
         }
      }
   }

   public void addObserver(Sentinel type, Object observer)
   {
      addListener(type, observer);
   }

   public void removeObserver(Sentinel type, Object observer)
   {
      removeListener(type, observer);
   }

   public void subscribe(Sentinel type, Object listener)
   {
      addListener(type, listener);
   }

   public void unsubscribe(Sentinel type, Object listener)
   {
      removeListener(type, listener);
   }

   public void registerType(Sentinel type, Object listener)
   {
      addListener(type, listener);
   }

   public void addTickListener(Sentinel type, Object listener)
   {
      addListener(type, listener);
   }

   public void removeTickListener(Sentinel type, Object listener)
   {
      removeListener(type, listener);
   }

   /** Registers a listener for a field; fields that are tick types are requested as such. */
   public void addTick(TorleRelField field, Object listener)
   {
      if (field instanceof Sentinel)
      {
         addListener((Sentinel) field, listener);
      }
      else if (field != null)
      {
         TorleRelType type = TorleRelType.forName(field.getName());
         if (type != null)
         {
            addListener(type, listener);
         }
         else
         {
            register(field.getName(), listener);
         }
      }
   }

   /** Registers a listener under a request key (e.g. "expiry=20240621"). */
   public void addTickByKey(String key, Object listener)
   {
      register(key, listener);
   }

   /** Asks for the tick type without a listener of its own. */
   public void add(Sentinel type)
   {
      if (type != null)
      {
         requestedTypes.add(type);
      }
   }

   // ---- listeners by request key

   public void register(Object key, Object listener)
   {
      if (key != null && listener != null)
      {
         List<Object> list = listenersByKey.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
         if (!list.contains(listener))
         {
            list.add(listener);
         }
      }
   }

   /** Drops the listener from every type and key. */
   public void unregisterAll(Object listener)
   {
      for (Sentinel type : new ArrayList<>(listenersByType.keySet()))
      {
         removeListener(type, listener);
      }
      for (Map.Entry<Object, List<Object>> e : listenersByKey.entrySet())
      {
         e.getValue().remove(listener);
      }
      listenersByKey.values().removeIf(List::isEmpty);
   }

   /** Whether the type is asked for; with active, only when someone listens to it. */
   public boolean isRegistered(Sentinel type, boolean active)
   {
      if (type == null)
      {
         return false;
      }
      return active ? listenersByType.containsKey(type) : requestedTypes.contains(type);
   }

   /** The tick types to request, in the order they were asked for. */
   public List<Sentinel> getRequestedTypes()
   {
      synchronized (requestedTypes)
      {
         return new ArrayList<>(requestedTypes);
      }
   }

   public List<Object> getListeners(Sentinel type)
   {
      List<Object> list = type == null ? null : listenersByType.get(type);
      return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
   }

   public List<Object> getListeners(Object key)
   {
      List<Object> list = key == null ? null : listenersByKey.get(key);
      return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
   }

   // ---- tick subscriptions by request id and greek portfolio VWAP sinks

   private final Map<Integer, TickSubscription> subscriptionsById = new ConcurrentHashMap<>();
   private final Set<GreekPortfolioVwapSink> vwapSinks = new java.util.concurrent.CopyOnWriteArraySet<>();

   /** Keeps the subscription under the request id its ticks arrive with. */
   public void addSubscription(int requestId, TickSubscription subscription)
   {
      if (subscription != null)
      {
         subscriptionsById.put(requestId, subscription);
      }
   }

   public void removeSubscription(int requestId)
   {
      subscriptionsById.remove(requestId);
   }

   /** The subscription the request id was made for; null when there is none. */
   public TickSubscription getSubscription(int requestId)
   {
      return subscriptionsById.get(requestId);
   }

   /** The subscription of the request id, only when it asked for ticks of the type. */
   public TickSubscription findSubscription(Sentinel type, int requestId)
   {
      TickSubscription s = getSubscription(requestId);
      return s != null && (type == null || type.equals(s.getTickSource())) ? s : null;
   }

   public void addVwapSink(GreekPortfolioVwapSink sink)
   {
      if (sink != null)
      {
         vwapSinks.add(sink);
      }
   }

   public void removeVwapSink(GreekPortfolioVwapSink sink)
   {
      vwapSinks.remove(sink);
   }

   /** The sinks waiting for greek portfolio VWAP data of the contract. */
   public Set<GreekPortfolioVwapSink> getVwapSinks()
   {
      return Collections.unmodifiableSet(vwapSinks);
   }

   // ---- delivery

   /** Tells the type's listeners that a tick arrived. */
   public void fire(Sentinel type)
   {
      fire(type, RecordEvent.UPDATED);
   }

   public void fire(Sentinel type, RecordEvent event)
   {
      for (Object l : getListeners(type))
      {
         if (l instanceof RecordListener)
         {
            ((RecordListener) l).onRecordEvent(event);
         }
         else if (l instanceof RecordObserver)
         {
            ((RecordObserver) l).onRecordEvent(event);
         }
      }
      // Subscribers registered under the tick type as their key are told too.
      for (Object l : getListeners((Object) type))
      {
         if (l instanceof feature.volatilitylab.base.AbstractVolatilitySubscriber)
         {
            ((feature.volatilitylab.base.AbstractVolatilitySubscriber) l).onTick(event);
         }
         else if (l instanceof RecordListener)
         {
            ((RecordListener) l).onRecordEvent(event);
         }
      }
   }

   // ---- generic tick entries and snapshots

   private final Set<rallero.GenericTickSubscription> entries = new java.util.concurrent.CopyOnWriteArraySet<>();
   private volatile byte[] lastSnapshot;
   private volatile jutils.Quantity snapshotSizeIncrement;

   /** The generic tick subscriptions made for the contract. */
   public Set<rallero.GenericTickSubscription> getEntries()
   {
      return Collections.unmodifiableSet(entries);
   }

   public void addEntry(rallero.GenericTickSubscription entry)
   {
      if (entry != null)
      {
         entries.add(entry);
      }
   }

   public void removeEntry(rallero.GenericTickSubscription entry)
   {
      entries.remove(entry);
   }

   /**
    * Takes a snapshot the farm sent for the contract: the contract's registry keeps it with its
    * size increment and tells the listeners of the contract's market data.
    */
   public void publishSnapshot(Contract2 contract, byte[] payload, jutils.Quantity sizeIncrement)
   {
      TorleRelRegistry target = of(contract);
      target.lastSnapshot = payload;
      target.snapshotSizeIncrement = sizeIncrement;
      target.fire(TorleRelType.MARKET_DATA);
   }

   /** The last snapshot published for the contract, or null. */
   public byte[] getLastSnapshot()
   {
      return lastSnapshot;
   }

   /** The size increment of the last snapshot, or null. */
   public jutils.Quantity getSnapshotSizeIncrement()
   {
      return snapshotSizeIncrement;
   }
}
