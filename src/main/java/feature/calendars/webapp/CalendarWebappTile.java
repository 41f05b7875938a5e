/*
 * Tile editor that configures orders placed from the calendar. Before the base configuration runs,
 * each order is set to the order-entry editor and flagged as coming from a trading tool.
 */
package feature.calendars.webapp;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileEditor;

import norrivio.attribs.TradingToolId;

import jclient.OrderCreator;
import jclient.Contract2;

import belvalio.NamedDefaultKey;

import trader.order.EditorType;
import trader.order.OrderKind;
import trader.order.OrderOptions;

class CalendarWebappTile extends TileEditor
{
    final CalendarWebappTabable owner;

    CalendarWebappTile(CalendarWebappTabable owner, TileBase name, OrderKind type)
    {
        super(name, type);
        this.owner = owner;
    }

    @Override
    public void configureOrder(OrderCreator orderEditor, NamedDefaultKey yKey, Contract2 contract, OrderOptions disableTif)
    {
        orderEditor.setEditorType(EditorType.ORDER_ENTRY);
        orderEditor.getOrder().getAttributes().setTradingTool(true);
        // One value from TradingToolId.next() per order serves as both its trading tool id and its
        // origin tool id.
        long tradingToolId = TradingToolId.next();
        orderEditor.getOrder().getAttributes().setTradingToolId(tradingToolId);
        orderEditor.getOrder().getAttributes().setOriginToolId(tradingToolId);

        super.configureOrder(orderEditor, yKey, contract, disableTif);
    }
}
