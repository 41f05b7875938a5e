/*
 * Order-entry tile editor that Reuters2FundamentalsTab creates with OrderKind.FUNDAMENTALS; it
 * stamps each order it configures with the trading tool's id.
 */
package feature.reuters2.fundamentals;

import norrivio.attribs.TradingToolId;

import jclient.Contract2;
import jclient.OrderCreator;

import belvalio.NamedDefaultKey;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileEditor;

import trader.common.activity.ActivityManager;
import trader.order.EditorType;
import trader.order.OrderKind;
import trader.order.OrderOptions;

class FundamentalsOrderEntry extends TileEditor {
  final Reuters2FundamentalsTab tab;

  FundamentalsOrderEntry(Reuters2FundamentalsTab tab, TileBase component, OrderKind kind) {
    super(component, kind);
    this.tab = tab;
  }

  @Override
  public void activate() {
    // The editor tile is built in the tab's constructor before the activity manager exists, so a
    // null manager must be tolerated.
    ActivityManager a = Reuters2FundamentalsTab.activityOf(tab);
    if (a == null) {
      return;
    }
    Reuters2FundamentalsTab.activityOf(tab).activate();
  }

  @Override
  public void configureOrder(
      OrderCreator creator, NamedDefaultKey namedDefaultKey, Contract2 ec, OrderOptions props) {
    // These trading-tool flags and ids, with TradingToolId used as both tool and origin id, are
    // set before the base class applies its own configuration.
    creator.setEditorType(EditorType.ORDER_ENTRY);
    creator.getOrderData().setTradingTool(true);
    long tradingToolId = TradingToolId.value();
    creator.getOrderData().setToolId(tradingToolId);
    creator.getOrderData().setOriginToolId(tradingToolId);
    super.configureOrder(creator, namedDefaultKey, ec, props);
  }
}
