package jclient;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import belvalio.IContentProvider;

import jcolumn.Layout;

/**
 * What a page view shows its rows with: the panel of the page, driven by the view through the
 * page's layout, content and font, and released with it.
 */
public interface RowModel {

    /** The component the view puts on screen. */
    Component getComponent();

    void applyLayout(Layout layout);

    void applyContent(IContentProvider contentProvider);

    void applyFont(Font font);

    /** Brings the panels shown up to date with the page's settings. */
    void updateView();

    /** The components focus moves through, in order. */
    List<Component> getFocusableComponents();

    /** Shows the orders panel when hidden and hides it when shown. */
    void onToggleOrdersPanel();

    void dispose();
}
