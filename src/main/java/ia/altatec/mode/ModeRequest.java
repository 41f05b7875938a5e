package ia.altatec.mode;

import com.ib.nia.refstore.Channel;

import veldaren.wintab.ValueEvent;

/**
 * A request to compute the curves in the given mode, sent by the mode menu to the switcher.
 */
public final class ModeRequest extends ValueEvent<Channel.Mode> {

  public ModeRequest(Channel.Mode mode) {
    super(mode);
  }

  @Override
  public String toString() {
    return "ModeRequest " + getData();
  }
}
