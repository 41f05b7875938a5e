/*
 * Shows a remote-mode icon and tooltip when a ModeChangeEvent carries Backend mode, and clears and
 * hides itself for any other mode. It registers with the tablet registry when constructed, and
 * destroy must be called to unregister it.
 */
package ia.altatec.mode;

import com.ib.jolt.util.Destroyable;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import ji18n.Language;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.TabletRegistry;

import trader.common.Icons;

/**
 * Label that shows an icon and tooltip while the mode is backend.
 */
public final class ModeIconLabel extends JLabel implements WintabEventListener, Destroyable {
  private final TabletRegistry registry;
  private final String tooltip;
  public ModeIconLabel(TabletRegistry registry, String tooltipKey) {
    this.registry = registry;
    this.tooltip = Language.get(tooltipKey);

    // set initial state
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
    // Starting from Undefined keeps the label hidden until a Backend mode event arrives.
    updateIcon(Channel.Mode.Undefined);

    // start listening
    this.registry.addListener(this);
  }

  @Override
  public void destroy() {
    registry.removeListener(this);
  }

  @Override
  public void onEvent(WintabEvent t) {
    // Other event types are ignored, and the new mode is read from the event's data.
    if (t instanceof ModeChangeEvent e) updateIcon(e.getData());
  }

  /**
   * Updates the tooltip and icon for the mode
   */
  private void updateIcon(Channel.Mode mode) {
    var guard = ModeChangeEvent.getGuard();
    // With a null guard the switch is skipped, so every mode falls through to the hidden state.
    if (guard != null) switch (mode) {
      case Backend:
                setIcon(Icons.REMOTE_MODE.getIcon());
                setToolTipText(tooltip);
        setVisible(true);
                return;
      default: break;
    }
    // clear icon
    setIcon(null);
    setToolTipText(null);

    // hide
    setVisible(false);
  }
}
