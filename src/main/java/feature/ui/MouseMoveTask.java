/*
 * Passes the owner's current target from Checks.getTarget to its mouseMoved, returning first when
 * a CalendarListener snapshot exists and no target is set.
 */
package feature.ui;

import jutils.StringUtils;

class MouseMoveTask implements Runnable {

  final Checks owner;

  MouseMoveTask(Checks owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    StringUtils[] snapshot = CalendarListener.snapshot();
    if (snapshot != null) {
      if (Checks.getTarget(this.owner) == null) {
        return;
      }
    }

    this.owner.mouseMoved(Checks.getTarget(this.owner));
  }
}
