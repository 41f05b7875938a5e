package ia.termstruct;

import veldaren.wintab.WintabEventListener;

/**
 * A term-structure source that tells registered listeners about its changes and can be put to
 * rest while its window is inactive.
 */
public interface TermStructModel<C> extends TermStructSource<C> {

   void addListener(WintabEventListener listener);

   void removeListener(WintabEventListener listener);

   /** True while the model's window is inactive and the model needs no updates. */
   boolean isInactive();
}
