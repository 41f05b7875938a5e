package feature.configure.data_holders;

import feature.selector.SelectableEntry;

import trader.common.ContextKey;

/**
 * Settings-page contract: validity, reset, dirty tracking, per-entry add and remove checks, and
 * whether a restart is needed.
 */
public interface SettingsModel extends ConfigItem {

      boolean isValid();

      void reset();

      boolean isDirty();

      boolean canAdd(SelectableEntry entry);

      boolean canRemove(SelectableEntry entry);

      ContextKey getModel();

      boolean isRestartRequired();
}
