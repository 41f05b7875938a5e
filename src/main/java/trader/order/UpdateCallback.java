package trader.order;

/** Told when the data it waits for was updated. */
public interface UpdateCallback
{
  void onUpdate();
}
