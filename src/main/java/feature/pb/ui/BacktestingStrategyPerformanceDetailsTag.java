package feature.pb.ui;

import jutils.StringUtils;

/**
 * Guard array the aligned label rows of the performance details read before laying out.
 */
final class BacktestingStrategyPerformanceDetailsTag {

   // Null in normal running, so the callers keep their normal branch.
   private static volatile StringUtils[] guards;

   private BacktestingStrategyPerformanceDetailsTag() {
   }

   static StringUtils[] getGuards() {
      return guards;
   }

   static void setGuards(StringUtils[] value) {
      guards = value;
   }
}
