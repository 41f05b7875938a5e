package feature.fyi;

/**
 * Files a type under its code.
 */
class TypeKeyFunction implements KeyFunction<FyiType, String> {

   @Override
   public String keyOf(FyiType value) {
      return value.getTypeId().getCode();
   }
}
