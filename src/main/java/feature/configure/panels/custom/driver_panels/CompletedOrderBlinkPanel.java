/*
 * Offers three radio buttons for how completed orders blink (always, on system cancel, never). It
 * moves the chosen CompletedOrderBlinkType between this panel and the client's order settings.
 * Each button is made by binding its enum constant to this panel as its
 * ICompletedOrderBlinkTypeSettings. loadSelection copies the stored setting in and selects the
 * matching button through setBlinkType, and saveSelection writes the panel's current value back,
 * so load should run before save.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.ClientContext;

import belvalio.CompletedOrderBlinkType;
import belvalio.ICompletedOrderBlinkTypeSettings;

import trader.common.ComponentUtils;

public class CompletedOrderBlinkPanel extends JPanel implements ICompletedOrderBlinkTypeSettings {
   private final JRadioButton alwaysRadio;
   private final JRadioButton onCancelledRadio;
   private final JRadioButton neverRadio;
   /**
    * Holds the current choice. It is null until loadSelection or setBlinkType runs, and
    * saveSelection writes it as it is.
    */
   private CompletedOrderBlinkType blinkType;

   private ClientContext getClient() {
      return ClientContext.getInstance();
   }

   @Override
   public CompletedOrderBlinkType getBlinkType() {
      return this.blinkType;
   }

   public CompletedOrderBlinkPanel() {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      // All three buttons are created before the feature check, because final fields must be
      // assigned before the constructor can return early.
      this.alwaysRadio = CompletedOrderBlinkType.ALWAYS.bind(this).createButton();
      this.onCancelledRadio = CompletedOrderBlinkType.ON_CANCELLED_BY_SYSTEM.bind(this).createButton();
      boolean buildButtons = notDemoMode;
      this.neverRadio = CompletedOrderBlinkType.NEVER.bind(this).createButton();
      this.setLayout(new BorderLayout());
      JPanel container = this;
      if (buildButtons) {
         // If the client does not support completed-order blink, the panel stays empty with only
         // its BorderLayout. setBlinkType still works on the detached buttons.
         if (!((CompletedOrderBlinkPanel)container).getClient().getFeatures().isCompletedOrderBlinkSupported()) {
            return;
         }

         // The buttons go into a nested panel, wrapped west and placed north, so they sit
         // compactly at the top-left instead of stretching.
         container = new JPanel();
      }

      // Axis 1 is BoxLayout.Y_AXIS, which stacks the buttons vertically.
      container.setLayout(new BoxLayout(container, 1));
      // One ButtonGroup makes the three choices mutually exclusive. container.add returns the
      // added button, so the group can take it directly.
      ButtonGroup group = new ButtonGroup();
      group.add((AbstractButton)container.add(this.alwaysRadio));
      group.add((AbstractButton)container.add(this.onCancelledRadio));
      group.add((AbstractButton)container.add(this.neverRadio));
      this.add(ComponentUtils.wrap(container, "West"), "North");
   }

   public void saveSelection() {
      this.getClient().getSettings().getOrderSettings().setCompletedOrderBlinkType(this.blinkType);
   }

   public void loadSelection() {
      this.setBlinkType(this.getClient().getSettings().getOrderSettings().getCompletedOrderBlinkType());
   }

   @Override
   public void setBlinkType(CompletedOrderBlinkType blinkType) {
      // Stores the value, then selects at most one button. ALWAYS, ON_CANCELLED_BY_SYSTEM and
      // NEVER each select their own radio. Any other value, including null, leaves every button as
      // it was.
      this.blinkType = blinkType;
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      CompletedOrderBlinkType current = this.blinkType;
      CompletedOrderBlinkType expected = CompletedOrderBlinkType.ALWAYS;
      if (notDemoMode) {
         if (current == expected) {
            this.alwaysRadio.setSelected(true);
            if (notDemoMode) {
               return;
            }
         }

         current = this.blinkType;
         expected = CompletedOrderBlinkType.ON_CANCELLED_BY_SYSTEM;
      }

      CompletedOrderBlinkPanel self;
      if (notDemoMode) {
         if (current == expected) {
            this.onCancelledRadio.setSelected(true);
            if (notDemoMode) {
               return;
            }
         }

         self = this;
         if (!notDemoMode) {
            self.neverRadio.setSelected(true);
            return;
         }

         current = self.blinkType;
         expected = CompletedOrderBlinkType.NEVER;
      }

      if (current != expected) {
         return;
      }

      self = this;
      self.neverRadio.setSelected(true);
   }
}
