/*
 * Drives the hot list of a rate combo by stepping a remembered rate up or down through rate lists
 * built by MarketRules from the session contract's increments, multiplier, exchange and rate
 * rules. findListFor checks that the chosen item is in the list around the current rate and then
 * builds the rate choices. Typed text is ignored.
 */
package jcolumn.wand;

import feature.market.LabeledValue;

import java.lang.ref.WeakReference;
import java.util.List;

import jclient.Contract2;
import jclient.Order;

import jcolumn.model.HotListValue;
import jcolumn.model.ComboChoice;

import talnozo.MarketRules;

import veldaren.JTSCombo;

public class RateWand implements WandSource {
   private final WeakReference<JTSCombo<ComboChoice>> comboRef;
   /**
    * Passed unchanged to both buildRates and buildRateChoices.
    */
   private final boolean snapshotFlag;
   private final Order session;
   private final MarketRules rules;
   
   private Double lastValue;

    @Override
    public Order getSession() {
        return session;
    }
   
   //Ctor
    public RateWand(double currentValue, MarketRules rules, JTSCombo<ComboChoice> c, Order session, boolean snapshotFlag) {
        this.lastValue = currentValue;
        this.rules = rules;
        this.comboRef = new WeakReference<>(c);
        this.session = session;
        this.snapshotFlag = snapshotFlag;
    }

   //command
   /**
    * Traverses by positive or negative steps.
    */
   @Override
   public boolean moveHotList(int offset) {
      boolean success = false;
      HotListValue.InsertMode mode = offset > 0 ? HotListValue.InsertMode.BOTTOM : HotListValue.InsertMode.TOP;
      // Each iteration rebuilds the list around lastValue. The loop stops when the combo is gone,
      // no neighbour exists, or the combo refuses the update; lastValue moves only on acceptance.
      for (int i = 0; i < Math.abs(offset); i++) {
         List<LabeledValue<Double>> guideList = buildList(lastValue);
         Double value = mode == HotListValue.InsertMode.BOTTOM 
                 ? LabeledValue.findNext(guideList,lastValue, getStep())
                 : LabeledValue.findPrevious(guideList, lastValue, getStep());
         
         JTSCombo<ComboChoice> c = comboRef.get();
         if (c == null || value == null) {
            break;
         }

         boolean good = c.updateHotList(this, mode);
         if (!good) {
            break;
         }
         lastValue = value;
         success = true;
     }
      return success;
   }

   private double getStep() {
       return 1E-6;
   }

   private List<LabeledValue<Double>> buildList(double rate) {
      Contract2 contract = session.getContract();
      return rules.buildRates(rate, contract.getPriceIncrement(),
              contract.getDisplayIncrement(), contract.getMultiplier(), contract.getExchange(), contract.getRateRules(), snapshotFlag);
   }
   
   /**
    * Built around lastValue rather than the matched item, so every found choice yields the same
    * list.
    */
   private List<?> buildPriceList() {
      return rules.buildRateChoices(lastValue, session, snapshotFlag);
   }

    /**
     * Always returns false, so typed rates never rebuild the hot list.
     */
    @Override
    public boolean applyText(final String enterValue) {
        //No OP
        return false;
    }

    /**
     * @param Choice
     * @return 
     */
    @Override
    public List<? extends Object> findListFor(ComboChoice Choice) {
        // The index only decides between a rate-choice list and null.
        int matchingIndex = ComboChoice.indexOf(buildList(lastValue), Choice);
        
        List<?> result = null;
        if (matchingIndex != -1) {
        result = buildPriceList();
        }
        return result;
    }

}
