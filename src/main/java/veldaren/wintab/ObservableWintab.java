package veldaren.wintab;

/**
 * A wintab that can stop and resume following its market data, e.g. while it is out of view.
 */
public interface ObservableWintab {

   /** True while the wintab follows its data. */
   boolean isObserving();
}
