package feature.livetv;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JToggleButton;

/** Hosts the live TV player's controls and wires each of them to the player controller. */
class ControllerHost {
   ControllerHost(PlayerController controller) {
      this.controller = controller;
   }

   /** Returns the controller the given host drives. */
   static PlayerController controllerOf(ControllerHost host) {
      return host.controller;
   }

   /** Creates a play button whose clicks refresh the decoration of the panel holding it. */
   PlayButton createPlayButton(String text) {
      PlayButton button = new PlayButton(new JButton(text));
      button.control.addActionListener(new ButtonActionListener(button, this));
      return button;
   }

   /** Creates a check box that turns the controller's option on and off. */
   CheckBoxControl createCheckBox(String text) {
      CheckBoxControl checkBox = new CheckBoxControl(new JCheckBox(text), this);
      checkBox.box.addActionListener(new CheckBoxActionListener(checkBox, this));
      return checkBox;
   }

   /** Creates a slider that jumps between its ends when clicked. */
   SliderControl createSlider() {
      SliderControl slider = new SliderControl(new JSlider(0, SliderControl.STEPS));
      slider.button.addActionListener(new SliderActionListener(slider, this));
      return slider;
   }

   /** Creates a two-state toggle button. */
   ToggleControl createToggle(String text) {
      ToggleControl toggle = new ToggleControl(new JToggleButton(text));
      toggle.button.addActionListener(new ToggleActionListener(toggle, this));
      return toggle;
   }

   private final PlayerController controller;
}
