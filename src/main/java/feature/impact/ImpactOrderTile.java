/*
 * Editor behind the impact tile's hotkeys. Before the base class prepares an order, it sets
 * order-entry editor type and native form on the order attributes, and sets the impact tool id as
 * both tool id and origin tool id.
 */
package feature.impact;

import norrivio.attribs.TradingToolId;

import jclient.Contract2;
import jclient.OrderCreator;

import belvalio.NamedDefaultKey;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileEditor;

import trader.order.EditorType;
import trader.order.OrderKind;
import trader.order.OrderOptions;

class ImpactOrderTile extends TileEditor {
  final ImpactTile tile;

  ImpactOrderTile(ImpactTile tile, TileBase t, OrderKind orderKind) {
    super(t, orderKind);
    this.tile = tile;
  }

  public @Override void prepareOrder(OrderCreator oc, NamedDefaultKey key, Contract2 contract, OrderOptions editorOrderOptions) {
    oc.setEditorType(EditorType.ORDER_ENTRY);

    oc.getOrderAttributes().setNativeForm(true);

    long toolId = TradingToolId.getImpactId();
    oc.getOrderAttributes().setToolId(toolId);
    oc.getOrderAttributes().setOriginToolId(toolId);

    // The base preparation runs last, after the impact-specific attributes are already on the
    // creator.
    super.prepareOrder(oc, key, contract, editorOrderOptions);
  }

}
