package feature.fyi;

import java.awt.Component;
import java.awt.Window;

import feature.sidecar.ListBaseModel;
import feature.sidecar.ListBaseSidecarWindow;

import jclient.ClientConfig;

/**
 * What an FYI sidecar is made from: the window it belongs to, the component it opens above, the
 * model of the items it lists and the settings it reads its pinned state from.
 */
final class FyiSidecarConfig {
   final Window owner;
   final Component anchor;
   final ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> model;
   final ClientConfig settings;

   FyiSidecarConfig(Window owner, Component anchor, ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> model, ClientConfig settings) {
      this.owner = owner;
      this.anchor = anchor;
      this.model = model;
      this.settings = settings;
   }
}
