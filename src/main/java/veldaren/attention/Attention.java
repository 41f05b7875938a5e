package veldaren.attention;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Draws the eye to a window: an outline grows from where the user acted to the window, which is
 * then brought to the front.
 */
public final class Attention {

  private static final int STEPS = 10;

  private static final int STEP_MILLIS = 25;

  private Attention() {
  }

  /** Moves an outline in the colour from the rectangle (screen coordinates) to the frame. */
  public static void highlight(Frame frame, Rectangle from, Color color) {
    if (frame == null) {
      return;
    }
    Rectangle to = frame.getBounds();
    if (from == null || !frame.isShowing()) {
      frame.toFront();
      return;
    }
    JWindow outline = new JWindow();
    outline.getRootPane().setBorder(BorderFactory.createLineBorder(color != null ? color : Color.ORANGE, 3));
    outline.getContentPane().setBackground(new Color(0, 0, 0, 0));
    outline.setBackground(new Color(0, 0, 0, 0));
    outline.setBounds(from);
    outline.setVisible(true);
    int[] step = {0};
    Timer timer = new Timer(STEP_MILLIS, null);
    timer.addActionListener(e -> {
      step[0]++;
      double f = (double) step[0] / STEPS;
      outline.setBounds(
          (int) (from.x + (to.x - from.x) * f),
          (int) (from.y + (to.y - from.y) * f),
          (int) (from.width + (to.width - from.width) * f),
          (int) (from.height + (to.height - from.height) * f));
      if (step[0] >= STEPS) {
        timer.stop();
        outline.dispose();
        frame.toFront();
      }
    });
    timer.start();
  }
}
