package com.ib.tradingview.indicators;

/**
 * Indicators the charts and the web charting app both offer, with the names of the app's inputs
 * each takes, in order.
 */
public enum TradingViewCommonIndicators {
   /** Chaikin oscillator. */
   CHIOSC(TradingViewIndicatorInputs.SHORT_LONG_KEYS),
   /** Know Sure Thing. */
   KST(TradingViewIndicatorInputs.KST_KEYS),
   /** Price oscillator. */
   PO(TradingViewIndicatorInputs.SHORT_LONG_LEN_KEYS),
   /** SMI ergodic oscillator. */
   SMIEO(TradingViewIndicatorInputs.SHORT_LONG_LEN_SIGLEN_KEYS),
   /** True strength index. */
   TSI(TradingViewIndicatorInputs.LONG_SHORT_SIGLEN_KEYS);

   private final String[] inputs;

   TradingViewCommonIndicators(String[] inputs) {
      this.inputs = inputs;
   }

   /** The app's input names, in the order the app expects their values. */
   public String[] inputs() {
      return inputs.clone();
   }
}
