package trader.configuration.data.button;

import pelbetec.HotkeyAction;

/**
 * Keeps track of the action whose editor the button dialog shows. Attaching another action, or
 * detaching when the dialog closes, releases the editor of the previous one.
 */
class AttachedHotkeyState {
  final ConfigureButtonDialog owner;

  private HotkeyAction attached;

  AttachedHotkeyState(ConfigureButtonDialog owner, HotkeyAction initial) {
    this.owner = owner;
    this.attached = initial;
  }

  HotkeyAction getAttached() {
    return attached;
  }

  /** Follows the given action; the editor of the one followed before is released. */
  static void attach(AttachedHotkeyState state, HotkeyAction action) {
    HotkeyAction previous = state.attached;
    if (previous != null && previous != action) {
      previous.releaseEditor();
    }
    state.attached = action;
  }

  /** Stops following the current action and releases its editor. */
  static void detach(AttachedHotkeyState state) {
    HotkeyAction previous = state.attached;
    state.attached = null;
    if (previous != null) {
      previous.releaseEditor();
    }
  }
}
