/*
 * A component visitor that runs TextFieldSupport.initialize on each visited JTextField and skips
 * every other component. Leaving a component does nothing.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Component;

import javax.swing.JTextField;

import jutils.TextFieldSupport;

import twslaunch.trader.common.traverse.ComponentVisitor;

final class TextFieldInitializer implements ComponentVisitor {
   public void visit(Component component) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      Component current = component;
      if (!demoMode) {
         if (!(component instanceof JTextField)) {
            return;
         }

         current = component;
      }

      TextFieldSupport.initialize((JTextField)current);
   }

   public void leave(Component component) {
   }
}
