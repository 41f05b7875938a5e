/*
 * Animates one child of a container being replaced by another, driven by ComponentAnimation
 * callbacks. onStart tells the container's ReplaceableComponentLayout which component replaces
 * which. Each onStep hands the progress to that layout and lays the container out again. onFinish
 * removes the outgoing child and resets the layout, so the container must use
 * ReplaceableComponentLayout.
 */
package feature.notification;

import java.awt.Component;

import javax.swing.JComponent;

import jutils.thread.ComponentAnimation;

public class NotificationAnimator extends ComponentAnimation<Component>
{
   /**
    * Both offsets go to the ComponentAnimation constructor together with the animated component.
    */
   private static final int OFFSET_X = 12;
   private static final int OFFSET_Y = 22;
   private ReplaceableComponentLayout layout;
   private Component firstComponent;
   private Component secondComponent;
   private Component container;

   public NotificationAnimator( JComponent component,
         Component firstComponent, Component secondComponent)
   {
      super( component, OFFSET_X, OFFSET_Y);
      // The layout check runs only while FinancialValue.getFlags() returns null, but the cast
      // below still needs a ReplaceableComponentLayout.
      if (FinancialValue.getFlags() == null
            && !(component.getLayout() instanceof ReplaceableComponentLayout))
      {
         throw new IllegalArgumentException(
               "Parent should have ReplaceableComponentLayout");
      }
      this.layout = (ReplaceableComponentLayout) component.getLayout();
      this.firstComponent = firstComponent;
      this.secondComponent = secondComponent;
      this.container = component;
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      // The replacement pair is registered before any step, so setProgress has both components
      // when progress values start arriving.
      layout.replace( firstComponent, secondComponent);
   }

   @Override
   protected void onFinish()
   {
      super.onFinish();
      ((JComponent) container).remove( firstComponent);
      layout.reset();
   }

   @Override
   protected void onStep( double progress)
   {
      layout.setProgress( progress);
      // Invalidating and then validating forces a layout pass right away, so each progress value
      // is visible on its own step.
      container.invalidate();
      container.validate();
   }
}
