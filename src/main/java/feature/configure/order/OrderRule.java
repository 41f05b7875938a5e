/*
 * Base for rules that compare, resolve and copy single settings between order defaults, with
 * static helpers that test a column filter's capability tags. Subclasses supply matching,
 * resolution, copying, per-default applicability and attribute matching. passesFilter combines
 * membership in the OrderRuleSwitches rule groups with those groups' hidden flags. hasOrderType
 * and lacksOrderType hand an order default's column filter to hasAnyTag and lacksAnyTag, which ask
 * the client context's capabilities. Each of these checks reads the shared static cache: while it
 * is null they run in full, and once it is set they return an earlier intermediate result.
 */
package feature.configure.order;

import norrivio.Attribute;

import jclient.ClientContext;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.tag.Tag;

public abstract class OrderRule {
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final int MODE_THREE = 3;
   /**
    * Supplies the label that toString returns.
    */
   private final Tag tag;
   /**
    * Static, so every rule shares it. While it is null, each check below runs in full; any
    * non-null array, whatever it holds, switches those checks to their short form.
    */
   private static StringUtils[] cache = null;

   static {
      // Field initializers run before this block, so getCache() is null here and the cache stays
      // null until setCache is called.
      if (getCache() != null) {
         setCache(new StringUtils[4]);
      }

   }

   public abstract boolean matches(OrderDefault first, OrderDefault second);

   public abstract int resolve(OrderDefault first, OrderDefault second, OrderDefault third);

   public abstract void copyTo(OrderDefault source, OrderDefault target);

   protected abstract boolean isApplicable(OrderDefault orderDefault);

   public abstract boolean appliesTo(Attribute<?> attribute);

   /**
    * Enabled by default. isApplicableTo follows this value, so a subclass that overrides it
    * switches the rule on or off for every order type.
    */
   public boolean isEnabled() {
      return true;
   }

   /** Whether this rule takes part for orders of the given type: any type while it is enabled. */
   public boolean isApplicableTo(OrderType orderType) {
      return isEnabled();
   }

   /**
    * Client context whose capabilities answer the tag checks in hasAnyTag and lacksAnyTag.
    */
   private static ClientContext getSettings() {
      return ClientContext.getInstance();
   }

   public OrderRule(Tag tag) {
      this.tag = tag;
   }

   // A rule titled by plain text, e.g. an attribute's title, labels itself with that text as key.
   public OrderRule(String title) {
      this(new Tag(title));
   }

   // A rule is filtered out when it belongs to a rule group that is hidden for the given filter.
   public final boolean passesFilter(ColumnFilter filter) {
      // With a null cache, the groups are checked in the order primary, secondary, tertiary, and
      // the first group that holds this rule and is hidden gives false. For example, a rule in a
      // visible primary group that is also in a hidden secondary group is rejected. With a cache
      // set, the result is primary-group membership alone.
      StringUtils[] cache = getCache();
      boolean result = OrderRuleSwitches.primaryRules().contains(this);
      if (cache == null) {
         if (result) {
            result = OrderRuleSwitches.isPrimaryHidden(filter);
            if (cache == null) {
               if (result) {
                  return false;
               }

               result = OrderRuleSwitches.secondaryRules().contains(this);
            }
         } else {
            result = OrderRuleSwitches.secondaryRules().contains(this);
         }
      }

      if (cache == null) {
         if (result) {
            result = OrderRuleSwitches.isSecondaryHidden(filter);
            if (cache == null) {
               if (result) {
                  return false;
               }

               result = OrderRuleSwitches.tertiaryRules().contains(this);
            }
         } else {
            result = OrderRuleSwitches.tertiaryRules().contains(this);
         }
      }

      if (cache == null) {
         if (result) {
            result = OrderRuleSwitches.isTertiaryHidden(filter);
            if (cache != null) {
               return result;
            }

            if (result) {
               return false;
            }
         }

         // Reached only when no group that holds this rule was hidden.
         result = true;
      }

      return result;
   }

   /**
    * Returns true for a null order default; otherwise it returns hasAnyTag for that default's
    * column filter. With a cache set, the null check is skipped.
    */
   public static boolean hasOrderType(OrderDefault orderDefault, String... tags) {
      StringUtils[] cache = getCache();
      OrderDefault current = orderDefault;
      if (cache == null) {
         if (current == null) {
            return true;
         }

         current = orderDefault;
      }

      boolean result = hasAnyTag(current.getColumnFilter(), tags);
      if (cache != null) {
         return result;
      } else {
         if (!result) {
            return false;
         } else {
            result = true;
            return result;
         }
      }
   }

   /** Whether the order default's type supports the capability tag; see hasOrderType. */
   protected static boolean checkOrderType(OrderDefault orderDefault, String tag) {
      return hasOrderType(orderDefault, tag);
   }

   // Filters outside TAG_CHECKED accept every tag.
   public static boolean hasAnyTag(ColumnFilter filter, String... tags) {
      StringUtils[] cache = getCache();
      boolean result;
      if (filter != null) {
         result = ColumnFilter.TAG_CHECKED.contains(filter);
         if (cache != null) {
            return result;
         }

         // Within TAG_CHECKED, the first tag the capabilities support gives true, and an empty or
         // wholly unsupported tag list gives false. A null filter gives true. With a cache set,
         // the result is TAG_CHECKED membership alone.
         if (result) {
            String[] candidates = tags;
            int count = tags.length;
            int index = 0;

            while(true) {
               if (index < count) {
                  String tag = candidates[index];
                  if (cache == null) {
                     boolean supported;
                     label73: {
                        label72: {
                           supported = getSettings().getCapabilities().supports(filter, tag);
                           if (cache == null) {
                              if (supported) {
                                 break label72;
                              }

                              ++index;
                              if (cache == null) {
                                 continue;
                              }
                           }

                           supported = false;
                           break label73;
                        }

                        supported = true;
                     }

                     return supported;
                  }
               }

               // Every tag was tried and none is supported.
               result = false;
               break;
            }

            return result;
         }
      }

      result = true;
      return result;
   }

   /**
    * Mirrors hasOrderType but uses lacksAnyTag; both helpers answer true for a null order default.
    */
   public static boolean lacksOrderType(OrderDefault orderDefault, String... tags) {
      StringUtils[] cache = getCache();
      OrderDefault current = orderDefault;
      if (cache == null) {
         if (current == null) {
            return true;
         }

         current = orderDefault;
      }

      boolean result = lacksAnyTag(current.getColumnFilter(), tags);
      if (cache != null) {
         return result;
      } else {
         if (!result) {
            return false;
         } else {
            result = true;
            return result;
         }
      }
   }

   /**
    * Returns false as soon as one tag is supported, and true for an empty or wholly unsupported
    * tag list. Outside TAG_CHECKED, and for a null filter, both this and hasAnyTag return true, so
    * the two are complements only inside TAG_CHECKED. With a cache set and a non-null filter, it
    * returns TAG_CHECKED membership.
    */
   public static boolean lacksAnyTag(ColumnFilter filter, String... tags) {
      StringUtils[] cache = getCache();
      boolean result;
      if (filter != null) {
         result = ColumnFilter.TAG_CHECKED.contains(filter);
         if (cache != null) {
            return result;
         }

         if (result) {
            String[] candidates = tags;
            int count = tags.length;
            int index = 0;

            do {
               if (index >= count) {
                  break;
               }

               String tag = candidates[index];
               if (cache == null) {
                  result = getSettings().getCapabilities().supports(filter, tag);
                  if (cache != null) {
                     return result;
                  }

                  if (result) {
                     return false;
                  }

                  ++index;
               }
            } while(cache == null);
         }
      }

      result = true;
      return result;
   }

   @Override
   public String toString() {
      return this.tag.getLabel();
   }

   /**
    * Replaces the cache for every rule at once; passing null restores the full checks.
    */
   public static void setCache(StringUtils[] newCache) {
      cache = newCache;
   }

   public static StringUtils[] getCache() {
      return cache;
   }

   /**
    * Package-private alias that returns the same array as getCache.
    */
   static StringUtils[] flags() {
      return cache;
   }
}
