package belvalio;

import java.util.ArrayList;

import jfix.ConidExchangePair;

/** Contracts, each as a contract id and exchange, kept with a window's settings. */
public class ListOfConidExchangePairs extends ArrayList<ConidExchangePair>
{
  private static final long serialVersionUID = 1L;
}
