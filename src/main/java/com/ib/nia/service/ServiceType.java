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
   ADJUSTED
}
