package trader.order.confirm.muni.data;

import feature.json.JsonField;

/**
 * JSON entry of a comparable bond's market data: the name of a field and its value as shown.
 */
public class MarketDataField
{
   @JsonField(name = "name") private String name;
   @JsonField(name = "value") private String value;

   public MarketDataField()
   {
   }

   public MarketDataField(String name, String value)
   {
      this.name = name;
      this.value = value;
   }

   public String getName()
   {
      return name;
   }

   public String getValue()
   {
      return value;
   }
}
