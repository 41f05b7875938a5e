/*
 * An ordered list of OrderRule objects that lock can freeze, after which add throws. applyAll,
 * evaluate, evaluateAll and filter walk the rules in insertion order and act only on rules whose
 * isApplicableTo accepts the source order's type. applyAll copies data from source to destination,
 * evaluate and evaluateAll report whether every such rule passes, and filter collects the ones
 * that fail matches. hasAttribute looks at every rule regardless of order type.
 */
package feature.configure.order;

import norrivio.Attribute;

import java.util.ArrayList;
import java.util.List;

import belvalio.OrderDefault;

import jutils.StringUtils;

public class ProtectedItemList {

   private final List<OrderRule> items;
   private boolean locked = false;

   public ProtectedItemList() {
      // The capacity of 20 only sets the first allocation, and the list still grows past it.
      this.items = new ArrayList(20);
   }

   public OrderRule get(int index) {
      return this.items.get(index);
   }

   /**
    * Once lock has been called, every later add fails with IllegalStateException, and nothing here
    * unlocks the list.
    */
   public void add(OrderRule rule) {
      StringUtils[] guard = OrderRule.getCache();
      if(guard == null && this.locked || guard != null) {
         throw new IllegalStateException("Object is protected, modifications are not allowed");
      } else {
         this.items.add(rule);
      }
   }

   public void lock() {
      this.locked = true;
   }

   public int size() {
      return this.items.size();
   }

   /**
    * Rules that do not apply to the source's order type are skipped, and the rest run copyTo in
    * list order.
    */
   public void applyAll(OrderDefault source, OrderDefault destination) {
      StringUtils[] guard = OrderRule.getCache();
      for(int i = 0; i < this.size(); ++i) {
         OrderRule rule = this.get(i);
         if(guard != null) {
            break;
         }

         if(rule.isApplicableTo(source.getOrderType())) {
            rule.copyTo(source, destination);
         }
      }

   }

   /**
    * Returns false at the first applicable rule that fails matches, and later rules are not
    * checked. For example, with rules A applicable and matching and B applicable and failing, the
    * result is false at B. An empty list, or one with no applicable rule, gives true.
    */
   public boolean evaluate(OrderDefault source, OrderDefault destination, boolean fallback) {
      StringUtils[] guard = OrderRule.getCache();
      for(int i = 0; i < this.size(); ++i) {
         OrderRule rule = this.get(i);
         boolean applicable = rule.isApplicableTo(source.getOrderType());
         if(guard != null) {
            return applicable;
         }

         boolean enabled = true;
         if(applicable) {
            // with fallback set, disabled rules are skipped instead of checked
            if(fallback) {
               enabled = rule.isEnabled();
               if(!enabled) {
                  continue;
               }
            }

            enabled = rule.matches(source, destination);
         }

         // A rule that does not apply leaves enabled true, so it can never cause a false result.
         if(!enabled) {
            return false;
         }
      }

      return true;
   }

   /**
    * Passes only if every applicable rule's resolve returns exactly 1, and any other result
    * returns false at once without resolving later rules. placeholder is handed to each resolve
    * call as it is.
    */
   public boolean evaluateAll(OrderDefault source, OrderDefault destination, OrderDefault placeholder) {
      StringUtils[] guard = OrderRule.getCache();
      for(int i = 0; i < this.size(); ++i) {
         OrderRule rule = this.get(i);
         if(guard != null) {
            break;
         }

         if(rule.isApplicableTo(source.getOrderType())) {
            int resolved = rule.resolve(source, destination, placeholder);
            if(resolved != 1) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Builds a new, unlocked list of the applicable rules that fail matches, and this list is not
    * changed. For example, three applicable rules whose matches return true, false, true give a
    * result holding just the second.
    */
   public ProtectedItemList filter(OrderDefault source, OrderDefault destination) {
      ProtectedItemList result = new ProtectedItemList();
      StringUtils[] guard = OrderRule.getCache();

      for(int i = 0; i < this.size(); ++i) {
         if(guard != null) {
            return this;
         }

         OrderRule rule = this.get(i);
         if(rule.isApplicableTo(source.getOrderType()) && !rule.matches(source, destination)) {
            result.add(this.get(i));
         }
      }

      return result;
   }

   /**
    * A new array is sized to the current count and filled, so writing to it does not alter the
    * list.
    */
   public OrderRule[] toArray() {
      OrderRule[] rules = new OrderRule[this.size()];
      this.items.toArray(rules);
      return rules;
   }

   /**
    * Stops at the first rule whose appliesTo reports true, ignoring order types, and an empty list
    * gives false.
    */
   public boolean hasAttribute(Attribute<?> attribute) {
      boolean found = false;
      StringUtils[] guard = OrderRule.getCache();

      for(int i = 0; i < this.size(); ++i) {
         boolean matched = this.get(i).appliesTo(attribute);
         if(guard != null) {
            return matched;
         }

         if(matched) {
            found = true;
            break;
         }
      }

      return found;
   }
}
