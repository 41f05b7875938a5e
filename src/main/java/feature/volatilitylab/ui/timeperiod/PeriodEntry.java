package feature.volatilitylab.ui.timeperiod;

import javax.swing.JCheckBox;

/**
 * One entry of a customize menu section, with the check box that marks it as the default choice.
 */
interface PeriodEntry {

   /** A check box of the section was clicked: the entry's box is checked only when it is that one. */
   void updateSelection(JCheckBox clicked);
}
