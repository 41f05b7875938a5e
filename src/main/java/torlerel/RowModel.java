package torlerel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The support data of a mutual fund: the named fields the fund support tick sent, merged over
 * the messages received so far (a later value of a field replaces the earlier one).
 */
public class RowModel
{
   private final Map<String, String> fields = new LinkedHashMap<>();

   public RowModel(Map<String, String> fields)
   {
      update(fields);
   }

   /** Merges the fields of a new message into the row. */
   public synchronized void update(Map<String, String> values)
   {
      if (values != null)
      {
         for (Map.Entry<String, String> e : values.entrySet())
         {
            if (fields.containsKey(e.getKey()) && !java.util.Objects.equals(fields.get(e.getKey()), e.getValue()))
            {
               revised = true;
            }
         }
         fields.putAll(values);
      }
   }

   private boolean revised;

   /** Whether a later message changed a field value an earlier one had sent: the data was revised. */
   public synchronized boolean isFlagged()
   {
      return revised;
   }

   /** The value of the field; null when it was never sent. */
   public synchronized String get(String name)
   {
      return fields.get(name);
   }

   /** The field holding the fund's key figure, a ratio sent as text. */
   public static final String KEY_FIELD = "key";

   /** The field holding the text that describes the fund. */
   public static final String TEXT_FIELD = "text";

   /** The fund's key figure as sent; null when it was never sent. */
   public synchronized String getKey()
   {
      return fields.get(KEY_FIELD);
   }

   /** The text describing the fund; null when it was never sent. */
   public synchronized String getText()
   {
      return fields.get(TEXT_FIELD);
   }

   public synchronized boolean has(String name)
   {
      return fields.containsKey(name);
   }

   /** The fields, as a copy. */
   public synchronized Map<String, String> getFields()
   {
      return Collections.unmodifiableMap(new LinkedHashMap<>(fields));
   }

   public synchronized int size()
   {
      return fields.size();
   }

   @Override
   public synchronized String toString()
   {
      return fields.toString();
   }
}
