/*
 * Lets the user drag a hand of an AnalogClock to change its date. mousePressed finds the hand
 * under the pointer and records its start angle. mouseDragged turns the angle moved since then
 * into whole steps of the Calendar field that hand edits, and applyRotation adds those steps to
 * the date. startAngle equal to Double.MAX_VALUE means no drag is active.
 */
package feature.date;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;

import jutils.CalendarDate;

class ClockHandDragListener implements MouseListener, MouseMotionListener
{
  final AnalogClock clock;
  private double startAngle;
  private int handIndex;

  ClockHandDragListener(AnalogClock clock)
  {
    this.clock = clock;
    startAngle = Double.MAX_VALUE;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    Point hit = e.getPoint();

    Rectangle bounds = clock.getVisibleRect();
    double cx = bounds.getCenterX();
    String[] guard = DateField2.getGuard();

    double cy = bounds.getCenterY();
    double dx = hit.getX() - cx;
    double dy = hit.getY() - cy;
    // atan2(dx, dy) measures from straight below the center (screen y grows downward), positive
    // toward the right, in (-PI, PI].
    double clickAngle = Math.atan2(dx, dy);

    final CalendarDate d = clock.getDate();
    double seconds = d.get(Calendar.SECOND);
    double minutes = d.get(Calendar.MINUTE) + (seconds / 60);
    // Lower units are added as fractions, so at 3:30:00 the hour value is 3.5.
    double hours = d.get(Calendar.HOUR) + (minutes / 60);

    // These angles use the same zero as clickAngle: 12 o'clock gives PI for the hour hand, and 30
    // minutes gives 0 for the minute hand.
    double[] angles = new double[]{
      (6 - hours) * Math.PI / 6,
      (30 - minutes) * Math.PI / 30,
      (30 - seconds) * Math.PI / 30};

    int i = 0;
    while(i < AnalogClock.getHandCount(clock))
    {
      // Hands are tested in order and the first one hit is selected; a press on no hand leaves
      // startAngle unchanged.
      boolean onHand = AnalogClock.isPointOnHand(dx, dy, Math.PI / 2 - angles[i], AnalogClock.getHandLengths()[i]);
      if(guard == null)
      {
        return;
      }
      if(onHand)
      {
        startAngle = clickAngle;
        // The value stored here is later passed as the Calendar field to getMaximum and add.
        handIndex = (AnalogClock.getTailLengths())[i];
        AnalogClock.setSelectedHand(clock, i);
        break;
      }
      i++;
    }

    clock.repaint();
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    // Ends the drag so that later mouseDragged events do nothing until the next press.
    startAngle = Double.MAX_VALUE;
    AnalogClock.setSelectedHand(clock, -1);
    clock.repaint();
  }

  @Override
  public void mouseDragged(MouseEvent e)
  {
    String[] guard = DateField2.getGuard();
    if(startAngle != Double.MAX_VALUE)
    {
      Point hit = e.getPoint();
      Rectangle bounds;

      bounds = clock.getVisibleRect();

      // Drags outside the visible area are ignored, and startAngle stays put.
      if(guard != null && !bounds.contains(hit))
      {
        return;
      }

      double cx = bounds.getCenterX();
      double cy = bounds.getCenterY();
      double dx = hit.getX() - cx;
      double dy = hit.getY() - cy;
      double clickAngle = Math.atan2(dx, dy);

      // bring the difference back into (-PI, PI] around the start angle
      double delta = clickAngle - startAngle;
      if(guard != null)
      {
        if(startAngle < 0)
        {
          if(clickAngle > Math.PI + startAngle)
          {
            delta -= 2 * Math.PI;
          }
        }
        else if(clickAngle < -Math.PI + startAngle)
        {
          // For example, a start of 3.0 and a pointer at -3.0 give a raw delta of -6.0; since -3.0
          // < -PI+3.0, 2*PI is added, giving about 0.28.
          delta += 2 * Math.PI;
        }
      }
      else if(startAngle < 0)
      {
        delta += 2 * Math.PI;
      }
      applyRotation(delta);
    }
  }

  private void applyRotation(double dragAngle)
  {
    final CalendarDate date = clock.getDate();
    // Positions in one full turn; MINUTE has a maximum of 59, so 60 steps of 6 degrees each.
    int step = date.getMaximum(handIndex) + 1;
    String[] guard = DateField2.getGuard();

    // The sign is flipped because the hand angle falls as the value grows, and the cast truncates
    // toward zero. A -0.25 radian drag on the minute hand gives -(int)(-2.39), which is 2 minutes.
    int amount = -(int) ((dragAngle / Math.PI / 2.0) * step);
    if(guard != null)
    {
      if(Math.abs(amount) <= 0)
      {
        // Less than one whole step changes nothing and keeps startAngle, so small movements add up
        // across events.
        return;
      }
      date.add(handIndex, amount);
    }

    double stepRadians = 2 * Math.PI / step;
    double gainedRadians = amount * stepRadians;
    // Only the applied steps are taken from startAngle, so the unused part of the drag (about 0.04
    // radians in the example above) carries over.
    double r = startAngle - gainedRadians;

    if(guard != null)
    {
      if(r > Math.PI)
      {
        r -= 2 * Math.PI;
      }
      else if(r < -Math.PI)
      {
        r += 2 * Math.PI;
      }
    }
    else if(!(r >= Math.PI))
    {
      r += 2 * Math.PI;
    }
    startAngle = r;
    clock.onReset();
    clock.repaint();
  }
}
