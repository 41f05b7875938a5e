package trader.order.confirm.muni.data;

import feature.json.JsonField;

/**
 * JSON entry of a comparable bond's depth: a price and the yield quoted at it.
 */
public class DepthEntry
{
   @JsonField(name = "key") private String key;
   @JsonField(name = "value") private String value;

   public DepthEntry()
   {
   }

   public DepthEntry(String key, String value)
   {
      this.key = key;
      this.value = value;
   }

   public String getKey()
   {
      return key;
   }

   public String getValue()
   {
      return value;
   }
}
