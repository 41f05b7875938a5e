package feature.quotedetails.graphical.ui;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The panel that hosts quote tiles: the contract shown and the client context.
 */
public interface QuoteDetailsView {

    Contract2 getContract();

    ClientContext getContext();
}
