/*
 * A plugin that reports itself as forced: it passes the name, isolation-type flag and auxiliary
 * destinations straight to AlgoPlugin and overrides only isForced.
 */
package veldaren.massedit;

import feature.xmlalgo.AlgoDestinationMgr.AuxDestinations;
import feature.xmlalgo.plugin.AlgoPlugin;

@SuppressWarnings("serial")
class AlgoPluginWrapper extends AlgoPlugin {
  final TypeSelectAction owner;

  AlgoPluginWrapper(TypeSelectAction owner, String name,
      boolean useIsolationType, AuxDestinations... auxes) {
    super(name, useIsolationType, auxes);
    this.owner = owner;
  }

  @Override
  protected boolean isForced() {
    return true;
  }
}
