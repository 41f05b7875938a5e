package feature.livetv;

import javax.swing.JButton;
import javax.swing.JSlider;

/**
 * A slider of the live TV player with a button beside it; the button engages the slider (moves it to
 * its top) or releases it (back to its bottom).
 */
class SliderControl {
   /** Number of slider steps between 0.0 and 1.0. */
   static final int STEPS = 100;

   SliderControl(JSlider slider) {
      this.slider = slider;
   }

   static boolean isEngaged(SliderControl control) {
      return control.engaged;
   }

   static void setEngaged(SliderControl control, boolean engaged) {
      control.engaged = engaged;
   }

   /** Moves the slider to the given fraction (0.0 to 1.0) of its range. */
   void setValue(double value) {
      double clamped = Math.max(0.0, Math.min(1.0, value));
      slider.setValue((int) Math.round(clamped * STEPS));
   }

   /** The slider's position as a fraction of its range. */
   double getValue() {
      return slider.getValue() / (double) STEPS;
   }

   final JSlider slider;
   final JButton button = new JButton();
   private boolean engaged;
}
