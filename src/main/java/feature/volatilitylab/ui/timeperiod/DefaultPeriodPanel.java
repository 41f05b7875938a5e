package feature.volatilitylab.ui.timeperiod;

import trader.common.tag.Tags;

/**
 * The time period section every customize menu opens with.
 */
class DefaultPeriodPanel extends CustomPeriodPanel {

   DefaultPeriodPanel(CustomizeMenu window) {
      super(window, Tags.TIME_PERIOD);
   }
}
