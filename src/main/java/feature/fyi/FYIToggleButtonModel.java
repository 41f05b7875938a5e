/*
 * Toggle button model for an FYI announcement that records whether the user changed its state and
 * can ask for confirmation before a release takes effect.
 */
package feature.fyi;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import feature.messages.Messages;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class FYIToggleButtonModel extends JToggleButton.ToggleButtonModel {
   /**
    * Set when a press or release gets past the checks, and cleared again if the user declines the
    * confirmation.
    */
   private boolean userToggled;
   private final FyiType announcement;
   private final JComponent owner;

   public boolean isUserToggled() {
      return this.userToggled;
   }

   FYIToggleButtonModel(FyiType announcement, JComponent owner) {
      this.announcement = announcement;
      this.owner = owner;
   }

   @Override
   public void setPressed(boolean isPressed) {
      // With a non-zero mode, a press to the current state or on a disabled button returns without
      // reaching the base model.
      if (Scheduler.getMode() != 0) {
         if (this.isPressed() == isPressed || !this.isEnabled()) {
            return;
         }

         this.userToggled = true;
         // releasing an armed button of an announcement with a confirmation text asks the user first
         if (!isPressed && this.isArmed() && StringUtils.isNotEmpty(this.announcement.getConfirmationText())) {
            this.setSelected(!this.isSelected());
            if (!confirmAnnouncement(this.announcement, this.owner)) {
               this.userToggled = false;
            }
         }
      }

      super.setPressed(isPressed);
   }

   /**
    * With a non-zero mode and a confirmation text, the answer to a confirmation dialog over the
    * owner's window decides; the question includes the announcement's name. With a non-zero mode
    * and no text the result is true without asking, and with a zero mode it is whether a text
    * exists.
    */
   private static boolean confirmAnnouncement(FyiType announcement, JComponent owner) {
      int mode = Scheduler.getMode();
      boolean needsConfirmation = StringUtils.isNotEmpty(announcement.getConfirmationText());
      if (mode != 0 && needsConfirmation) {
         Window windowAncestor = SwingUtilities.getWindowAncestor(owner);
         return Messages.CONFIRMATION.ask(windowAncestor, Tags.ANNOUNCEMENT_CONFIRMATION.format(new String[]{announcement.getName()}));
      }

      return mode != 0 || needsConfirmation;
   }
}
