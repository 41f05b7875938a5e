package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import feature.font.FontType;

/**
 * Push button drawn as a two-tone gradient frame with an optional LED at one side. The colours of
 * the normal, rollover, selected and pressed states, the rounded corners and the label are all
 * settable; {@link MosaicPanelUI} paints it through the static accessors.
 */
public class LedButton extends JPanel {

	/** LED and corner positions. */
	public static final int LEFT = SwingConstants.LEFT;
	public static final int RIGHT = SwingConstants.RIGHT;

	/** Text colour of an enabled button that has none set. */
	public static final Color TEXT_COLOR = Color.WHITE;
	/** Text colour of a disabled or inactive button that has none set. */
	public static final Color INACTIVE_TEXT_COLOR = Color.GRAY;

	private final CopyOnWriteArrayList<ActionListener> listeners = new CopyOnWriteArrayList<>();
	private final ActionListener pushListener = this::firePushed;
	private String text;
	private Image image;
	private int imageTextGap = 4;
	private int textOffset;
	private DelayedRepainter decoration;
	private FontType fontType;
	private Font labelFont;

	private boolean led = true;
	private int ledPosition = LEFT;
	private Color ledColor = new Color(0, 200, 0);
	private Color ledOutlineColor;
	private Color borderColor;
	private Color selectedBorderColor;
	private int ledSpacing = 4;
	private int ledOffset;
	private int ledRadius = 7;

	private Color topColor = new Color(90, 90, 90);
	private Color bottomColor = new Color(60, 60, 60);
	private Color selectedTopColor = new Color(110, 110, 110);
	private Color selectedBottomColor = new Color(80, 80, 80);
	private Color rolloverTopColor = new Color(105, 105, 105);
	private Color rolloverBottomColor = new Color(75, 75, 75);
	private Color pressedColor = new Color(40, 40, 40);
	private Color textColor;
	private Color inactiveTextColor = Color.GRAY;
	private Color rolloverTextColor;

	private boolean topLeftRounded = true;
	private boolean topRightRounded = true;
	private boolean bottomLeftRounded = true;
	private boolean bottomRightRounded = true;
	private boolean rightEdgeVisible = true;
	private boolean flat;

	private boolean selected;
	private boolean pressed;
	private boolean rollover;
	private boolean mouseOver;
	private boolean highlighted;
	private boolean inactive;

	public LedButton() {
		this(null);
	}

	public LedButton(String text) {
		this.text = text;
		setOpaque(false);
		LedButtonMouseListener mouse = new LedButtonMouseListener(this);
		addMouseListener(mouse);
		setUI(new MosaicPanelUI(this, mouse));
	}

	public void addActionListener(ActionListener l) {
		listeners.addIfAbsent(l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.remove(l);
	}

	private void firePushed(ActionEvent e) {
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}

	public void setText(String text) {
		this.text = text;
		revalidate();
		repaint();
	}

	public String getText() {
		return text;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	/** Shows a hint: the icon beside the text, gap pixels apart, and the hint text as tooltip. */
	public void setHint(javax.swing.Icon icon, int gap, String hint) {
		Image hintImage = null;
		if (icon != null && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(icon.getIconWidth(), icon.getIconHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = img.createGraphics();
			icon.paintIcon(this, g, 0, 0);
			g.dispose();
			hintImage = img;
		}
		this.imageTextGap = Math.max(0, gap);
		setToolTipText(hint);
		setImage(hintImage);
		revalidate();
	}

	public void setDecoration(DelayedRepainter decoration) {
		this.decoration = decoration;
		repaint();
	}

	public void setFontType(FontType fontType) {
		this.fontType = fontType;
		labelFont = fontType == null ? null : fontType.font();
		revalidate();
		repaint();
	}

	public FontType getFontType() {
		return fontType;
	}

	/** Font of the label: the font type's font, or the component font. */
	public Font getLabelFont() {
		return labelFont != null ? labelFont : getFont();
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isInactive() {
		return inactive;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
		repaint();
	}

	/** Switches the LED on (selected) or off. */
	public void setLit(boolean lit) {
		selected = lit;
		repaint();
	}

	public boolean isLit() {
		return selected;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	/** Colours of the upper and lower half of the frame. */
	public void setLedColors(Color top, Color bottom) {
		topColor = top;
		bottomColor = bottom;
		selectedTopColor = top.brighter();
		selectedBottomColor = bottom.brighter();
		repaint();
	}

	/** Colours of the upper and lower half of the frame, kept as given in every state but hover. */
	public void setBackgroundColors(Color top, Color bottom) {
		topColor = top;
		bottomColor = bottom;
		repaint();
	}

	/** Colours of the frame while the button is selected (has the focus). */
	public void setFocusColors(Color top, Color bottom) {
		selectedTopColor = top;
		selectedBottomColor = bottom;
		repaint();
	}

	/** One colour for both halves of the frame while the button is selected (lit). */
	public void setSelectedBackground(Color color) {
		setFocusColors(color, color);
	}

	/**
	 * Outline colours of the frame when the button is off and when it is lit; null keeps the
	 * colour derived from the frame's fill.
	 */
	public void setBorderColors(Color normal, Color selected) {
		borderColor = normal;
		selectedBorderColor = selected;
		repaint();
	}

	/** Colour of the ring drawn around the LED; null draws it black when lit and grey otherwise. */
	public void setOutlineColor(Color color) {
		ledOutlineColor = color;
		repaint();
	}

	/** Colour of the frame while the button is pressed. */
	public void setArmedColor(Color color) {
		setPressedColor(color);
	}

	/** Colour of the label. */
	public void setForegroundColor(Color color) {
		setTextColor(color);
	}

	public void setLedColor(Color color) {
		ledColor = color;
		repaint();
	}

	public void setTextColor(Color color) {
		textColor = color;
		repaint();
	}

	public void setInactiveTextColor(Color color) {
		inactiveTextColor = color;
		repaint();
	}

	public void setRolloverTextColor(Color color) {
		rolloverTextColor = color;
		repaint();
	}

	public void setPressedColor(Color color) {
		pressedColor = color;
		repaint();
	}

	/** One colour for both halves while the mouse is over the button. */
	public void setHoverColor(Color color) {
		setHoverColors(color, color);
	}

	public void setHoverColors(Color top, Color bottom) {
		rolloverTopColor = top;
		rolloverBottomColor = bottom;
		repaint();
	}

	/** A flat button has no LED. */
	public void setFlat(boolean flat) {
		this.flat = flat;
		led = !flat;
		repaint();
	}

	public void setLedPosition(int position) {
		ledPosition = position;
		repaint();
	}

	public void setLedSpacing(int spacing) {
		ledSpacing = spacing;
		revalidate();
	}

	public void setLedOffset(int offset) {
		ledOffset = offset;
		repaint();
	}

	public void setLedRadius(int radius) {
		ledRadius = radius;
		repaint();
	}

	/** Back to the default LED geometry, switched off. */
	public void resetLed() {
		ledSpacing = 4;
		ledOffset = 0;
		ledRadius = 7;
		selected = false;
		led = !flat;
		repaint();
	}

	public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		topLeftRounded = topLeft;
		topRightRounded = topRight;
		bottomLeftRounded = bottomLeft;
		bottomRightRounded = bottomRight;
		repaint();
	}

	public void setRightEdgeVisible(boolean visible) {
		rightEdgeVisible = visible;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		FontMetrics fm = getFontMetrics(getLabelFont());
		int w = 12 + (text == null ? 0 : fm.stringWidth(text));
		if (image != null) {
			w += image.getWidth(null) + imageTextGap;
		}
		if (led) {
			w += ledRadius + 2 * ledSpacing;
		}
		if (decoration != null) {
			w += decoration.getWidth();
		}
		int h = Math.max(fm.getHeight() + 6, image == null ? 0 : image.getHeight(null) + 4);
		return new Dimension(w, h);
	}

	// Accessors read by the painter and the mouse listener.

	static ActionListener getPushListener(LedButton b) {
		return b.pushListener;
	}

	static void setPressedState(LedButton b, boolean value) {
		b.pressed = value;
	}

	static void setRolloverState(LedButton b, boolean value) {
		b.rollover = value;
	}

	static void setMouseOverState(LedButton b, boolean value) {
		b.mouseOver = value;
	}

	/** The delayed decoration keeps repainting only while the mouse is away from the button. */
	static boolean isRepaintAllowed(LedButton b) {
		return b.isShowing() && !b.mouseOver;
	}

	static boolean isSelected(LedButton b) {
		return b.selected;
	}

	static boolean isRollover(LedButton b) {
		return b.rollover;
	}

	static boolean isHighlighted(LedButton b) {
		return b.highlighted;
	}

	static boolean hasLed(LedButton b) {
		return b.led;
	}

	static int getLedPosition(LedButton b) {
		return b.ledPosition;
	}

	/** The side across from the given LED side. */
	static int oppositeSide(LedButton b, int side) {
		return side == LEFT ? RIGHT : LEFT;
	}

	static Color getLedColor(LedButton b) {
		return b.ledColor;
	}

	/** The LED ring colour: the one set, else black when lit and grey otherwise. */
	static Color getLedOutlineColor(LedButton b) {
		if (b.ledOutlineColor != null) {
			return b.ledOutlineColor;
		}
		return b.selected ? Color.BLACK : Color.GRAY;
	}

	static Color getTopColor(LedButton b) {
		return b.topColor;
	}

	static Color getBottomColor(LedButton b) {
		return b.bottomColor;
	}

	static Color getSelectedTopColor(LedButton b) {
		return b.selectedTopColor;
	}

	static Color getSelectedBottomColor(LedButton b) {
		return b.selectedBottomColor;
	}

	static Color getRolloverTopColor(LedButton b) {
		return b.rolloverTopColor;
	}

	static Color getRolloverBottomColor(LedButton b) {
		return b.rolloverBottomColor;
	}

	static Color getSelectedRolloverTopColor(LedButton b) {
		return b.rolloverTopColor.brighter();
	}

	static Color getSelectedRolloverBottomColor(LedButton b) {
		return b.rolloverBottomColor.brighter();
	}

	static Color getPressedTopColor(LedButton b) {
		return b.pressedColor;
	}

	static Color getPressedBottomColor(LedButton b) {
		return b.pressedColor;
	}

	/** Outline of the idle frame: the colour set, else a darker step of the bottom colour. */
	static Color getBorderColor(LedButton b) {
		return b.borderColor != null ? b.borderColor : b.bottomColor.darker();
	}

	/** Outline of the lit frame: the colour set, else a darker step of the selected top colour. */
	static Color getSelectedBorderColor(LedButton b) {
		return b.selectedBorderColor != null ? b.selectedBorderColor : b.selectedTopColor.darker();
	}

	static Color getTextColor(LedButton b) {
		return b.textColor;
	}

	static Color getInactiveTextColor(LedButton b) {
		return b.inactiveTextColor;
	}

	static Color getRolloverTextColor(LedButton b) {
		return b.rolloverTextColor;
	}

	static String getLabelText(LedButton b) {
		return b.decoration == null ? b.text : b.decoration.textSupplier(b.text).get();
	}

	static Image getImage(LedButton b) {
		return b.image;
	}

	static int getImageTextGap(LedButton b) {
		return b.imageTextGap;
	}

	static int getTextOffset(LedButton b) {
		return b.textOffset;
	}

	static DelayedRepainter getDecoration(LedButton b) {
		return b.decoration;
	}

	static Font resolveFont(LedButton b, Font font) {
		return font != null ? font : b.getFont();
	}

	static boolean isMultiline(LedButton b, String text) {
		return text != null && text.indexOf('\n') >= 0;
	}

	static String[] splitLines(LedButton b, String text) {
		return text == null ? new String[] { "" } : text.split("\n");
	}

	static boolean isTopLeftRounded(LedButton b) {
		return b.topLeftRounded;
	}

	static boolean isTopRightRounded(LedButton b) {
		return b.topRightRounded;
	}

	static boolean isBottomLeftRounded(LedButton b) {
		return b.bottomLeftRounded;
	}

	static boolean isBottomRightRounded(LedButton b) {
		return b.bottomRightRounded;
	}

	static boolean isTopRoundedAt(LedButton b, int side) {
		return side == LEFT ? b.topLeftRounded : b.topRightRounded;
	}

	static boolean isBottomRoundedAt(LedButton b, int side) {
		return side == LEFT ? b.bottomLeftRounded : b.bottomRightRounded;
	}

	static boolean isRightEdgeVisible(LedButton b) {
		return b.rightEdgeVisible;
	}
}
