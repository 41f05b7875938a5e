/*
 * Draws a 150-pixel analog clock face for the date value held by DateField2 and lets the user drag
 * its hands. paint reads the second, minute and hour from getDateValue and turns each into an
 * angle. It then draws sixty tick marks and the first handCount hands, each as a kite-shaped
 * polygon or a line. Package-level static helpers expose the hand count and lengths, mark a hand
 * as selected so paint draws it red, and hit-test a point against a hand.
 */
package feature.date;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Calendar;

import jutils.ColorPalette;
import trader.common.tag.Tags;

public class AnalogClock extends DateField2 {

  /**
   * Tip distance in pixels from the center; paint reads only the first handCount entries here and
   * in handColors.
   */
  private static final int[] handLengths = new int[] {
  40, 50, 55 }; // hour, minute, second
  private static final Color[] handColors = { Color.BLUE, Color.BLUE, Color.BLACK };

  private static final int[] tailLengths = { 10, 12, 13 };

  private static final double RIGHT_ANGLE = Math.PI / 2;

  /**
   * How many hands paint draws, taken in order hour, minute, second; the shorter constructors use
   * 2, so no second hand is drawn.
   */
  private int handCount;
  
  /**
   * Index of the hand that paint draws in red.
   */
  private int selectedHand = -1;
  
  public AnalogClock() {
    this(null);
  }

  public AnalogClock(Calendar calendar) {
    this(calendar, 2);
  }

  public AnalogClock(Calendar calendar, int handCount) {
    super(Tags.ANALOG_CLOCK, calendar, null, null);

    this.handCount = handCount;

    // Non-opaque so the parent's background shows around the round face; 150x150 leaves room for
    // the 60-pixel tick ring and the longest, 55-pixel hand.
    setOpaque(false);
    setPreferredSize(new Dimension(150, 150));

    // One listener object is registered for both press and drag events, so both kinds of event
    // reach the same instance.
    ClockHandDragListener m = new ClockHandDragListener(this);
    addMouseListener(m);
    addMouseMotionListener(m);
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);

    // The center of the visible area is the pivot for ticks and hands; all radii below are fixed
    // pixel counts, not scaled to the component size.
    Rectangle bounds = getVisibleRect();
    double centerX = bounds.getCenterX();
    double centerY = bounds.getCenterY();

    Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Minutes and hours carry fractions so the hands move smoothly, e.g. 3:30:00 gives min 30.0
    // and hour 3.5; Calendar.HOUR is the 12-hour field, 0 to 11.
    double sec = getDateValue().get(Calendar.SECOND);
    double min = getDateValue().get(Calendar.MINUTE) + sec / 60.0;
    double hour = getDateValue().get(Calendar.HOUR) + min / 60.0;

    // Sixty ticks sit on a 60-pixel radius, one every 6 degrees; every fifth is 4 px wide instead
    // of 2, and w / 2 in integer math (2 or 1) centers the dot.
    for (int i = 0; i < 60; i++) {

      int w = i % 5 == 0 ? 4 : 2;
      double x = centerX + 60 * Math.sin(i * Math.PI / 30) - w / 2;
      double y = centerY + 60 * Math.cos(i * Math.PI / 30) - w / 2;

      // Hour ticks get a white dot shifted 1 px left and a black one 1 px right under the cyan
      // dot, giving a bevelled edge.
      if (i % 5 == 0) {
        g2d.setColor(Color.WHITE);
        g2d.fillOval((int) x - 1, (int) y, w, w);
        g2d.setColor(Color.BLACK);
        g2d.fillOval((int) x + 1, (int) y, w, w);
        g2d.setColor(Color.CYAN);
      } else {
        g2d.setColor(Color.LIGHT_GRAY);
      }

      g2d.fillOval((int) x, (int) y, w, w);
    }

    // Points are placed at x = sin and y = cos, with screen y growing downward, so theta pi points
    // up to 12 and pi/2 points right to 3; e.g. hour 3.5 gives (6 - 3.5) * pi/6 = 75 degrees, just
    // below the 3 o'clock line.
    double[] handAngles = new double[] { (6.0 - hour) * Math.PI / 6.0,
        (30.0 - min) * Math.PI / 30.0, // minute hand
        (30.0 - sec) * Math.PI / 30.0 // second hand
    };

    // Half-width angles for the kite: 15 degrees for the hour and minute hands, 0 for the second
    // hand, which drawHand then draws as a line.
    double[] handTails = new double[] { (Math.PI / 12.0), (Math.PI / 12.0), 0 };

    // Each hand is drawn three times: a highlight offset up-left, a shadow in a darker background
    // tone offset 3 px right, then the hand itself on top.
    for (int i = 0; i < handCount; i++) {

        g2d.setColor(ColorPalette.HIGHLIGHT);
        drawHand(g2d, centerX - 1, centerY - 1, handLengths[i], 10, handTails[i],
            handAngles[i]);
        g2d.setColor(getBackground().darker());
        drawHand(g2d, centerX + 3, centerY, handLengths[i], 10, handTails[i],
            handAngles[i]);

      // The hand chosen through setSelectedHand is painted red.
      g2d.setColor((i == selectedHand) ? Color.red : handColors[i]);

      drawHand(g2d, centerX, centerY, handLengths[i], 10, handTails[i], handAngles[i]);
    }

    // Restores default antialiasing on the shared Graphics so later painting with it is
    // unaffected.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }

  /**
   * Calls pass (length, tail 10, half-width angle, direction): p1 is the tail tip behind the
   * center and p2 the point, while c1 and c2 sit at tail distance at theta plus or minus the
   * half-width, so the four points form a kite that is widest near the center.
   */
  private static void drawHand(Graphics2D g2d, double cx, double cy, int handLength, int handTail,
      double handAngle, double theta) {

    Point p1 = new Point((int) (cx - handTail * Math.sin(theta)),
        (int) (cy - handTail * Math.cos(theta)));
    Point p2 = new Point((int) (cx + handLength * Math.sin(theta)),
        (int) (cy + handLength * Math.cos(theta)));

      Point c1 = new Point((int) (cx + handTail * Math.sin(theta - handAngle)),
          (int) (cy + handTail * Math.cos(theta - handAngle)));
      Point c2 = new Point((int) (cx + handTail * Math.sin(theta + handAngle)),
          (int) (cy + handTail * Math.cos(theta + handAngle)));

      // a hand without tail or width is drawn as a plain line
      if (handTail == 0 || handAngle == 0) {
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
        return;
      }

      g2d.fillPolygon(new int[] { p1.x, c1.x, p2.x, c2.x }, new int[] { p1.y, c1.y, p2.y, c2.y }, 4);
  }


  protected void onReset() {
  }

  /** The time the hands show. */
  public jutils.CalendarDate getDate() {
    return getDateValue();
  }

  static int getHandCount(AnalogClock clock) {
    return clock.handCount;
  }

  static int[] getHandLengths() {
    return handLengths;
  }

  /** Per hand, the calendar field it sets when dragged: hour, minute, second. */
  static int[] getTailLengths() {
    return tailLengths;
  }

  /** Marks the hand being dragged; -1 marks none. */
  static void setSelectedHand(AnalogClock clock, int hand) {
    clock.selectedHand = hand;
  }

  /**
   * Rotates (x, y) by theta: h is its component along (cos theta, sin theta) and r the component
   * across it. The point hits when 5 < h < handLength + 2 and -5 <= r < 5; e.g. theta 0, point
   * (30, 2), length 50 gives h 30 and r 2, a hit.
   */
  static boolean isPointOnHand(double x, double y, double theta, int handLength) {

    double h = x * Math.cos(theta) + y * Math.sin(theta);
    double r = -x * Math.sin(theta) + y * Math.cos(theta);

     if ((h > 5 && h < handLength + 2) && (r < 5 && r >= -5))
       return true;

     return false;
  }
}
