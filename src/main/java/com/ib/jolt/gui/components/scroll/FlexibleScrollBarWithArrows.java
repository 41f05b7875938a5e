/*
 * Wraps a FlexibleScrollBar in a BorderLayout panel with a decrement arrow before it and an
 * increment arrow after it. The arrows sit north and south for a vertical bar and west and east
 * otherwise. Pressing an arrow stores it and restarts a Swing timer whose ticks call scroll(),
 * which moves the bar's model by a step derived from the extent and clamps it to the model's
 * range. Releasing stops the timer and clears the model's adjusting flag. checkScrollability
 * recomputes arrow enablement after value changes, slider resizes, each step and setEnabled calls,
 * using the static guard state read from FlexibleScrollBar.
 */
package com.ib.jolt.gui.components.scroll;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.Timer;

import jutils.StringUtils;

@DontObfuscate
public final class FlexibleScrollBarWithArrows extends JPanel implements Destroyable
{
  /**
   * Timer period in milliseconds between repeated steps while an arrow is held;
   * setScrollRepeatDelay replaces it.
   */
  private static final int SCROLL_REPEAT_DELAY = 200;

  /**
   * Fraction of the visible extent moved per step; with extent 50 and ratio 0.2, ceil(10.0) moves
   * 10 units.
   */
  private static final double DEFAULT_UNIT_INCREMENT_RATIO = 0.2;

  private final FlexibleScrollBar scrollBar;
  private final ScrollBarArrow decrementArrow;
  private final ScrollBarArrow incrementArrow;

  /**
   * A Swing Timer fires on the event dispatch thread, so scroll() runs on the same thread as the
   * mouse handlers that start and stop it.
   */
  private final Timer scrollTimer = new Timer(SCROLL_REPEAT_DELAY, event -> scroll());
  /**
   * Arrow currently held down, or null when none; set by startScrolling and cleared by
   * stopScrolling.
   */
  private ScrollBarArrow pressedArrow;
  private double unitIncrementRatio = DEFAULT_UNIT_INCREMENT_RATIO;



  public FlexibleScrollBarWithArrows(FlexibleScrollBar bar, ScrollBarIconProvider iconProvider)
  {
    super(new BorderLayout(0, 0));

    // If StringUtils.isActive() is false at the end of construction, the static guard state
    // becomes this value plus one, which changes how every instance evaluates enablement
    // afterwards.
    int guardState = FlexibleScrollBar.getGuardState();

    this.scrollBar = bar;

    ScrollBarArrow.ArrowDirection dir1 = bar.isVertical() ? ScrollBarArrow.ArrowDirection.NORTH : ScrollBarArrow.ArrowDirection.WEST;
    this.decrementArrow = new ScrollBarArrow(dir1, iconProvider);
    this.decrementArrow.addMouseListener(createMouseListener(this.decrementArrow));

    ScrollBarArrow.ArrowDirection dir2 = bar.isVertical() ? ScrollBarArrow.ArrowDirection.SOUTH : ScrollBarArrow.ArrowDirection.EAST;
    this.incrementArrow = new ScrollBarArrow(dir2, iconProvider);
    this.incrementArrow.addMouseListener(createMouseListener(this.incrementArrow));

    // Keeps the arrows in step with value and size changes made by dragging or by other code;
    // plain slider moves do not change enablement.
    bar.addListener(new FlexibleScrollBar.Listener() {
      @Override public void onValueChanged(boolean adj) { checkScrollability(); }
      @Override public void onSliderResized(FlexibleScrollBar.Thumb src, FlexibleScrollBar.Resize type) { checkScrollability(); }
      @Override public void onSliderMoved() { }
    });

    // A 1 ms initial delay makes the first step follow the press almost at once, while later steps
    // wait the repeat delay.
    this.scrollTimer.setInitialDelay(1);

    add(this.decrementArrow, dir1.getBorder());
    add(this.scrollBar, BorderLayout.CENTER);
    add(this.incrementArrow, dir2.getBorder());

    // Sets the initial arrow state from the model before any event arrives.
    checkScrollability();

    if (!StringUtils.isActive())
    {
      guardState = guardState + 1;
      FlexibleScrollBar.setGuardState(guardState);
    }
  }


  @Override public void destroy()
  {
    this.scrollTimer.stop();
  }

  /**
   * Arrows follow the panel's enabled state, so disabling the panel disables both arrows even when
   * the model could still move.
   */
  @Override public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    checkScrollability();
  }

  /**
   * Only the delay between repeats changes; the initial delay stays 1 ms.
   */
  public void setScrollRepeatDelay(int delay)
  {
    this.scrollTimer.setDelay(delay);
  }

  public int getScrollRepeatDelay()
  {
    return this.scrollTimer.getDelay();
  }

  /**
   * No range check is made: zero gives a step of 0, and a negative ratio makes each arrow move the
   * other way.
   */
  public void setUnitIncrementRatio(double value)
  {
    this.unitIncrementRatio = value;
  }

  public double getUnitIncrementRatio()
  {
    return this.unitIncrementRatio;
  }


  /**
   * Each arrow gets its own listener bound to that arrow, so the timer can tell which direction to
   * step.
   */
  private MouseAdapter createMouseListener(final ScrollBarArrow arrow)
  {
    return new MouseAdapter() {
      @Override public void mousePressed(MouseEvent e) {
        startScrolling(arrow);
      }
      @Override public void mouseReleased(MouseEvent e) {
        stopScrolling();
      }
    };
  }


  private void startScrolling(ScrollBarArrow arrow)
  {
    this.pressedArrow = arrow;
    // restart() reapplies the 1 ms initial delay, so each press starts a fresh cycle instead of
    // continuing an old one.
    this.scrollTimer.restart();
  }


  private void stopScrolling()
  {
    this.pressedArrow = null;
    this.scrollTimer.stop();
    // Each step sets the adjusting flag to true, so clearing it here lets listeners see the final
    // value as settled once the arrow is released.
    this.scrollBar.getModel().setValueIsAdjusting(false);
  }


  /**
   * With a zero block offset, returns when no arrow is held or the held arrow is disabled, steps
   * by -1 for the decrement arrow, and otherwise steps by +1 when the held arrow is the increment
   * arrow.
   */
  private void scroll()
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();
    ScrollBarArrow pressed = this.pressedArrow;
    ScrollBarArrow arrow = pressed;
    if (blockOffset == 0)
    {
      if (arrow == null)
        return;
      arrow = pressed;
    }

    if (blockOffset == 0)
    {
      if (!arrow.isEnabled())
        return;
      arrow = pressed;
    }

    ScrollBarArrow target = this.decrementArrow;
    if (blockOffset == 0)
    {
      if (arrow == target)
        { scroll(-1); if (blockOffset == 0) return; }
      arrow = pressed;
      target = this.incrementArrow;
    }
    if (arrow == target)
      scroll(1);
  }


  private void scroll(int directionMult)
  {
    BoundedRangeModel model = this.scrollBar.getModel();
    int curValue = model.getValue();
    int extent = model.getExtent();
    int min = model.getMinimum();
    int max = model.getMaximum();

    // Rounding up gives a step of at least 1 whenever extent and ratio are positive; for example,
    // extent 3 with ratio 0.2 gives ceil(0.6) = 1.
    int intIncr = (int) Math.ceil(extent * getUnitIncrementRatio());
    // The clamp keeps the window inside the range: with min 0, max 100, extent 20, value 75 and a
    // step of +10, 85 becomes min(85, 80) = 80.
    curValue = Math.max(curValue + directionMult * intIncr, min);
    curValue = Math.min(curValue, max - extent);
    // Passing true marks the change as part of an ongoing gesture until stopScrolling clears it.
    model.setRangeProperties(curValue, extent, min, max, true);

    // A step can reach an end, which disables that arrow here, so the next tick returns early.
    checkScrollability();
  }


  /**
   * Each arrow is enabled when the panel is enabled and, under a nonzero guard state, the model
   * can still move that way; under a zero guard state only the panel's state counts.
   */
  private void checkScrollability()
  {
    int guardState = FlexibleScrollBar.getGuardState();
    boolean decr = isEnabled();
    if (guardState != 0)
      decr = decr && canDecrement();
    this.decrementArrow.setEnabled(decr);

    boolean incr = isEnabled();
    if (guardState != 0)
      incr = incr && canIncrement();
    this.incrementArrow.setEnabled(incr);
  }


  /**
   * Under a nonzero guard state this is true only when value + extent < maximum; value 80, extent
   * 20 and maximum 100 gives false.
   */
  private boolean canIncrement()
  {
    BoundedRangeModel model = this.scrollBar.getModel();
    int guardState = FlexibleScrollBar.getGuardState();

    int canInc = model.getValue() + model.getExtent();
    if (guardState != 0)
      canInc = canInc < model.getMaximum() ? 1 : 0;

    return (canInc & 1) != 0;
  }


  /**
   * Under a nonzero guard state this is true only when the minimum is below the value, so a value
   * at the minimum disables the decrement arrow.
   */
  private boolean canDecrement()
  {
    int guardState = FlexibleScrollBar.getGuardState();
    BoundedRangeModel model = this.scrollBar.getModel();
    int canDecr = model.getMinimum();
    if (guardState != 0)
      canDecr = canDecr < model.getValue() ? 1 : 0;

    return (canDecr & 1) != 0;
  }
}
