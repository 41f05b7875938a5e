package veldaren.wintab;

/**
 * A wintab event that carries data for the window (for example a chart update).
 */
public interface ButtonActionHandler extends WintabEvent {

   /** The data carried, or null. */
   Object getData();

   @Override
   default boolean isDataEvent() {
      return true;
   }
}
