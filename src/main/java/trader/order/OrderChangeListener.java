package trader.order;

/** Told when the order it watches changed. */
public interface OrderChangeListener
{
  void onOrderChanged();
}
