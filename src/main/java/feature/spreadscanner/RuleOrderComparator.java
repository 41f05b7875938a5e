package feature.spreadscanner;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class RuleOrderComparator implements Comparator<ButtonActionHandler> {
   List<MoveRule> rules;

   /**
    * Holdings are fixed here; compare only reads them.
    */
   RuleOrderComparator(List<ButtonActionHandler> spreadOptions) {
      this.rules = Arrays.asList(new FirstMoveRule(this), new ContractGroup(this), new ThirdMoveRule(this), new FourthMoveRule(this));
      Iterator iterator = spreadOptions.iterator();

      // Each option passes through the rules in order; a rule keeps its match and hands on the one it displaced.
      while(iterator.hasNext()) {
         ButtonActionHandler spreadOption = (ButtonActionHandler)iterator.next();

         // A null from a rule means the option was placed without displacing one, which ends its
         // pass.
         for(int i = 0; spreadOption != null && i < this.rules.size(); ++i) {
            spreadOption = this.rules.get(i).swapHeld(spreadOption);
         }
      }

   }

   /**
    * Options held by no rule get rules.size(), which is 4, and sort after all held ones. Example:
    * an option held by the third rule gets 2.
    */
   private int ruleIndexOf(ButtonActionHandler spreadOption) {
      for(int i = 0; i < this.rules.size(); ++i) {
         if (MoveRule.heldOf(this.rules.get(i)) == spreadOption) {
            return i;
         }
      }

      return this.rules.size();
   }

   @Override
   public int compare(ButtonActionHandler option1, ButtonActionHandler option2) {
      return this.ruleIndexOf(option1) - this.ruleIndexOf(option2);
   }

   // Any value other than b counts as greater when b is Double.MAX_VALUE.
   static boolean isGreaterThan(double a, double b) {
      if (a == b) {
         return false;
      }

      if (b == Double.MAX_VALUE) {
         return true;
      }

      return a > b;
   }
}
