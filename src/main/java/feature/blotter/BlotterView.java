package feature.blotter;

import belvalio.WindowGroup;

import jclient.CustomTable;

/** A blotter panel as its menus see it: its window, its window group and its table. */
interface BlotterView
{
    /** The blotter window the panel is in. */
    BlotterContext getBlotterWindow();

    /** The group of linked windows the blotter belongs to. */
    WindowGroup getWindowGroup();

    CustomTable getCustomTable();

    /** Whether any row of the panel is a cross order. */
    boolean hasCrossOrders();
}
