package jclient.action;

import belvalio.WindowGroup;

import jclient.OrderRow;

/**
 * What a click on a row's contract runs: the row is offered to the windows of the group.
 */
public interface RowAction {

    void perform(OrderRow row, WindowGroup group);
}
