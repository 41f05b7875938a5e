package ia.termstruct;

import java.util.Calendar;

/**
 * A model that feeds a term-structure view: its content, its day selection and the days it
 * accepts.
 */
public interface TermStructSource<C> {

   C getContent();

   /** The model whose day selection the term structure follows. */
   TermStructSelectable.SelectionSource getChartModel();

   /** True when the day may be shown in the term structure. */
   boolean acceptDay(Calendar day);
}
