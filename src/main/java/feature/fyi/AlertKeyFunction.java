package feature.fyi;

/**
 * Files an alert under its id.
 */
class AlertKeyFunction implements KeyFunction<FyiAlert, String> {

   @Override
   public String keyOf(FyiAlert value) {
      return value.getId();
   }
}
