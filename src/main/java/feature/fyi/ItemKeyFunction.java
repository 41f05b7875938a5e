package feature.fyi;

/**
 * Files an item under its id.
 */
class ItemKeyFunction implements KeyFunction<FyiItem, String> {

   @Override
   public String keyOf(FyiItem value) {
      return value.getId();
   }
}
