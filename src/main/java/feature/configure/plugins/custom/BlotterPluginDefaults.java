package feature.configure.plugins.custom;

import feature.blotter.LayoutType;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnMgr;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The layouts a blotter window starts with in the configuration: tickets and orders layouts (made
 * when missing if asked to), the routes and executions layouts saved for the window (else their
 * type's default), and the trades columns of the window.
 */
public class BlotterPluginDefaults {

    private final String name;
    private final boolean create;

    public BlotterPluginDefaults(String name, boolean create) {
        this.name = name;
        this.create = create;
    }

    public Layout getTicketsLayout() {
        return create ? BlotterLayoutPlugin.ticketsLayout(name) : saved(Tags.TICKETS_LAYOUT, LayoutType.BLOTTER_TICKETS);
    }

    public Layout getOrdersLayout() {
        return create ? BlotterLayoutPlugin.ordersLayout(name) : saved(Tags.ORDERS_LAYOUT, LayoutType.BLOTTER_ORDERS);
    }

    public Layout getRoutesLayout() {
        return saved(Tags.ROUTES_LAYOUT, LayoutType.BLOTTER_ORDERS);
    }

    public Layout getExecutionsLayout() {
        return saved(Tags.EXECUTIONS_LAYOUT, LayoutType.BLOTTER_ORDERS);
    }

    /** The trades columns of the window. */
    public ExecTableColumnMgr getTradesLayout() {
        return BlotterLayoutPlugin.tradesColumnMgr(name);
    }

    /** The layout saved for the window under the tag, else the type's default. */
    private Layout saved(Tag tag, LayoutKeys type) {
        ClientContext context = ClientContext.getInstance();
        Layout layout = context == null ? null : context.getLayouts().findLayout(BlotterLayoutPlugin.tagPrefixedName(name, tag));
        return layout != null ? layout : type.getDefaultLayout();
    }
}
