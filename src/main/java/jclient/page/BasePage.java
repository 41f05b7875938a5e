package jclient.page;

import norrivio.attribs.history.CompletedEventType;

import jclient.ClientContext;
import jclient.Order;

import talrenex.history.PatternMatch;

import veldaren.dayofweek.DayOfWeekFilter;
import veldaren.enumfilter.EnumFilter;

/**
 * Base of the pages that show a part of the order history: the day and completed-type filters the
 * page narrows the history with, and its subscription to the history of the chosen days.
 */
public abstract class BasePage {

    /** The days of the week whose history the page shows; made by the page when its view is built. */
    protected DayOfWeekFilter dayFilter;
    /** The completed event types the page shows; made by the page when its view is built. */
    protected EnumFilter<CompletedEventType> typeFilter;
    /** The listener the page is subscribed to the history with; null while it is not. */
    protected PatternMatch filterListener;

    private PageHistory history;
    private volatile boolean destroyed;

    /** The session the page works in. */
    protected ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** The page's subscription to the order history, made on first use. */
    protected synchronized PageHistory sentinel() {
        if (history == null) {
            history = new PageHistory(this);
        }
        return history;
    }

    /** The filter of completed types, which the page's views listen to. */
    protected EnumFilter<CompletedEventType> getFilterControl() {
        return typeFilter;
    }

    /** Whether the page takes the order at all, before its filters are asked. */
    protected abstract boolean acceptsOrder(Order order);

    /** Called once when the page is closed. */
    protected void onDestroyed() {
    }

    /** Whether the order goes to this page: never once the page is closed. */
    public boolean accepts(Order order) {
        return !destroyed && order != null && acceptsOrder(order);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Closes the page: ends its history subscription and tells the page once. */
    public void close() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        PatternMatch listener = filterListener;
        if (listener != null) {
            sentinel().unsubscribe(listener);
        }
        onDestroyed();
    }
}
