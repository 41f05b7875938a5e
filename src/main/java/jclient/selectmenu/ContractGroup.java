package jclient.selectmenu;

import java.awt.Component;
import java.util.List;

import jclient.WatchlistSource;

import jfix.InstrumentType;

import jsecdef.OrderSubmitter;

/**
 * A product shown as an entry of a contract selection menu: the contract it stands for, where it
 * trades, the groups and tags it belongs to, and the context the menu was opened in.
 */
public interface ContractGroup {

    /** The order context the menu was opened for. */
    OrderSubmitter getContext();

    WatchlistSource getSession();

    int getContractId();

    String getSymbol();

    /** The local symbol; null or "NONE" when the product has none. */
    String getLocalSymbol();

    InstrumentType getProductType();

    String getExchange();

    String getCurrency();

    /** The exchanges the product may be traded on. */
    List<String> getAllowedExchanges();

    /** The account groups the product is offered to. */
    List<String> getAccountGroups();

    /** The product tags (e.g. the universes it is part of). */
    List<String> getTags();

    String getProductCode();

    /** A line describing the product. */
    String getDetail();

    /** The component the menu is shown over. */
    Component getParentComponent();

    /** The name of the product group the entry belongs to, under which preferences are kept. */
    String getGroupName();
}
