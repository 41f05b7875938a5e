package com.ib.jolt.gui.components.scroll;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

@DontObfuscate
/**
 * Improved scroll bar: flexible with left/center/right area and smaller thumb width.<br>
 * Can be used as horizontal or vertical scroll bar.
 */
public final class FlexibleScrollBar extends JPanel {

	/** The parts of the bar that have their own color. */
	public enum ColoredPart { BACKGROUND, CENTER, LEFT, RIGHT, THUMB, THUMB_LINE }

	/** Which end of the slider is being dragged. */
	public enum Thumb { NONE, LEFT, RIGHT }

	/** How a drag changed the slider's extent. */
	public enum Resize { NONE, INCREASE, DECREASE }

	/** Hears about slider moves and resizes and model value changes. */
	public interface Listener {
		void onValueChanged(boolean valueIsAdjusting);
		void onSliderResized(Thumb src, Resize resize);
		void onSliderMoved();
	}

	private final BoundedRangeModel model;
	/** Colors of the various components of the scroll bar */
	private final Color[] colors = new Color[ColoredPart.values().length];
	/** The last value of the model; used to determine whether the model value changed in {@link #checkForValueChange()} */
	private final AtomicInteger lastValue = new AtomicInteger();
	/** External listeners */
	private final ListenerList listeners = new ListenerList(null);
	/** This change listener keeps the UI in sync with the model */
	private final ChangeListener changeListener = new ValueChangeHandler(this);

	/** If true, the thumbs can be dragged to change the extent */
	private boolean flexible = true;
	/** If true the scroll bar is vertical; otherwise it is horizontal */
	private boolean vertical;

	/** Half the width of a thumb, in pixels */
	private static final int THUMB_INSET = 2;

	/** Twice the thumb inset, in pixels */
	private static final int DOUBLE_INSET = 4;

	/** The minimum width of the center area of the scroll bar, in pixels */
	protected int getMinimumCenterWidth() {
		return 4;
	}

	/** The smallest allowed position of the right thumb, in pixels */
	private static final int MIN_THUMB_GAP = 6;

	private static final int UNIT_STEP = 1;

	/** Total length of the track */
	private int trackLength;

	/**
	 * The screen coordinate of where the user pressed the mouse or last moved the thumb.<br>
	 * On subsequent mouse drag, the screen offset is compared to this position to update the model.
	 */
	private int pressOffset;
	private int thumbStart;
	private int thumbEnd;
	/** The start position of the thumb at the start of a drag sequence. */
	private int dragStartThumbStart;
	/** The end position of the thumb at the start of a drag sequence. */
	private int dragStartThumbEnd;
	/** Saved mouse cursor, when going from a different cursor to indicate draggability, and back again. */
	private Cursor savedCursor;
	/** True if the user is dragging the thumb */
	private boolean dragging;
	/** True if the thumb was moved by centering it on the mouse. */
	private boolean valueChanging;
	/** True if the mouse button is pressed. */
	private boolean mousePressed;
	/** True if the center area of the thumb was pressed. */
	private boolean thumbSelected;
	/** The particular thumb currently selected for dragging */
	private Thumb selectedThumb;

	public FlexibleScrollBar(boolean vertical, BoundedRangeModel model) {
		// A null layout is used; the bar lays out its own parts in paint.
		super(null);
		this.model = model;
		this.vertical = vertical;
		setColor(ColoredPart.BACKGROUND, Color.LIGHT_GRAY);
		setColor(ColoredPart.LEFT, Color.DARK_GRAY);
		setColor(ColoredPart.CENTER, Color.GRAY);
		setColor(ColoredPart.RIGHT, Color.DARK_GRAY);
		setColor(ColoredPart.THUMB, Color.LIGHT_GRAY);
		setColor(ColoredPart.THUMB_LINE, Color.BLACK);

		this.model.addChangeListener(changeListener);
		addMouseListener(new PressHandler(this));
		addMouseMotionListener(new DragHandler(this));
	}

	public void addListener(Listener listener) { listeners.add(listener); }

	public void removeListener(Listener listener) { listeners.remove(listener); }

	public boolean isVertical() { return vertical; }
	/**
	 * This can be used to change between vertical and horizontal at run time. 
	 * After changing the orientation, the {@link #setBounds} method should be called.
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/** Returns the model. */
	public BoundedRangeModel getModel() { return model; }

	public boolean isFlexible() { return flexible; }

	/**
	 * Changes whether the scroll bar is flexible or not. When the scroll bar is flexible, dragging a thumb changes the thumb width
	 * and clicking on the track centers the thumb on the mouse; when false, clicking on the track pages the thumb instead.
	 */
	public void setFlexible(boolean flexible) { this.flexible = flexible; }

	/** Sets the color of the given part of the scroll bar; a {@code null} part is ignored. */
	public void setColor(ColoredPart part, Color color) {
		if (part == null)  return;
		colors[part.ordinal()] = color;
		// The repaint is skipped while the bar is not showing; painting reads the colours afresh
		// anyway.
		if (!isShowing())  return;
		repaint();
	}

	/** Returns the color of the given part of the scroll bar; {@code null} returns the background color. */
	public Color getColor(ColoredPart part) { return colors[(part != null ? part : ColoredPart.BACKGROUND).ordinal()]; }

	protected void onMousePressed(MouseEvent e) {
		if (!isEnabled())  return;
		mousePressed = true;
		updateSelectedParts(e);
		updateSliderValues(e, false);
	}

	protected void onMouseMoved(MouseEvent e) {
		if (!isEnabled())  return;
		updateCursor(e);
	}

	protected void onMouseReleased() {
		if (!isEnabled())  return;
		if (!mousePressed)  return;
		mousePressed = false;
		// A centring click reports a move; a drag reports a move or a resize; a plain click on a
		// non-flexible bar reports a page move.
		if (valueChanging) {
			listeners.onSliderMoved();
			valueChanging = false;
			if (dragging)  setDragging(false);
		}
		else if (dragging) {
			setDragging(false);
			if (!flexible) {
				listeners.onSliderMoved();
			}
			else if (selectedThumb != Thumb.NONE) {
				// Positive means the thumb grew: the left thumb moved toward the start, or the
				// right thumb moved toward the end.
				int extentChange = selectedThumb == Thumb.LEFT ? (dragStartThumbStart - thumbStart) : (thumbEnd - dragStartThumbEnd);
				Resize r = extentChange > 0 ? Resize.INCREASE : (extentChange < 0 ? Resize.DECREASE : Resize.NONE);
				listeners.onSliderResized(selectedThumb, r);
			}
			else if (thumbSelected) {
				listeners.onSliderMoved();
			}
		}
		else if (!flexible) {
			listeners.onSliderMoved();
		}
		repaint();
	}

	protected void onMouseDragged(MouseEvent e) {
		if (!isEnabled())  return;

		if (!dragging) {
			// The thumb positions are captured on the first drag event only, so the release
			// handler can compare them with the final positions.
			dragStartThumbStart = thumbStart;
			dragStartThumbEnd = thumbEnd;
			setDragging(true);
		}
		updateSliderValues(e, true);
	}

	/** Updates the track length and the thumb position for the new size. */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// trackLength must be set before the thumb is recomputed, because both conversions divide
		// by the screen length derived from it.
		trackLength = vertical ? height : width;
		updateThumbPositionFromModel();
		super.setBounds(x, y, width, height);
	}

	/** {@inheritDoc} */
	@Override
	public void paint(Graphics g) {
		Dimension size = getSize();
		int width = size.width;
		int height = size.height;

		if (vertical) {
			// Draw the whole track in the BACKGROUND color
			g.setColor(getColor(ColoredPart.BACKGROUND));
			g.fillRect(0, 0, width, height);
			// Draw the left part of the thumb
			g.setColor(getColor(ColoredPart.LEFT));
			g.fillRect(0, 0, width, thumbStart - THUMB_INSET);
			// Draw the center part of the thumb
			g.setColor(getColor(ColoredPart.CENTER));
			g.fill3DRect(0, thumbStart + THUMB_INSET, width, thumbEnd - thumbStart - DOUBLE_INSET, !mousePressed);
			// Draw the right part of the thumb
			g.setColor(getColor(ColoredPart.RIGHT));
			g.fillRect(0, thumbEnd + THUMB_INSET, width, trackLength - thumbEnd - THUMB_INSET);
			// Draw the THUMB
			g.setColor(getColor(ColoredPart.THUMB));
			// The thumb is drawn raised unless it is the one currently pressed.
			g.fill3DRect(0, thumbStart - THUMB_INSET, width, THUMB_INSET * 2 + 1, !mousePressed || selectedThumb != Thumb.LEFT);
			g.fill3DRect(0, thumbEnd - THUMB_INSET, width, THUMB_INSET * 2 + 1, !mousePressed || selectedThumb != Thumb.RIGHT);
			// Draw separating lines
			g.setColor(getColor(ColoredPart.THUMB_LINE));
			g.drawLine(1, thumbStart, width - 1, thumbStart);
			g.drawLine(1, thumbEnd, width - 1, thumbEnd);
			return;
		}

		// Draw the whole track in the BACKGROUND color
		g.setColor(getColor(ColoredPart.BACKGROUND));
		g.fillRect(0, 0, width, height);
		// Draw the left part of the thumb
		g.setColor(getColor(ColoredPart.LEFT));
		g.fillRect(0, 0, thumbStart - THUMB_INSET, height);
		// Draw the center part of the thumb
		g.setColor(getColor(ColoredPart.CENTER));
		g.fill3DRect(thumbStart + THUMB_INSET, 0, thumbEnd - thumbStart - DOUBLE_INSET, height, !mousePressed);
		// Draw the right part of the thumb
		g.setColor(getColor(ColoredPart.RIGHT));
		g.fillRect(thumbEnd + THUMB_INSET, 0, trackLength - thumbEnd - THUMB_INSET, height);
		// Draw the THUMB
		g.setColor(getColor(ColoredPart.THUMB));
		g.fill3DRect(thumbStart - THUMB_INSET, 0, THUMB_INSET * 2 + 1, height, !mousePressed || selectedThumb != Thumb.LEFT);
		g.fill3DRect(thumbEnd - THUMB_INSET, 0, THUMB_INSET * 2 + 1, height, !mousePressed || selectedThumb != Thumb.RIGHT);
		// Draw separating lines
		g.setColor(getColor(ColoredPart.THUMB_LINE));
		g.drawLine(thumbStart, 0 + 1, thumbStart, height - 1);
		g.drawLine(thumbEnd, 0 + 1, thumbEnd, height - 1);
	}

	private boolean updateSliderValues(int mouse, boolean movingMouse) {
		int newStart = thumbStart;
		int newEnd = thumbEnd;
		int maxEnd = trackLength - THUMB_INSET;
		// A negative width means the thumb width is not kept when clamping
		int thumbWidth = thumbEnd - thumbStart;
		boolean onThumb = selectedThumb != Thumb.NONE;

		boolean moveThumb = flexible ? !onThumb : (thumbSelected || onThumb);

		if (moveThumb) {
			int delta;
			if (flexible && !thumbSelected) {
				// Center the thumb on the mouse position
				delta = mouse - (thumbEnd + thumbStart) / 2;
				valueChanging = true;
			} else {
				// Move the thumb by the distance from the last mouse position
				delta = mouse - pressOffset;
			}
			// No update when nothing moved or the thumb already touches the edge it would move
			// toward; returning false suppresses the listener notification.
			if (delta == 0)  return false;
			if (delta < 0 && thumbStart <= THUMB_INSET)  return false;
			if (delta > 0 && thumbEnd >= maxEnd)  return false;
			// pressOffset advances only when the thumb actually moves, so the next drag delta is
			// measured from the last applied position.
			pressOffset = mouse;
			newStart = thumbStart + delta;
			newEnd = newStart + thumbWidth;
		}
		else if (!flexible) {
			// A click on the track before or after the thumb pages the thumb backward or forward
			if (!movingMouse) {
				if (mouse < thumbStart) {
					newStart -= thumbWidth;
					newEnd -= thumbWidth;
				} else {
					newStart += thumbWidth;
					newEnd += thumbWidth;
				}
			}
		}
		else if (movingMouse) {
			// Update the width of a thumb the user dragged
			if (selectedThumb == Thumb.LEFT) {
				// Stops the left thumb from moving right past the minimum centre width: with the
				// end at 60, positions of 56 and above are ignored.
				if (mouse > newStart && mouse >= newEnd - getMinimumCenterWidth()) {
					return false;
				}
				newStart = mouse;
				if (newStart > maxEnd - DOUBLE_INSET) {
					newStart = maxEnd - DOUBLE_INSET;
				}
			} else {
				if (mouse < newEnd && mouse <= newStart + getMinimumCenterWidth()) {
					return false;
				}
				newEnd = mouse;
				// Keeps the right thumb from being dragged to the very start of the track.
				if (newEnd < MIN_THUMB_GAP) {
					newEnd = MIN_THUMB_GAP;
				}
			}
			// -1 marks a resize, so the clamping below moves only the edge that crosses the limit
			// instead of preserving the old width.
			thumbWidth = -1;
		}

		// Keep the thumb inside the track
		if (newStart < THUMB_INSET) {
			newStart = THUMB_INSET;
			newEnd = thumbWidth < 0 ? newEnd : (newStart + thumbWidth);
		}
		if (newEnd > maxEnd) {
			newEnd = maxEnd;
			newStart = thumbWidth < 0 ? newStart : (newEnd - thumbWidth);
		}
		thumbStart = newStart;
		thumbEnd = newEnd;
		updateModelValues();
		return true;
	}

	/**
	 * Sets the model according to the UI's current position. Reverse of {@link #updateThumbPositionFromModel()}.
	 */
	private void updateModelValues() {
		int startValue = screenToModel(thumbStart - THUMB_INSET);
		int extentValue;
		// The width of the thumb changes only while a thumb of a flexible scroll bar is dragged
		if (flexible && !thumbSelected && selectedThumb != Thumb.NONE) {
			// Extent changes only while a thumb of a flexible bar is dragged; moving or paging
			// keeps the model's extent.
			extentValue = screenToModel(thumbEnd - thumbStart);
		} else {
			extentValue = model.getExtent();
		}
		model.removeChangeListener(changeListener);
		lastValue.set(startValue);
		// The change listener is detached around this call so the model's own event does not
		// re-derive the thumb from the rounded model values and make it jump while dragging.
		// lastValue is set first so a later model event carrying this same value does not notify
		// listeners a second time.
		model.setRangeProperties(startValue, extentValue, model.getMinimum(), model.getMaximum(), dragging);
		model.addChangeListener(changeListener);

		repaint();
	}

	/** Updates the UI to match the current value of the model. Reverse of {@link #updateModelValues()}. */
	private void updateThumbPositionFromModel() {
		// The offset maps value 0 to pixel 2. Example: track 104 gives a screen length of 100, and
		// with maximum 1000, value 250 and extent 400, the thumb spans 27..127.
		thumbStart = modelToScreen(model.getValue()) + THUMB_INSET;
		thumbEnd = modelToScreen(model.getExtent()) + thumbStart;
	}

	/** The area of the scroll bar used by the slider thumb, in pixels */
	private double getScreenLength() { return trackLength - DOUBLE_INSET; }

	/** Selects parts of the scroll bar when the user presses the mouse, based on the position of the mouse and the coordinates of the slider */
	private void updateSelectedParts(MouseEvent e) {
		int position = pressOffset = getMousePosition(e);

		boolean b;
		// The centre counts as selected only for an extent above 1 and a position strictly clear
		// of both thumbs by one extra pixel: with a thumb at 20..60, positions 24..56.
		if (model.getExtent() <= 1) {
			b = false;
		} else if (position <= thumbStart + THUMB_INSET + 1) {
			b = false;
		} else {
			b = position < thumbEnd - THUMB_INSET - 1;
		}

		thumbSelected = b;
		selectedThumb = getThumb(position);
	}

	/** Notifies listeners of the new value if the mouse has moved the value. */
	private void updateSliderValues(MouseEvent e, boolean fromDrag) {
		if (!updateSliderValues(getMousePosition(e), fromDrag)) {
			return;
		}

		listeners.onValueChanged(true);
	}

	private void setDragging(boolean value) {
		dragging = value;
		// Detached for the same reason as in updateModelValues: toggling the adjusting flag fires
		// a change event that would otherwise re-sync the thumb mid-gesture.
		model.removeChangeListener(changeListener);
		model.setValueIsAdjusting(dragging);
		model.addChangeListener(changeListener);
	}

	/** Must be run after the UI value has been changed. If the model's value has changed, fires a notification to listeners. */
	private void checkForValueChange() {
		int value = model.getValue();
		// Notifies only when the value actually differs from the last one seen, passing the
		// model's adjusting flag along.
		if (lastValue.getAndSet(value) == value) {
			return;
		}
		listeners.onValueChanged(model.getValueIsAdjusting());
	}

	/** @return the model value, given a screen position */
	private int screenToModel(int screenValue) { return round(screenValue / getScreenLength() * model.getMaximum()); }

	/** @return a screen position, given a model value */
	private int modelToScreen(int modelValue) { return round(modelValue * getScreenLength() / model.getMaximum()); }

	/** Returns the position on the bar where the user pressed the mouse. For horizontal, this is X; for vertical, this is Y. */
	private int getMousePosition(MouseEvent e) { return vertical ? e.getY() : e.getX(); }

	/** Returns the thumb at the given mouse position, or {@code NONE}. */
	private Thumb getThumb(int mouse) {
		// The left thumb is tested first, so it wins where the two ranges overlap. Each range is 5
		// pixels, matching the width painted for a thumb.
		if (thumbStart - THUMB_INSET <= mouse && mouse <= thumbStart + THUMB_INSET) {
			return Thumb.LEFT;
		}
		if (thumbEnd - THUMB_INSET > mouse) {
			return Thumb.NONE;
		}
		if (mouse <= thumbEnd + THUMB_INSET) {
			return Thumb.RIGHT;
		}
		return Thumb.NONE;
	}

	/** Changes the mouse cursor depending on which part of the scroll bar the user is hovering over. */
	private void updateCursor(MouseEvent e) {
		Thumb thumb = getThumb(getMousePosition(e));

		if (flexible && thumb != Thumb.NONE) {
			// The original cursor is saved once on entering a thumb and restored once on leaving.
			// Without this guard, moving across the thumb would save the resize cursor itself.
			if (savedCursor != null)  return;
			savedCursor = getCursor();
			int spanType;
			switch (thumb) {
				case LEFT: spanType = vertical ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR; break;
				case RIGHT: spanType = vertical ? Cursor.S_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR; break;
				default: spanType = Cursor.DEFAULT_CURSOR; break;
			}
			setCursor(Cursor.getPredefinedCursor(spanType));
			return;
		}

		if (savedCursor == null)  return;
		setCursor(savedCursor);
		savedCursor = null;
	}

	private static int round(double value) { return (int)Math.round(value); }

	/** Called by the change handler to update the thumb position from the model. */
	static void syncThumbFromModel(FlexibleScrollBar bar) {
		bar.updateThumbPositionFromModel();
	}

	/** Called by the change handler to notify listeners if the model value changed. */
	static void notifyIfValueChanged(FlexibleScrollBar bar) {
		bar.checkForValueChange();
	}

	//region Guards...
    private static int guardState;

    static {
        // The static initializer makes the state nonzero, so getBlockOffset returns 0 unless
        // setGuardState(0) is called later.
        if (getGuardState() == 0) {
            setGuardState(79);
        }
    }

    public static void setGuardState(int state) {
        guardState = state;
    }

    public static int getGuardState() {
        return guardState;
    }

    public static int getBlockOffset() {
        if (getGuardState() == 0) {
            return 20;
        }
        return 0;
    }
    //endregion Guards.
}
