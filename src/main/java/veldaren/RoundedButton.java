package veldaren;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.UIManager;

import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernRoundedButtonUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.veldaren.plaf.CutoffAware;

/**
 * A tool button with a rounded UI that switches between a pressed background and a highlight
 * background. Its colors default to the look and feel's button background and highlight, and
 * setColors can replace them. Both setColors and setPressed reapply the colors through onPressedIn
 * and repaint. The UI is chosen at construction by whether the v2 look and feel is active, and
 * setCutoff accepts only 2 or 4.
 */
public class RoundedButton extends RoundedToolButton implements PressableButton, CutoffAware {

   private static final Logger logger = LogManager.getLogger(RoundedButton.class);
   private boolean pressed = false;
   private Color backgroundColor = getDefaultBackground();
   private Color highlightColor = getDefaultHighlight();
   private int cutoff = 0;
   private boolean foregroundEnabled = true;

   public final static Color getDefaultBackground() {
      return UIManager.getColor("Button.background");
   }

   public final static Color getDefaultHighlight() {
      return UIManager.getColor("Button.highlight");
   }

   @Override
   public int getCutoff() {
      return this.cutoff;
   }

   public boolean isBackgroundChanged() {
      // This compares references, so an equal but separate Color instance counts as changed.
      return backgroundColor != getDefaultBackground();
   }

   public void setForegroundEnabled(boolean foregroundEnabled) {
      this.foregroundEnabled = foregroundEnabled;
   }

   public RoundedButton(Action action) {
      super(action);
      initUi();
   }

   @Override
   public boolean isPressed() {
      return this.pressed;
   }

   @Override
   public void setPressed(boolean pressed) {
      this.pressed = pressed;
      onPressedIn();
   }

   protected void onPressedIn() {
      // A pressed button shows backgroundColor and a released one shows highlightColor.
      setBackground(pressed ? backgroundColor : highlightColor);
      // The foreground changes only for a custom background: white when pressed, otherwise gray if
      // foregroundEnabled is true and white if it is not.
      if (backgroundColor != getDefaultBackground()) {
         setForeground(pressed ? Color.WHITE : foregroundEnabled ? Color.GRAY : Color.WHITE);
      }
      repaint();
   }

   /**
    * Custom UI for rounded button
    */
   protected void initUi() {
      setUI(ModernLookAndFeel.computeV2Active() ? new ModernRoundedButtonUI() : JtsRoundedButtonUI.createUI(this));
      setModel(new ExecTableModel(this, null));
      setOpaque(false);
   }

   public void setCutoff(int cutoff) {
      // Any other value, including 0, is logged and ignored, so the cutoff is only ever 0, 2 or 4.
      if (cutoff == 2 || cutoff == 4) {
         this.cutoff = cutoff;
         repaint();
      } else {
         logger.warn("Unsupported vaule for cutoff boundary:" + cutoff);
      }
   }

   public void setColors(Color highlightColor, Color backgroundColor) {
      this.highlightColor = highlightColor;
      this.backgroundColor = backgroundColor;
      onPressedIn();
   }

   /**
    * A static package-level accessor that reads the same flag as isPressed().
    */
   static boolean isPressed(RoundedButton button) {
      return button.pressed;
   }

}
