package feature.volatilitylab.ui.timeperiod;

import javax.swing.JCheckBox;

import ji18n.Language;

/**
 * The section's "Default" box: checked while no entry of the section is chosen as the default.
 */
class DefaultCheckBox extends JCheckBox {

   DefaultCheckBox() {
      super(Language.getString("Default"));
      setOpaque(false);
      setFont(TimePeriodPanel.labelFont);
   }
}
