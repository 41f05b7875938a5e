/*
 * ConfigItem extension for a settings entry that reports whether it is valid and dirty, can be
 * reset, says whether a selector filter can be added or removed, exposes a ContextKey and records
 * whether it needs a restart.
 */
package feature.configure.data_holders;

import feature.selector.SelectorFilter;

import trader.common.ContextKey;

public interface SettingsModel extends ConfigItem {

      boolean isValid();

      void reset();

      boolean isDirty();

      boolean canAdd(SelectorFilter filter);

      boolean canRemove(SelectorFilter filter);

      ContextKey getModel();

      boolean isRestartRequired();

      /** Marks whether taking the entry in needs a restart. */
      void setSelected(boolean restartRequired);

      void setTooltip(String tooltip);
}
