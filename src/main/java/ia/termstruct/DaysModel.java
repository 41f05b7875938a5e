package ia.termstruct;

import feature.volatilitylab.base.CustomDaysContent;

/**
 * A term-structure model whose curve days the user picks from a menu: the days it offers and
 * those it shows, and the notice it sends its listeners when the choice changes.
 *
 * @param <C> the type of the model's saved content
 */
public interface DaysModel<C> {

   /** The saved content of the model. */
   C getContent();

   /** The custom days the model offers and the days it shows. */
   CustomDaysContent getCustomDays();

   /** Tells the model's listeners what changed. */
   void notifyChanged(TermStructChange change);
}
