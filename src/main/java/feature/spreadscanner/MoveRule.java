/*
 * A rule slot that holds at most one spread option. swapHeld fills an empty slot, replaces the
 * held option with one that matches it, and otherwise hands the offered option back.
 */
package feature.spreadscanner;

abstract class MoveRule {
   private ButtonActionHandler held;

   abstract boolean matches(corpEventsKey first, corpEventsKey second);

   private boolean matchesHeld(ButtonActionHandler spreadOption) {
      corpEventsKey optionToCheck = this.held.getSpreadOption();
      corpEventsKey spreadOption1 = spreadOption.getSpreadOption();
      return optionToCheck != null && spreadOption1 != null && this.matches(optionToCheck, spreadOption1);
   }

   ButtonActionHandler swapHeld(ButtonActionHandler spreadOption) {
      // Returns the previous holder, which is null while the slot was empty. A match needs both
      // options to carry a spread option.
      if (this.held != null && !this.matchesHeld(spreadOption)) {
         return spreadOption;
      } else {
         ButtonActionHandler previous = this.held;
         this.held = spreadOption;
         return previous;
      }
   }

   private MoveRule() {
   }

   MoveRule(ScannerConstructorTag marker) {
      this();
   }

   static ButtonActionHandler heldOf(MoveRule rule) {
      return rule.held;
   }
}
