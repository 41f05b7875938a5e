/*
 * Drives the hot list of a price combo in three ways: it steps a remembered price up or down
 * through price lists built by the rules, it turns typed text into a price and rebuilds the
 * combo's list around that price, and it builds the choice list for a chosen item. Prices come
 * from MarketRules, using the increments, multiplier, exchange and security type of the column
 * model's ask-price contract. Extended or standard mode is taken from the application price
 * settings. The combo is held weakly and lastValue is the state that every operation builds
 * around.
 */
package jcolumn.wand;

import feature.market.LabeledValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.AppContext;
import jclient.Order;

import jcolumn.model.SnapshotSource;
import jcolumn.model.HotListValue;
import jcolumn.model.ComboChoice;

import talnozo.MarketRules;

import veldaren.JTSCombo;
import veldaren.table.OrderLineInfo;

import jutils.StringUtils;

/**
 * Provides the items of a price wand.
 * The provider allows users traverse the wand items list
 * and resolve textual value upon combo list.
 */
public class PriceWand implements WandSource {
   /**
    * Held weakly so this source does not keep the combo alive; each use must handle a null result
    * from get().
    */
   private final WeakReference<JTSCombo<ComboChoice>> comboRef;
   private final OrderLineInfo columnModel;
   private final MarketRules rules;
   /**
    * The price that lists are centred on. It changes only after a successful step or a text entry
    * that resolves to a different price.
    */
   private Double lastValue;
   
   private static AppContext getSettings() {
      return AppContext.getInstance();
   }

    @Override
    public Order getSession() {
        return Order.NONE;
    }
   
   //Ctor
    /**
     * @param currentValue
     * @param c
     * @deprecated
     */
    @Deprecated
    public PriceWand(double currentValue, MarketRules rules, JTSCombo<ComboChoice> c, Order session) {
        this (currentValue, rules, c, OrderLineInfo.forOrder(session));
    }

    public PriceWand(double currentValue, MarketRules rules, JTSCombo<ComboChoice> c, OrderLineInfo columnModel) {
        this.lastValue = currentValue;
        this.rules = rules;
        this.comboRef = new WeakReference<>(c);
        this.columnModel = columnModel;
    }

   //command
   /**
    * Traverses by positive or negative steps.
    *
    * @param offset
    */
   @Override
   public boolean moveHotList(int offset) {
      boolean success = false;
      // A positive offset moves towards the bottom (next price) and a zero or negative offset
      // towards the top. An offset of 0 runs no iterations and returns false.
      HotListValue.InsertMode mode = offset > 0 ? HotListValue.InsertMode.BOTTOM : HotListValue.InsertMode.TOP;
      for (int i = 0; i < Math.abs(offset); i++) {
         // The list is rebuilt around lastValue on every iteration, so each step searches from the
         // price reached by the step before.
         List<LabeledValue<Double>> guideList = buildSnapshotList(lastValue);
         Double value = mode == HotListValue.InsertMode.BOTTOM 
                 ? LabeledValue.findNext(guideList,lastValue, getStep())
                 : LabeledValue.findPrevious(guideList, lastValue, getStep());
         
         JTSCombo<ComboChoice> c = comboRef.get();
         // Stepping stops early when the combo has been collected or no further price exists.
         // success then reports whether at least one step was taken.
         if (c == null || value == null) {
            break;
         }

         // lastValue is advanced only after the combo accepts the update, so a refused update
         // leaves the wand at its previous price.
         boolean good = c.updateHotList(this, mode);
         if (!good) {
            break;
         }
         lastValue = value;
         success = true;
     }
      return success;
   }

   /**
    * Tolerance handed to the next/previous search when comparing prices with lastValue.
    */
   private double getStep() {
       return 1e-06;
   }

   private List<LabeledValue<Double>> buildSnapshotList(double rate) {
      Contract2 contract = columnModel.getAskPrice();
      List<LabeledValue<Double>> result = new ArrayList<>();
      // Fills result in place using the price increment and the display increment. Mode is
      // EXTENDED_MODE when the price settings are enabled and STANDARD_MODE otherwise.
      rules.buildPrices(rate, contract.getPriceIncrement(),
              contract.getDisplayIncrement(), contract.getMultiplier(), contract.getExchange(), 
              getSettings().getConfig().getPriceSettings().isEnabled() ? MarketRules.EXTENDED_MODE : MarketRules.STANDARD_MODE, contract.getSecType(), false, 
              OrderLineInfo.isNullOrHedged(columnModel), result);
      return result;
   }
   
   private List<?> buildPriceList(double quantity) {
      Contract2 contract = columnModel.getAskPrice();      
      // Unlike buildSnapshotList, this passes the price increment in both increment positions and
      // no output list, and returns the list produced by buildPrices.
      return rules.buildPrices(quantity, contract.getPriceIncrement(),
              contract.getPriceIncrement(), contract.getMultiplier(), contract.getExchange(), 
              getSettings().getConfig().getPriceSettings().isEnabled() ? MarketRules.EXTENDED_MODE : MarketRules.STANDARD_MODE, contract.getSecType(), false, 
              OrderLineInfo.isNullOrHedged(columnModel), null);
   }

   //Resolve user-value upon the list
   /**
    * Attempts to resolve textual {@code enterValue} upon the list; when the price changes the hot list is rebuilt,
    * otherwise the entered item is selected.
    * @param enterValue
    */
   @Override
   public boolean applyText(String enterValue) {
      boolean success = false;
      JTSCombo<ComboChoice> c = comboRef.get();
      // The typed text is first padded with zeros to the decimals of the formatted price, so the
      // item compares like the listed items.
      ComboChoice enterItem = new ComboChoice(formatText(enterValue));
      if (c != null) {
         double resolvedPrice = resolveValue(c.hotList(), enterItem) ;
         // A price inside the displayed range resolves to lastValue, so only text outside that
         // range rebuilds the list; otherwise the entered item is just selected and false is
         // returned.
         if (!StringUtils.isEqual(lastValue, resolvedPrice)) {
            // Build list
            List<ComboChoice> list = SnapshotSource.buildList(columnModel, c.forceSnapshotPriceForVDR());
            c.setHotList(
                  ComboChoice.merge(list, buildSnapshotList(resolvedPrice), 
                  null, columnModel.getRules(), columnModel.getAskPrice(), false, true, true, c.forceSnapshotPriceForVDR()), 
                list.stream().filter(x -> matchesValue(enterItem, x)).findFirst().orElse(enterItem));
               lastValue = resolvedPrice;
               success = true;
               return success;
            }
         c.setSelectedValue(enterItem);
      }
      return success;
   }

   /**
    * A value inside the listed range keeps the last value; a value outside it is rounded by the rules.
    * @param list snapshot displayed list
    * @param enterItem user-defined value from combobox
    * @return the resolved price
    */
   private double resolveValue(List<ComboChoice> list, ComboChoice enterItem) {
       // Expects a non-empty hot list, because it reads the first and last items as the range
       // bounds. Example: a list from 1.00 to 2.00 with 2.5 typed gives rules.round(2.5, false).
       // Text that is not a valid number gives lastValue.
       double value = enterItem.getNumber();
       double result = lastValue;
       if (StringUtils.isValidNumber(value)) {
           double lowerBoundPrice = list.get(0).getNumber();
           double upperBoundPrice = list.get(list.size()-1).getNumber();
           if (value < lowerBoundPrice || value > upperBoundPrice) {
               result = columnModel.getRules().round(value, false);
           }
       }
      return result;
   }

   /**
    * Pads the decimals of the input text with zeros up to those of the formatted price.
    * @param inputValue raw input text
    * @return formatted value
    */
   private String formatText(String inputValue) {
       double pv = ComboChoice.parse(inputValue, false);
       String result = StringUtils.isValidNumber(pv) ? columnModel.getRules().format(pv) : StringUtils.EMPTY;
       StringBuilder temp = new StringBuilder(inputValue);
       // Example: input "1.5" formatted as "1.500" gives idot 1, paddings 3 and decimals 1, so two
       // zeros are appended, making "1.500". Input "2" formatted as "2.00" has no dot, so decimals
       // is -1; '.' is appended and then two zeros, making "2.00".
       if (StringUtils.isNotEmpty(inputValue) && StringUtils.isNotEmpty(result)) {
           int idot = inputValue.indexOf('.');
           int idotResult = result.indexOf('.');
           int paddings = result.length() - idotResult - 1;
           int decimals = idot > 0 ? inputValue.length() - idot - 1 : -1;
           // Input that already has at least as many decimals as the formatted price is returned
           // unchanged. Text that does not parse is also returned unchanged.
           if (paddings > decimals) {
               int k = 0;
               if (decimals < 0) {
                   temp.append('.');
               } else {
                   k = decimals;
               }
               for (; k < paddings; k++) {
                   temp.append('0');
               }
           }
       }
       
       result = temp.toString();
       return result;
   }

   /**
    * Items match on their numeric value, not their text, so "1.5" and "1.50" count as equal.
    */
   private static boolean matchesValue(ComboChoice value1, ComboChoice value2) {
       return StringUtils.isEqual(value2.getNumber(), value1.getNumber());
   }

    /**
     * @param Choice
     * @return 
     */
    @Override
    public List<? extends Object> findListFor(ComboChoice Choice) {
        // Finds the chosen item in the list around lastValue and builds the price choices centred
        // on that item's value. Returns null when the item is not in the list.
        List<LabeledValue<Double>> guideList = buildSnapshotList(lastValue);
        List<?> result = null;
        int matchingIndex = ComboChoice.indexOf(guideList, Choice);
        if (matchingIndex != -1) {
        result = buildPriceList(guideList.get(matchingIndex).getValue());
        }
        return result;
    }

}
