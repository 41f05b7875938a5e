package trader.order;

/** Told when the order it watches changed. */
public interface OrderChangeListener
{
  void onOrderChanged();

  /** The order presets changed; handled as a change of the order by default. */
  default void presetsChanged()
  {
    onOrderChanged();
  }
}
