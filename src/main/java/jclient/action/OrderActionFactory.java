package jclient.action;

import javax.swing.JFrame;

/** Makes a new order action for each run, owned by the given window. */
public interface OrderActionFactory<T extends OrderAction> {

    T create( JFrame owner);
}
