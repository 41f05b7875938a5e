package feature.configure.data_holders;

import feature.selector.SelectorFilter;

/**
 * Source of the filter a settings list currently shows its entries against; entries the filter
 * cannot take are greyed out.
 */
interface ProviderFilter
{
  /** The filter now selected; null when none is. */
  SelectorFilter getCurrent();
}
