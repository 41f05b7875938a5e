package pelbetec.fx;

/**
 * A hotkey of the FX trader with what binds it: the handler applies the key's setting to the
 * window or resets it to the default.
 */
public class FxHotkeyItem
{
  /** Applies or resets one FX hotkey. */
  public interface Handler
  {
    void apply();

    void reset();
  }

  private final Handler handler;

  public FxHotkeyItem(Handler handler)
  {
    this.handler = handler;
  }

  public Handler getHandler()
  {
    return this.handler;
  }
}
