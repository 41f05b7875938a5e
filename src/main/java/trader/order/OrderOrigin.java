package trader.order;

/** What created an order. */
public enum OrderOrigin
{
  /** A saved order template. */
  TEMPLATE,
  /** The order ticket. */
  TICKET,
  /** A model investment. */
  MODEL_INVEST,
  /** A model divestment. */
  MODEL_DIVEST,
  /** A model rebalance or reallocation. */
  MODEL_REBALANCE;

  /** The display name, e.g. "Model Invest" for MODEL_INVEST. */
  public String getName()
  {
    StringBuilder b = new StringBuilder();
    for (String word : name().split("_"))
    {
      if (b.length() > 0)
        b.append(' ');
      b.append(word.charAt(0)).append(word.substring(1).toLowerCase());
    }
    return b.toString();
  }

  /** The source code sent with the order, e.g. "model_invest". */
  public String getSource()
  {
    return name().toLowerCase();
  }

  /**
   * Whether the user made the order in the client's own order entry (a ticket or a saved
   * template), rather than a model generating it.
   */
  public boolean isClient()
  {
    return this == TICKET || this == TEMPLATE;
  }

  /** The kind of the orders this origin creates. */
  public OrderKind getKind()
  {
    switch (this)
    {
      case TEMPLATE:
        return OrderKind.DEFAULT;
      case TICKET:
        return OrderKind.TICKET;
      case MODEL_REBALANCE:
        return OrderKind.MODEL_REBALANCE;
      default:
        return OrderKind.INVESTMENT;
    }
  }
}
