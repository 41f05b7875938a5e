package com.ib.nia.service;

/**
 * Kinds of model service a subscriber takes data from.
 */
public enum ServiceType {
   /** The model hierarchy and its values. */
   MDLNAV,
   /** Interest rates. */
   IR,
   /** Dividends. */
   DVD,
   /** Calculation parameters. */
   CALCPARM,
   /** Prices of baskets. */
   BASKETPRICE,
   /** Feed prices of contracts, e.g. of an underlying. */
   FEED,
   /** Model prices and greeks of options. */
   ADJUSTED,
   /** Data of one contract. */
   CONID,
   /** Data of a fixed list of contracts. */
   CONIDLIST,
   /** Volatilities of a batch of contracts, optionally at a given price. */
   VOLATILITYPRICE,
   /** Prices passed on to price notifiers. */
   PRICENOTIFIER,
   /** Ticks of the model's clock. */
   TICK,
   /** Model events without contract data. */
   PLAIN,
   /** A set of contracts kept sorted. */
   TREESET,
   /** A set of contracts kept in the order given. */
   LISTSET,
   /** A one-off request for the data of a list of contracts. */
   CONTRACTLISTREQUEST,
   /** Data of a collection of contracts. */
   CONIDCOLLECTION
}
