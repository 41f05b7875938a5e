package ia.altatec.mode;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;

import veldaren.wintab.ValueEvent;

/**
 * Mode has changed.
 */
public final class ModeChangeEvent extends ValueEvent<Channel.Mode> {

  /**
   * True only when the mode replaced Undefined, i.e. the first mode applied after the switcher
   * starts. ModeSwitcher skips its refresh for such events.
   */
  private final boolean initial;

  /**
   * @return true if this is the first mode after initialization, i.e. the previous mode was undefined
   */
  public boolean isInitial() {return initial;}

  public ModeChangeEvent(Channel.Mode data, boolean initial) {
    super(data);
    this.initial = initial;
  }

  @Override
  public String toString() {
    return "ModeChange " + getData() + " " + super.toString();
  }

  // shared state checked by the mode classes
  private static int[] guard;
  public static void setGuard(int[] guard) {
    ModeChangeEvent.guard = guard;
  }
  public static int[] getGuard() {
    return guard;
  }
  static {
    // Runs on class load and keeps an array that was already set.
    if (getGuard() == null) setGuard(new int[4]);
  }
}
