/*
 * Applies receipt time settings once validation passes: it stores the format list, the chosen
 * format title and the show-date-for-today flag in the blotter config, then applies that config. A
 * failed validation instead throws a ConfigurationException built from the owning panel's plugin,
 * the panel and the message.
 */
package feature.formatter;

import feature.blotter.BlotterConfig;

import feature.configure.ConfigurationException;

import feature.formatter.rcpttime.ValidationListener;

import jutils.ArString;

/** Applies the receipt time settings to the blotter config on successful form validation. */
class ConfigApplyListener implements ValidationListener {
   final ArString values;
   final String title;
   final boolean enabled;
   final DateFormatsBlotterPanel owner;

   ConfigApplyListener(DateFormatsBlotterPanel owner, ArString values, String title, boolean enabled) {
      this.owner = owner;
      this.values = values;
      this.title = title;
      this.enabled = enabled;
   }

   @Override
   public void onValid() {
      BlotterConfig config = DateFormatsBlotterPanel.getContext().getServices().getBlotter().getConfig();

      config.setReceiptTimeFormats(values);
      config.setReceiptTimeFormat(title);
      config.setShowDateForToday(enabled);

      // Called only after all three setters, so the applied config already holds every new value.
      config.applyConfig();
   }

   @Override
   public void onInvalid(String message) throws ConfigurationException {
      throw new ConfigurationException(owner.plugin, owner, message);
   }
}
