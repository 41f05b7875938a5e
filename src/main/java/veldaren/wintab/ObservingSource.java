package veldaren.wintab;

/**
 * A source that can stop and resume observing its data (for example while its view is hidden).
 */
public interface ObservingSource {

   boolean isObserving();

   void setObserving(boolean observing);
}
