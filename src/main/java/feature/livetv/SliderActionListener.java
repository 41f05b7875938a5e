/*
 * On each action, flips a slider control's engaged flag when the state markers are null. It then
 * sets the slider value to 1.0 if engaged and 0.0 if not.
 */
package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class SliderActionListener implements ActionListener {
   SliderActionListener(SliderControl sliderControl, ControllerHost controllerHost) {
      slider = sliderControl;
      host = controllerHost;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      StringUtils[] markers = PlayerController.state();
      SliderControl slider = this.slider;
      boolean engaged = SliderControl.isEngaged(this.slider);
      if (markers == null) {
         engaged = !engaged;
      }
      SliderControl.setEngaged(slider, engaged);
      // The flag is read back from the control after it is set, so the value always matches the
      // stored flag.
      this.slider.setValue(SliderControl.isEngaged(this.slider) ? 1.0 : 0.0);
   }

   final ControllerHost host;
   final SliderControl slider;
}
