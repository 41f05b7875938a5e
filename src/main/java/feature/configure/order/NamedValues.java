/*
 * Holds a name together with an array of values and answers whether a given value is in that
 * array.
 */
package feature.configure.order;

import jutils.StringUtils;

public class NamedValues {

   private String name;
   private Object[] values;


   public String getName() {
      return this.name;
   }

   /**
    * A null values array gives false without searching, and otherwise StringUtils.contains does
    * the lookup.
    */
   public boolean containsValue(Object value) {
      StringUtils[] guard = OrderRule.getCache();
      Object[] collection = this.values;
      if(guard == null) {
         if(collection == null) {
            return false;
         }

         collection = this.values;
      }

      return StringUtils.contains(collection, value);
   }


   public NamedValues(String name, Object[] values) {
      this.name = name;
      this.values = values;
   }
}
