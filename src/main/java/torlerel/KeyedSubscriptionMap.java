package torlerel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The records subscribed under each feed key (e.g. a news provider's key). A key stays in the map
 * while at least one record is subscribed under it. The static helpers are what subscriptions use.
 */
public final class KeyedSubscriptionMap
{
   private final Map<String, Set<Object>> recordsByKey = new LinkedHashMap<>();

   /** The keys, as a copy safe to iterate while the map changes. */
   public static List<String> keys(KeyedSubscriptionMap map)
   {
      return new ArrayList<>(map.recordsByKey.keySet());
   }

   /** The records under the key; empty when none. */
   public static Set<Object> get(KeyedSubscriptionMap map, String key)
   {
      Set<Object> records = map.recordsByKey.get(key);
      return records == null ? new LinkedHashSet<>() : new LinkedHashSet<>(records);
   }

   /** Adds a record under the key. */
   public static void put(KeyedSubscriptionMap map, String key, Object record)
   {
      if (key != null && record != null)
      {
         map.recordsByKey.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(record);
      }
   }

   /** Adds all the records under the key. */
   public static void put(KeyedSubscriptionMap map, String key, Collection<?> records)
   {
      if (records != null)
      {
         for (Object r : records)
         {
            put(map, key, r);
         }
      }
   }

   /** Drops the key with all its records. */
   public static void remove(KeyedSubscriptionMap map, String key)
   {
      map.recordsByKey.remove(key);
   }

   /** Drops one record; true when the key then has no records left and is gone. */
   public static boolean remove(KeyedSubscriptionMap map, String key, Object record)
   {
      Set<Object> records = key == null ? null : map.recordsByKey.get(key);
      if (records == null)
      {
         return false;
      }
      records.remove(record);
      if (records.isEmpty())
      {
         map.recordsByKey.remove(key);
         return true;
      }
      return false;
   }

   public static boolean contains(KeyedSubscriptionMap map, String key)
   {
      return key != null && map.recordsByKey.containsKey(key);
   }

   /** The key the record is subscribed under; null when it is not. */
   public static String keyOf(KeyedSubscriptionMap map, Object record)
   {
      for (Map.Entry<String, Set<Object>> e : map.recordsByKey.entrySet())
      {
         if (e.getValue().contains(record))
         {
            return e.getKey();
         }
      }
      return null;
   }

   public static void clear(KeyedSubscriptionMap map)
   {
      map.recordsByKey.clear();
   }

   public static boolean isEmpty(KeyedSubscriptionMap map)
   {
      return map == null || map.recordsByKey.isEmpty();
   }

   @Override
   public String toString()
   {
      return recordsByKey.toString();
   }
}
