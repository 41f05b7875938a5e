package feature.fx;

import trader.action.rfq.RfqContext;

/** The request-for-quote handler of an FX trader window: the orders entered in its manager's window. */
class NameMatchPredicate
  implements RfqContext
{
  private final FxManager manager;

  NameMatchPredicate(FxManager manager)
  {
    this.manager = manager;
  }

  FxManager getManager()
  {
    return this.manager;
  }
}
