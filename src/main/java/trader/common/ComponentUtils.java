/*
 * Static helpers that scale pixel sizes and fonts, build borders, gaps and transparent panels, set
 * sizes and alignment, walk component trees and bind keys and listeners for the Swing windows.
 * Sizes scale by the ratio of a font's size to a 12-point reference. Font helpers all go through
 * base, sized and offset, so a null font falls back to the look and feel's label font. Three
 * pieces of state are shared: HOT_LIST holds the components that refreshFont(Font) updates,
 * WINDOWS holds the windows getMainWindow falls back to, and paintingEnabled decides whether the
 * refresh helpers repaint. Enter and Escape bindings go under fixed action names, so a later
 * binding in the same window replaces an earlier one.
 */
package trader.common;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

/** Static helpers that build, style, size and lay out the Swing components of the windows. */
public final class ComponentUtils
{
	/** Font size the pixel constants are designed for; sizes scale with the ratio to it. */
	private static final float REFERENCE_SIZE = 12f;
	/**
	 * Base spacing in pixels, not scaled to the font; the gaps, struts and empty borders below are
	 * multiples of it, e.g. createSectionGap is 3 × 5 = 15 pixels high.
	 */
	private static final int GAP_PX = 5;
	/**
	 * Action-map names for the Escape and Enter bindings. A window's root pane uses one name per
	 * key, so binding a second default or cancel action replaces the first instead of adding to
	 * it.
	 */
	private static final String CANCEL_KEY = "ComponentUtils.cancel";
	private static final String DEFAULT_KEY = "ComponentUtils.default";

	/**
	 * These are shared instances of mutable Dimension and Insets objects, so callers must treat
	 * them as read-only; defaultInsets returns a copy that may be changed.
	 */
	public static final Dimension DEFAULT_GAP = new Dimension( GAP_PX, GAP_PX );
	public static final Dimension GAP = new Dimension( GAP_PX, GAP_PX );
	public static final Dimension GAP_SIZE = new Dimension( GAP_PX, GAP_PX );
	public static final Dimension H_GAP = new Dimension( GAP_PX, 0 );
	public static final Dimension V_GAP = new Dimension( 0, GAP_PX );
	public static final Dimension SEPARATOR_SIZE = new Dimension( 2 * GAP_PX, 2 * GAP_PX );
	public static final Insets DEFAULT_INSETS = new Insets( 2, 2, 2, 2 );
	public static final Insets GRID_INSETS = new Insets( 2, 4, 2, 4 );
	public static final Insets TIGHT_INSETS = new Insets( 0, 0, 0, 0 );
	/**
	 * ERROR_BACKGROUND and INVALID_COLOR are the same colour, and VALID_COLOR and VALID_BACKGROUND
	 * are both plain white.
	 */
	public static final Color ERROR_BACKGROUND = new Color( 255, 210, 210 );
	public static final Color ERROR_COLOR = new Color( 255, 170, 170 );
	public static final Color INVALID_COLOR = ERROR_BACKGROUND;
	public static final Color VALID_COLOR = Color.WHITE;
	public static final Color VALID_BACKGROUND = Color.WHITE;
	public static final Color HIGHLIGHT_COLOR = new Color( 255, 250, 200 );
	public static final Color INACTIVE_BACKGROUND = new Color( 236, 236, 236 );
	/** Size step of a header font relative to its base font (see {@link #deriveFont(Font, int)}). */
	public static final int HEADER_FONT_STYLE = 1;

	/** Hand cursor over a clickable label; a click is passed on to the parent that handles it. */
	public static final MouseListener clickListener = new MouseAdapter()
	{
		// The hand cursor is set on entry and reset on exit, so it shows only while the pointer is
		// over a component that carries this listener.
		@Override
		public void mouseEntered( MouseEvent e )
		{
			e.getComponent().setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		}

		@Override
		public void mouseExited( MouseEvent e )
		{
			e.getComponent().setCursor( Cursor.getDefaultCursor() );
		}

		@Override
		public void mouseClicked( MouseEvent e )
		{
			// A single listener instance serves every component it is added to, so it works from
			// the event's component rather than from any stored field.
			Component source = e.getComponent();
			// A button is clicked through doClick, which fires its actions. Any other component
			// passes the click to its parent, with the coordinates converted into the parent's
			// space so the parent's listeners see a point inside themselves. A component without a
			// parent drops the click.
			if ( source instanceof AbstractButton )
			{
				( (AbstractButton) source ).doClick();
			}
			else if ( source.getParent() != null )
			{
				source.getParent().dispatchEvent( SwingUtilities.convertMouseEvent( source, e, source.getParent() ) );
			}
		}
	};

	/** Tables whose fonts follow the font settings; weak so closed windows drop out. */
	private static final Set<Component> HOT_LIST = Collections.newSetFromMap( new WeakHashMap<>() );
	/** Windows opened by the application, newest last. */
	private static final Set<Window> WINDOWS = Collections.newSetFromMap( new WeakHashMap<>() );
	/**
	 * Volatile, so a change made on any thread is seen by the next refresh. While it is false,
	 * refresh, revalidateTree and repaint still lay out but make no repaint calls.
	 */
	private static volatile boolean paintingEnabled = true;

	private ComponentUtils()
	{
	}

	// ---- scale and measures

	private static float ratio( Font font )
	{
		// A null font counts as the reference size, so the value is left as it is; a 15-point font
		// gives 15 / 12 = 1.25.
		return font == null ? 1f : font.getSize2D() / REFERENCE_SIZE;
	}

	/** The view wrapped in a layer painted and fed events by the UI. */
	public static <V extends Component> javax.swing.JLayer<V> createLayer( V view, javax.swing.plaf.LayerUI<V> ui )
	{
		return new javax.swing.JLayer<V>( view, ui );
	}

	/** A pixel size designed for the reference font, scaled to the given font. */
	public static int scale( Font font, int value )
	{
		// Rounds to the nearest pixel: a value of 10 at 15 points is 12.5 and becomes 13, and at
		// 11 points it is 9.17 and becomes 9.
		return Math.round( value * ratio( font ) );
	}

	public static int c( Font font, int value )
	{
		return scale( font, value );
	}

	public static int scaledSize( Font font, int value )
	{
		return scale( font, value );
	}

	/** The size scaled to the font, both sides alike. */
	public static java.awt.Dimension scaledSize( Font font, java.awt.Dimension size )
	{
		return new java.awt.Dimension( scale( font, size.width ), scale( font, size.height ) );
	}

	/** Gives the component a preferred width of the value scaled to the font type's font. */
	public static void sizeForFont( Component c, feature.font.FontType type, int width )
	{
		// Only the width changes. The height is whatever getPreferredSize returns now, so a
		// preferred size set earlier keeps its height.
		c.setPreferredSize( new Dimension( scale( type.font(), width ), c.getPreferredSize().height ) );
	}

	public static int scaleToFont( Font font, int value )
	{
		return scale( font, value );
	}

	public static int scaleWidth( Font font, int value )
	{
		return scale( font, value );
	}

	public static int iconSize( Font font, int value )
	{
		// Held at one pixel or more, so a tiny font or a zero value still gives an icon size that
		// can be painted.
		return Math.max( 1, scale( font, value ) );
	}

	public static int scaledIconSize( Font font, int value )
	{
		return iconSize( font, value );
	}

	public static Dimension scaleToFont( Font font, Dimension size )
	{
		return new Dimension( scale( font, size.width ), scale( font, size.height ) );
	}

	public static Dimension scaleDimension( Font font, Dimension size )
	{
		return scaleToFont( font, size );
	}

	public static Dimension scaleSize( Font font, Dimension size )
	{
		return scaleToFont( font, size );
	}

	/** Tells the listener when the component's popup is canceled (Escape) or closed (focus lost). */
	public static void addCancelListener( JComponent component, final PopupListener listener )
	{
		String key = "popupCancel";
		// The Escape binding goes into the WHEN_FOCUSED map, so it fires only while this component
		// itself has focus. Its key name is fixed, so a second call on the same component replaces
		// the Escape action but adds another focus listener.
		component.getInputMap( JComponent.WHEN_FOCUSED ).put( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), key );
		component.getActionMap().put( key, new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				listener.onPopupCanceled();
			}
		} );
		component.addFocusListener( new java.awt.event.FocusAdapter()
		{
			@Override
			public void focusLost( java.awt.event.FocusEvent e )
			{
				// Temporary focus losses, such as another window becoming active, are ignored;
				// only a permanent loss reports the popup as closed.
				if( !e.isTemporary() ) listener.onPopupClosed();
			}
		} );
	}

	/** Gives the field the width, scaled to the font type's font; its height stays as it is. */
	public static void setTextFieldWidth( JComponent field, feature.font.FontType fontType, int width )
	{
		// Falls back to the field's own font when the font type or its font is null. If neither is
		// available, the width is used unscaled.
		Font font = fontType != null && fontType.font() != null ? fontType.font() : field.getFont();
		Dimension size = field.getPreferredSize();
		field.setPreferredSize( new Dimension( font == null ? width : scale( font, width ), size.height ) );
	}

	/** Widens a component's preferred size by the factor. */
	public static void scaleWidth( JComponent component, double factor )
	{
		Dimension size = component.getPreferredSize();
		// Rounded to the nearest pixel: a width of 101 with factor 1.5 is 151.5 and becomes 152.
		// The height is kept.
		component.setPreferredSize( new Dimension( (int) Math.round( size.width * factor ), size.height ) );
	}

	/** Width of the given number of average characters in the font. */
	public static int computeWidth( Font font, int chars )
	{
		return getCharWidth( font, chars );
	}

	public static int stringWidth( Font font, int chars )
	{
		return getCharWidth( font, chars );
	}

	/** Width of the text in the font, rounded up. */
	public static int stringWidth( String text, Font font )
	{
		return (int) Math.ceil( getTextWidth( text, font ) );
	}

	public static int textWidth( Font font, int chars )
	{
		return getCharWidth( font, chars );
	}

	/** Width of the given number of digits in the font, as getCharWidth. */
	public static int getTextWidth( Font font, int chars )
	{
		return getCharWidth( font, chars );
	}

	public static int getCharWidth( Font font, int chars )
	{
		// Measures one zero and multiplies it by the count before rounding up, so the result holds
		// that many characters of the zero's width. For example, 7.25 pixels × 10 = 72.5 becomes
		// 73.
		return (int) Math.ceil( getTextWidth( "0", font ) * chars );
	}

	public static double getTextWidth( String text, Font font )
	{
		// A null text or font measures 0, and so do the width helpers built on this method.
		if ( text == null || font == null )
		{
			return 0;
		}
		// The render context has no transform and turns on antialiasing and fractional metrics.
		// Widths therefore come out fractional and do not depend on any component or screen.
		return font.getStringBounds( text, new FontRenderContext( null, true, true ) ).getWidth();
	}

	/** Widest of the given texts in the menu's font. */
	public static int computeWidth( JPopupMenu menu, Set<String> texts )
	{
		// Uses the menu's font, or the look and feel's menu item font when the menu has none. An
		// empty set, or no font at all, gives 0.
		Font font = menu.getFont() != null ? menu.getFont() : UIManager.getFont( "MenuItem.font" );
		int width = 0;
		for ( String text : texts )
		{
			width = Math.max( width, (int) Math.ceil( getTextWidth( text, font ) ) );
		}
		return width;
	}

	public static int horizontalInsets( Insets insets )
	{
		return insets == null ? 0 : insets.left + insets.right;
	}

	public static int verticalInsets( Insets insets )
	{
		return insets == null ? 0 : insets.top + insets.bottom;
	}

	public static Insets defaultInsets()
	{
		// A clone, so the caller may change the result without touching the shared DEFAULT_INSETS.
		return (Insets) DEFAULT_INSETS.clone();
	}

	/** Size of components placed side by side: widths add up, the height is the tallest. */
	public static Dimension combine( Dimension... sizes )
	{
		// Starts from 0 × 0, so 40 × 20 and 30 × 25 give 70 × 25, and no sizes at all give 0 × 0.
		Dimension result = new Dimension();
		for ( Dimension d : sizes )
		{
			result.width += d.width;
			result.height = Math.max( result.height, d.height );
		}
		return result;
	}

	public static Dimension maxSize( Dimension... sizes )
	{
		// Takes the maximum of each side on its own, so the result can be larger than any single
		// input: 40 × 20 and 30 × 25 give 40 × 25.
		Dimension result = new Dimension();
		for ( Dimension d : sizes )
		{
			result.width = Math.max( result.width, d.width );
			result.height = Math.max( result.height, d.height );
		}
		return result;
	}

	public static Dimension ensureWidth( Dimension size, int width )
	{
		// Never narrows, and the height stays the same; withWidth below sets the width whatever it
		// was.
		return new Dimension( Math.max( size.width, width ), size.height );
	}

	public static Dimension withWidth( Dimension size, int width )
	{
		return new Dimension( width, size.height );
	}

	public static String formatBounds( Rectangle r )
	{
		// A 100 × 40 rectangle at 10, 20 is written as [10,20 100x40].
		return r == null ? "null" : "[" + r.x + "," + r.y + " " + r.width + "x" + r.height + "]";
	}

	// ---- fonts

	private static Font base( Font font )
	{
		// Every font helper starts here. A null font becomes the look and feel's label font, or a
		// 12-point plain dialog font when the look and feel has none, so the helpers built on this
		// method never return null.
		if ( font != null )
		{
			return font;
		}
		Font f = UIManager.getFont( "Label.font" );
		return f != null ? f : new Font( Font.DIALOG, Font.PLAIN, (int) REFERENCE_SIZE );
	}

	private static Font sized( Font font, float size )
	{
		// Clamped to one point or more, so an offset such as -2 applied to a 1-point font still
		// gives a usable font.
		return base( font ).deriveFont( Math.max( 1f, size ) );
	}

	private static Font offset( Font font, int delta )
	{
		Font f = base( font );
		// Works from the base font's fractional size: 11.5 points with a delta of 2 gives 13.5
		// points.
		return sized( f, f.getSize2D() + delta );
	}

	/**
	 * A font of another size: a small value (up to 6 points either way) is an offset from the
	 * current size, a larger one a point size.
	 */
	public static Font deriveFont( Font font, int size )
	{
		// For example, 2 on an 11-point font gives 13 points, while 14 gives 14 points. 7 and -7
		// count as sizes, and -7 is then clamped to 1 point by sized.
		return Math.abs( size ) <= 6 ? offset( font, size ) : sized( font, size );
	}

	/** A font the deviation's points larger or smaller than the font; the font's size for none. */
	public static Font deriveFont( Font font, UICommon.ScaleDeviation deviation )
	{
		// A null deviation keeps the size and style, through deriveFont(Font).
		return deviation == null ? deriveFont( font ) : offset( font, deviation.getPoints() );
	}

	public static Font deriveFont( Font font )
	{
		// A new font with the same size and style as the given font, or as the default label font
		// when the font is null.
		return base( font ).deriveFont( base( font ).getStyle() );
	}

	public static Font adjustFont( Font font )
	{
		// Rounds a fractional size to whole points: 11.6 becomes 12 and 11.4 becomes 11.
		return sized( font, Math.round( base( font ).getSize2D() ) );
	}

	// adjusts the font and offsets its size by delta points
	public static Font adjustFont( Font font, int delta )
	{
		// Rounds first and then applies the offset, so 11.6 with a delta of -1 gives 11.
		return offset( adjustFont( font ), delta );
	}

	public static Font adjustSize( Font font, int delta )
	{
		return offset( font, delta );
	}

	public static Font resize( Font font, int delta )
	{
		return offset( font, delta );
	}

	/**
	 * Fixes the component at its preferred size, worked out anew (e.g. for a new font), plus the
	 * extra width and height, so a box layout neither stretches nor shrinks it.
	 */
	public static void resize( Component c, int extraWidth, int extraHeight )
	{
		// Clearing the preferred size first makes getPreferredSize compute it again from the UI
		// and the content. Without this, a size set by an earlier call would grow by the extra
		// amounts on every call.
		c.setPreferredSize( null );
		Dimension size = c.getPreferredSize();
		size = new Dimension( size.width + extraWidth, size.height + extraHeight );
		c.setPreferredSize( size );
		// The maximum is set equal to the preferred size, which is what stops a box layout from
		// stretching the component; the minimum is left as it is.
		c.setMaximumSize( size );
	}

	/** A section title label of the text in the style. */
	public static JLabel createLabel( String text, veldaren.plaf.TitleStyle style )
	{
		return new veldaren.plaf.TitleLabel( text, style );
	}

	public static Font resizeFont( Font font, int delta )
	{
		return offset( font, delta );
	}

	public static Font withSizeOffset( Font font, int delta )
	{
		return offset( font, delta );
	}

	public static Font d( Font font, int delta )
	{
		return offset( font, delta );
	}

	public static Font scaleFont( Font font, int delta )
	{
		return offset( font, delta );
	}

	public static Font deriveSize( Font font, int size )
	{
		return sized( font, size );
	}

	public static Font deriveSizeExact( Font font, int size )
	{
		return sized( font, size );
	}

	public static Font withSize( Font font, int size )
	{
		return sized( font, size );
	}

	public static Font fontOf( Font font, int size )
	{
		return sized( font, size );
	}

	/** The font moved by the deviation's size step. */
	public static Font deriveDeviation( Font font, UICommon.ScaleDeviation deviation )
	{
		// Unlike deriveFont with a deviation, a null deviation here returns the base font itself
		// rather than a derived copy.
		return deviation == null ? base( font ) : offset( font, deviation.getPoints() );
	}

	public static Font scaleFont( Font font, UICommon.ScaleDeviation deviation )
	{
		return deriveDeviation( font, deviation );
	}

	public static Font scaledFont( Font font, UICommon.ScaleDeviation deviation )
	{
		return deriveDeviation( font, deviation );
	}

	public static Font scaleFontWithDeviation( Font font, UICommon.ScaleDeviation deviation )
	{
		return deriveDeviation( font, deviation );
	}

	/** The font at a reference point size, scaled like the given font. */
	public static Font scaledFont( Font font, int size )
	{
		// The size is taken as designed for 12 points: 10 with a 15-point font gives 10 × 1.25 =
		// 12.5 points.
		return sized( font, size * ratio( base( font ) ) );
	}

	/** The font scaled to the screen resolution. */
	public static Font scaleFont( Font font )
	{
		// Multiplies by the screen resolution over 96 dpi: at 144 dpi, a 12-point font becomes 18
		// points.
		return sized( font, base( font ).getSize2D() * screenScale() );
	}

	public static Font scaledFont( Font font )
	{
		return scaleFont( font );
	}

	/** The font with the screen scaling taken out. */
	public static Font unscaledFont( Font font )
	{
		// The inverse of scaleFont on the same screen. Because screenScale is at least 1, this
		// never enlarges a font.
		return sized( font, base( font ).getSize2D() / screenScale() );
	}

	private static float screenScale()
	{
		// A headless environment has no screen resolution to ask for, so the scale is 1 there.
		// Below 96 dpi it is also held at 1, so this scale never shrinks a font.
		if ( GraphicsEnvironment.isHeadless() )
		{
			return 1f;
		}
		return Math.max( 1f, Toolkit.getDefaultToolkit().getScreenResolution() / 96f );
	}

	public static Font withStyle( Font font, int style )
	{
		return base( font ).deriveFont( style );
	}

	public static Font toBold( Font font )
	{
		// ORs BOLD into the current style, so an italic font becomes bold italic.
		return withStyle( font, base( font ).getStyle() | Font.BOLD );
	}

	public static Font deriveBold( Font font )
	{
		return toBold( font );
	}

	public static Font boldFont( Font font )
	{
		return toBold( font );
	}

	public static Font emphasize( Font font )
	{
		return toBold( font );
	}

	public static Font emphasizedFont( Font font )
	{
		return toBold( font );
	}

	public static Font toItalic( Font font )
	{
		return withStyle( font, base( font ).getStyle() | Font.ITALIC );
	}

	public static Font toPlain( Font font )
	{
		// Drops both bold and italic, whatever the font had.
		return withStyle( font, Font.PLAIN );
	}

	public static Font normalize( Font font )
	{
		return toPlain( font );
	}

	public static Font deriveStyledFont( Font font )
	{
		return toBold( font );
	}

	public static Font headerFont( Font font )
	{
		// One point larger, from HEADER_FONT_STYLE, and bold: a 12-point plain font becomes
		// 13-point bold.
		return toBold( offset( font, HEADER_FONT_STYLE ) );
	}

	public static Font primaryFont( Font font )
	{
		return offset( font, 1 );
	}

	public static Font secondaryFont( Font font )
	{
		return offset( font, -1 );
	}

	public static Font labelFont( Font font )
	{
		return toPlain( font );
	}

	public static Font deriveLabelFont( Font font )
	{
		return toPlain( font );
	}

	public static Font toLabelFont( Font font )
	{
		return toPlain( font );
	}

	public static Font hintFont( Font font )
	{
		// One point smaller and italic; the italic is added to the current style, so a bold font
		// stays bold.
		return toItalic( offset( font, -1 ) );
	}

	public static Font deriveHintFont( Font font )
	{
		return hintFont( font );
	}

	public static Font deriveLinkFont( Font font )
	{
		// Adds only the underline attribute; the size and style stay those of the base font.
		return base( font ).deriveFont( Map.of( java.awt.font.TextAttribute.UNDERLINE, java.awt.font.TextAttribute.UNDERLINE_ON ) );
	}

	public static Font linkFont( Font font )
	{
		return deriveLinkFont( font );
	}

	public static Font smallerFont( Font font )
	{
		return offset( font, -1 );
	}

	public static Font deriveSmallFont( Font font )
	{
		return offset( font, -2 );
	}

	public static Font condense( Font font )
	{
		return offset( font, -1 );
	}

	public static Font compact( Font font )
	{
		return offset( font, -1 );
	}

	/**
	 * Keeps the component from growing taller than it needs when a box layout stretches it: its
	 * maximum height becomes its preferred height, its width may still grow.
	 */
	public static void compact( JComponent component )
	{
		// The preferred size is read once, so a later change in content does not move the height
		// cap until this is called again.
		Dimension preferred = component.getPreferredSize();
		component.setMaximumSize( new Dimension( Integer.MAX_VALUE, preferred.height ) );
	}

	public static Font enlargeFont( Font font )
	{
		return offset( font, 2 );
	}

	public static Font deriveSizeFont( Font font )
	{
		return offset( font, 1 );
	}

	public static Font deriveDisplayFont( Font font )
	{
		// Two points larger and bold: 12-point plain becomes 14-point bold.
		return toBold( offset( font, 2 ) );
	}

	public static Font deriveConvertedFont( Font font )
	{
		return toItalic( font );
	}

	public static Font derivedFont( Font font )
	{
		return offset( font, -1 );
	}

	public static Font scannerFont( Font font )
	{
		return offset( font, -1 );
	}

	public static Font toMajorTickFont( Font font )
	{
		// The base font unchanged, while minor ticks use a font two points smaller.
		return base( font );
	}

	public static Font toMinorTickFont( Font font )
	{
		return offset( font, -2 );
	}

	public static Font createFont( Font font )
	{
		return deriveFont( font );
	}

	public static Font resolveFont( Font font )
	{
		return base( font );
	}

	/** The default label font, the given number of points larger. */
	public static Font relativeFont( int delta )
	{
		// A null font stands for the look and feel's label font, through base.
		return offset( null, delta );
	}

	/** The default label font in the given style. */
	public static Font getFont( int style )
	{
		return base( null ).deriveFont( style );
	}

	/** CSS body style of the font, for HTML panes. */
	public static String toCss( Font font )
	{
		Font f = base( font );
		// A 12-point bold Dialog font gives
		// font-family:'Dialog';font-size:12pt;font-weight:bold;font-style:normal; and a null font
		// describes the default label font.
		return "font-family:'" + f.getFamily() + "';font-size:" + f.getSize() + "pt;font-weight:" + ( f.isBold() ? "bold" : "normal" )
			+ ";font-style:" + ( f.isItalic() ? "italic" : "normal" ) + ";";
	}

	public static String toCssStyle( Font font )
	{
		// Wraps the declarations in a body rule, for use as a style sheet.
		return "body{" + toCss( font ) + "}";
	}

	public static String fontStyle( Font font )
	{
		return toCssStyle( font );
	}

	public static RenderingHints getRenderingHints()
	{
		// Starts from shape antialiasing and adds text antialiasing to the same object. Each call
		// builds new hints, so callers may change the result.
		RenderingHints hints = antialiasHints();
		hints.add( textRenderingHints() );
		return hints;
	}

	public static RenderingHints antialiasHints()
	{
		return new RenderingHints( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
	}

	public static RenderingHints textRenderingHints()
	{
		return new RenderingHints( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
	}

	public static RenderingHints qualityRenderingHints()
	{
		RenderingHints hints = getRenderingHints();
		// Adds quality rendering and bicubic interpolation on top of the antialiasing hints, for
		// painting scaled images.
		hints.put( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		hints.put( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC );
		return hints;
	}

	// ---- colors

	private static Color ui( String key, Color fallback )
	{
		// Falls back when the look and feel defines no colour under the key, so the colour getters
		// built on this method never return null.
		Color c = UIManager.getColor( key );
		return c != null ? c : fallback;
	}

	public static Color panelBackground()
	{
		return ui( "Panel.background", new Color( 238, 238, 238 ) );
	}

	public static Color getPanelBackground()
	{
		return panelBackground();
	}

	public static Color backgroundColor()
	{
		return panelBackground();
	}

	public static Color getHeaderBackground()
	{
		return ui( "TableHeader.background", new Color( 224, 224, 224 ) );
	}

	public static Color getDropDownBackground()
	{
		return ui( "ComboBox.background", Color.WHITE );
	}

	public static Color getForegroundColor()
	{
		return ui( "Label.foreground", Color.BLACK );
	}

	public static Color cellBackground()
	{
		return ui( "Table.background", Color.WHITE );
	}

	public static Color cellForeground()
	{
		return ui( "Table.foreground", Color.BLACK );
	}

	public static Color selectionBackground()
	{
		return ui( "Table.selectionBackground", new Color( 184, 207, 229 ) );
	}

	public static Color selectionForeground()
	{
		return ui( "Table.selectionForeground", Color.BLACK );
	}

	public static Color highlightBackground()
	{
		return HIGHLIGHT_COLOR;
	}

	public static Color readOnlyBackground()
	{
		return ui( "TextField.inactiveBackground", INACTIVE_BACKGROUND );
	}

	public static Color tooltipBackground()
	{
		return ui( "ToolTip.background", new Color( 255, 255, 225 ) );
	}

	/** Background of panels that show a permission notice. */
	public static Color getPermissionColor()
	{
		return new Color( 255, 243, 205 );
	}

	/** Line color of a component's separators: its foreground, lightened. */
	public static Color getBorderColor( JComponent component )
	{
		// Mixes the foreground one third with grey 160 two thirds. Black becomes (0 + 320) / 3 =
		// 106 in each channel and white becomes (255 + 320) / 3 = 191. The result is always
		// opaque.
		Color fg = component.getForeground() != null ? component.getForeground() : getForegroundColor();
		return new Color( ( fg.getRed() + 2 * 160 ) / 3, ( fg.getGreen() + 2 * 160 ) / 3, ( fg.getBlue() + 2 * 160 ) / 3 );
	}

	/** Black or white, whichever reads better on the component's background. */
	public static Color foregroundFor( Component component )
	{
		Color bg = component.getBackground() != null ? component.getBackground() : panelBackground();
		// Weighted brightness on a 0 to 255 scale. Panel grey 238 gives 238 and so black text;
		// navy (0, 0, 128) gives about 14.6 and so white text.
		double luminance = 0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue();
		return luminance < 128 ? Color.WHITE : Color.BLACK;
	}

	// ---- borders

	private static int px( Font font, float factor )
	{
		// A fraction of the base font's size, rounded to pixels: 0.5 of a 13-point font is 6.5 and
		// becomes 7.
		return Math.round( base( font ).getSize2D() * factor );
	}

	/** Empty border whose sides are the given fractions of the font size. */
	public static Border createFontBorder( Font font, float top, float left, float bottom, float right )
	{
		return BorderFactory.createEmptyBorder( px( font, top ), px( font, left ), px( font, bottom ), px( font, right ) );
	}

	public static Border createFontBorder( Font font, float all )
	{
		return createFontBorder( font, all, all, all, all );
	}

	public static Border createFontBorder( Font font )
	{
		// Half the font size on every side.
		return createFontBorder( font, 0.5f );
	}

	public static Border createBorder( Font font, float top, float left, float bottom, float right )
	{
		return createFontBorder( font, top, left, bottom, right );
	}

	/** A line border in the colour, each side as wide as the given share of the font's size. */
	public static Border createBorder( Font font, float top, float left, float bottom, float right, java.awt.Color color )
	{
		// The sides are filled with the colour, like the pixel overload of createBorder, but their
		// widths come from font fractions.
		return BorderFactory.createMatteBorder( px( font, top ), px( font, left ), px( font, bottom ), px( font, right ), color );
	}

	public static Border createBorder( Font font )
	{
		// With a 12-point font, 0.3 gives 4 pixels at the top and bottom (3.6 rounded) and 0.5
		// gives 6 at the sides.
		return createFontBorder( font, 0.3f, 0.5f, 0.3f, 0.5f );
	}

	public static Border createScaledBorder( Font font, float top, float left, float bottom, float right )
	{
		return createFontBorder( font, top, left, bottom, right );
	}

	/** An empty border as wide on every side as the given share of the font's size. */
	public static Border createScaledBorder( Font font, float all )
	{
		return createFontBorder( font, all );
	}

	/** As above, scaled to the current font of the font type. */
	public static Border createScaledBorder( feature.font.FontType fontType, float top, float left, float bottom, float right )
	{
		// The font type's font is read now, so the border keeps these widths even if that font
		// changes later.
		return createFontBorder( fontType.font(), top, left, bottom, right );
	}

	public static Border createInsetBorder( Font font, float top, float left, float bottom, float right )
	{
		return createFontBorder( font, top, left, bottom, right );
	}

	/** A line of the given pixel thickness around a padding of font fractions. */
	public static Border createInsetsBorder( Font font, int lineV, int lineH, float padV, float padH )
	{
		// The outer line uses the label foreground colour as it is at call time. The padding
		// inside is in font fractions: 0.5 of 12 points is 6 pixels.
		return BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( lineV, lineH, lineV, lineH, getForegroundColor() ),
			createFontBorder( font, padV, padH, padV, padH ) );
	}

	public static Border createPaddingBorder( Font font, float factor )
	{
		return createFontBorder( font, factor );
	}

	public static Border createPaddingBorder( Font font )
	{
		return createFontBorder( font, 1f );
	}

	public static Border paddingBorder( Font font, float factor )
	{
		return createFontBorder( font, factor );
	}

	public static Border createBoxBorder( Font font )
	{
		// A grey outline around padding of 0.3 of the font size on every side.
		return BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.GRAY ), createFontBorder( font, 0.3f ) );
	}

	public static Border createDialogBorder( Font font )
	{
		return createFontBorder( font, 1f );
	}

	/** A line of the given pixel widths on each side. */
	public static Border createBorder( int top, int left, int bottom, int right )
	{
		// A grey matte line rather than empty space; a side of 0 draws nothing.
		return BorderFactory.createMatteBorder( top, left, bottom, right, Color.GRAY );
	}

	public static TitledBorder createBorder( String title )
	{
		return createTitledBorder( title );
	}

	/** A titled border whose title takes the font of the component it frames. */
	public static veldaren.plaf.FontTitledBorder createTitledBorder( String title )
	{
		return new veldaren.plaf.FontTitledBorder( title );
	}

	/** A titled border of the application look with the title in the given font style. */
	public static TitledBorder createTitledBorder( String title, int fontStyle )
	{
		return new veldaren.plaf.TitleBorder( title, fontStyle );
	}

	/** A titled border of the application look with the title drawn in the font, as titledBorder. */
	public static TitledBorder createTitledBorder( String title, Font font )
	{
		return titledBorder( title, font );
	}

	public static TitledBorder titledBorder( String title )
	{
		return createTitledBorder( title );
	}

	/** A titled border of the application look with the title drawn in the font. */
	public static TitledBorder titledBorder( String title, Font font )
	{
		TitledBorder border = createTitledBorder( title );
		border.setTitleFont( font );
		return border;
	}

	public static Border createEmptyBorder()
	{
		// GAP_PX, 5 pixels, on every side, not scaled to the font; emptyBorder below has no width
		// at all.
		return BorderFactory.createEmptyBorder( GAP_PX, GAP_PX, GAP_PX, GAP_PX );
	}

	public static Border emptyBorder()
	{
		return BorderFactory.createEmptyBorder();
	}

	public static Border createContentBorder()
	{
		// Twice the gap, 10 pixels, on each side.
		return BorderFactory.createEmptyBorder( 2 * GAP_PX, 2 * GAP_PX, 2 * GAP_PX, 2 * GAP_PX );
	}

	public static Border createPanelBorder()
	{
		// An etched outline around the 5-pixel empty margin.
		return BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(), createEmptyBorder() );
	}

	public static Border createScrollBorder()
	{
		return BorderFactory.createLineBorder( Color.GRAY );
	}

	public static Border createSectionBorder()
	{
		// A grey line along the top only, with 5 pixels of space below it before the content.
		return BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 1, 0, 0, 0, Color.GRAY ),
			BorderFactory.createEmptyBorder( GAP_PX, 0, 0, 0 ) );
	}

	public static Border createSideBorder()
	{
		// A grey line on the left edge, with 5 pixels of space on each side of the content.
		return BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 0, 1, 0, 0, Color.GRAY ),
			BorderFactory.createEmptyBorder( 0, GAP_PX, 0, GAP_PX ) );
	}

	public static Border selectorBorder()
	{
		return BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ),
			BorderFactory.createEmptyBorder( 1, 2, 1, 2 ) );
	}

	// ---- gaps and fillers

	/** A fixed, invisible component of the given size. */
	public static JComponent createRigidArea( int width, int height )
	{
		// Minimum, preferred and maximum sizes are equal, so no layout can stretch or shrink the
		// area. A side of 0 takes no room in that direction.
		Dimension d = new Dimension( width, height );
		return new Box.Filler( d, d, d );
	}

	private static JComponent glue( boolean horizontal, boolean vertical )
	{
		// Minimum and preferred sizes are zero. The maximum is Short.MAX_VALUE only on the axes
		// that may grow, so a box layout gives it free space in those directions alone.
		return new Box.Filler( new Dimension(), new Dimension(),
			new Dimension( horizontal ? Short.MAX_VALUE : 0, vertical ? Short.MAX_VALUE : 0 ) );
	}

	public static JComponent createGap()
	{
		return createRigidArea( GAP_PX, GAP_PX );
	}

	public static JComponent createGap( int width, int height )
	{
		return createRigidArea( width, height );
	}

	/** A square gap of the size in pixels. */
	public static JComponent createGap( int size )
	{
		return createRigidArea( size, size );
	}

	public static JComponent gap()
	{
		return createGap();
	}

	public static JComponent createSpacer()
	{
		return createGap();
	}

	public static JComponent createSpacer( int width )
	{
		return createRigidArea( width, 0 );
	}

	public static JComponent createSpacer( int width, int height )
	{
		return createRigidArea( width, height );
	}

	public static JComponent spacer()
	{
		return createGap();
	}

	public static JComponent spacer( int size )
	{
		return createRigidArea( size, size );
	}

	public static JComponent smallGap()
	{
		return createRigidArea( 2, 2 );
	}

	public static JComponent createSmallGap()
	{
		return smallGap();
	}

	public static JComponent createLargeGap()
	{
		// 15 pixels square, three times the base gap.
		return createRigidArea( 3 * GAP_PX, 3 * GAP_PX );
	}

	public static JComponent createLargeSpacer()
	{
		return createLargeGap();
	}

	public static JComponent createRowGap()
	{
		return createRigidArea( 0, GAP_PX );
	}

	public static JComponent createSectionGap()
	{
		return createRigidArea( 0, 3 * GAP_PX );
	}

	public static JComponent createSeparatorGap()
	{
		return createRigidArea( 0, 2 * GAP_PX );
	}

	public static JComponent createTopGap()
	{
		return createRigidArea( 0, 2 * GAP_PX );
	}

	public static JComponent createVerticalGap()
	{
		return createRigidArea( 0, GAP_PX );
	}

	public static JComponent verticalGap()
	{
		return createVerticalGap();
	}

	public static JComponent verticalGap( int height )
	{
		return createRigidArea( 0, height );
	}

	public static JComponent horizontalGap( int width )
	{
		return createRigidArea( width, 0 );
	}

	public static JComponent createHorizontalGap()
	{
		return createRigidArea( GAP_PX, 0 );
	}

	public static JComponent createHorizontalGap( int width )
	{
		return createRigidArea( width, 0 );
	}

	public static JComponent createButtonGap()
	{
		return createRigidArea( 2 * GAP_PX, 0 );
	}

	public static JComponent createButtonSpacer()
	{
		return createButtonGap();
	}

	public static JComponent createBorderSpacer()
	{
		return createGap();
	}

	public static JComponent createIndent()
	{
		// 20 pixels wide with no height, to indent what follows in a row.
		return createRigidArea( 4 * GAP_PX, 0 );
	}

	public static JComponent createMargin()
	{
		return createRigidArea( 2 * GAP_PX, 2 * GAP_PX );
	}

	public static JComponent createStrut()
	{
		return createRigidArea( GAP_PX, 0 );
	}

	public static JComponent createStrut( int width, int height )
	{
		return createRigidArea( width, height );
	}

	public static JComponent createFiller()
	{
		return glue( true, true );
	}

	/** A filler that takes the given share of the free width and height in a grid bag. */
	public static JComponent createFiller( double weightX, double weightY )
	{
		// The weights are stored on the filler as client properties named weightx and weighty; the
		// filler itself grows on both axes like createFiller().
		JComponent filler = glue( true, true );
		filler.putClientProperty( "weightx", weightX );
		filler.putClientProperty( "weighty", weightY );
		return filler;
	}

	public static JComponent filler()
	{
		return createFiller();
	}

	public static JComponent createGlue()
	{
		return glue( true, true );
	}

	public static JComponent createHorizontalGlue()
	{
		return glue( true, false );
	}

	public static JComponent createEmptyCell()
	{
		// A panel with its default flow layout that draws no background, so it holds a cell's
		// place without painting anything.
		JPanel cell = new JPanel();
		cell.setOpaque( false );
		return cell;
	}

	public static JComponent emptyComponent()
	{
		return createRigidArea( 0, 0 );
	}

	/** The plain font of the default family in the size the font settings give. */
	public static Font toFont( feature.font.FontTypeData settings )
	{
		// Derived from the registry's default font, so the family and style are that font's; only
		// the size comes from the settings.
		return feature.font.FontRegistry.defaultFont.deriveFont( (float) settings.getFontSize() );
	}

	public static JComponent createSeparator()
	{
		return new JSeparator( SwingConstants.HORIZONTAL );
	}

	/** A short vertical line between buttons of a row. */
	public static JComponent separator()
	{
		JSeparator separator = new JSeparator( SwingConstants.VERTICAL );
		// 5 pixels wide by 15 high, set as both the preferred and the maximum size so a row layout
		// does not stretch it to the row's height.
		Dimension d = new Dimension( GAP_PX, 3 * GAP_PX );
		separator.setPreferredSize( d );
		separator.setMaximumSize( d );
		return separator;
	}

	public static JComponent createDivider()
	{
		JSeparator separator = new JSeparator( SwingConstants.HORIZONTAL );
		// The empty border adds 5 pixels of space above and below the line.
		separator.setBorder( BorderFactory.createEmptyBorder( GAP_PX, 0, GAP_PX, 0 ) );
		return separator;
	}

	/** A strip that ends the top of a section: a thin line over a gap. */
	public static JComponent createHeader()
	{
		JPanel header = new JPanel( new BorderLayout() );
		header.setOpaque( false );
		// The line sits at the top, and the 5-pixel row gap fills the centre below it.
		header.add( new JSeparator(), BorderLayout.NORTH );
		header.add( createRowGap(), BorderLayout.CENTER );
		return header;
	}

	/** A busy indicator sized as the given fractions of the screen's reference width and height. */
	public static JComponent createIndicator( double widthShare, double heightShare )
	{
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate( true );
		Dimension pref = bar.getPreferredSize();
		// Never smaller than the bar's own preferred size: shares of 0.5 and 1 ask for at least
		// 200 by 20 pixels.
		bar.setPreferredSize( new Dimension( (int) Math.max( pref.width, 400 * widthShare ), (int) Math.max( pref.height, 20 * heightShare ) ) );
		return bar;
	}

	public static JLabel createMessageLabel( String text )
	{
		JLabel label = new JLabel( text, SwingConstants.CENTER );
		// Centred both as label text and as an item in a vertical box.
		label.setAlignmentX( Component.CENTER_ALIGNMENT );
		return label;
	}

	/** A question-mark label that shows the help text as its tooltip. */
	public static JLabel createHelpIcon( String help )
	{
		JLabel label = new JLabel( "?" );
		label.setToolTipText( help );
		label.setForeground( Color.GRAY );
		// 5 pixels of space on the left separate the mark from what comes before it.
		label.setBorder( BorderFactory.createEmptyBorder( 0, GAP_PX, 0, 0 ) );
		return label;
	}

	// ---- panels

	private static JPanel transparent( java.awt.LayoutManager layout )
	{
		// The panel helpers below build on a non-opaque panel, so the parent's background shows
		// through.
		JPanel panel = new JPanel( layout );
		panel.setOpaque( false );
		return panel;
	}

	private static JPanel add( JPanel panel, Component... components )
	{
		for ( Component c : components )
		{
			// Null entries are skipped, so callers can pass optional components in place.
			if ( c != null )
			{
				panel.add( c );
			}
		}
		return panel;
	}

	/** A transparent panel laying its children along the BoxLayout axis. */
	public static JPanel createBoxPanel( int axis )
	{
		JPanel panel = new JPanel();
		// BoxLayout needs its target panel when it is constructed, so the layout is set after the
		// panel exists.
		panel.setLayout( new BoxLayout( panel, axis ) );
		panel.setOpaque( false );
		return panel;
	}

	public static JPanel createBoxPanel( int axis, Component... components )
	{
		return add( createBoxPanel( axis ), components );
	}

	public static JPanel newBoxPanel( int axis )
	{
		return createBoxPanel( axis );
	}

	public static JPanel boxPanel( int axis )
	{
		return createBoxPanel( axis );
	}

	public static JPanel boxPanel( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel box( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel boxOf( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel compose( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel createBox( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel createPanelWith( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel layoutInRow( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel createLinePanel( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel createLine( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	/** A full-width line holding the components left to right. */
	public static JPanel createLine( Component... components )
	{
		JPanel line = createBoxPanel( BoxLayout.LINE_AXIS, components );
		// Trailing glue takes up the free width and keeps the components packed at the left. Left
		// alignment lines the row up with its siblings in a vertical box.
		line.add( Box.createHorizontalGlue() );
		line.setAlignmentX( Component.LEFT_ALIGNMENT );
		return line;
	}

	/** A box panel whose children share the alignment on the cross axis. */
	public static JPanel createBox( int axis, float alignment, JComponent... components )
	{
		for ( JComponent c : components )
		{
			// A vertical box lines children up along X, so the alignment goes to alignmentX; any
			// other axis value sets alignmentY.
			if ( axis == BoxLayout.Y_AXIS || axis == BoxLayout.PAGE_AXIS )
			{
				c.setAlignmentX( alignment );
			}
			else
			{
				c.setAlignmentY( alignment );
			}
		}
		return createBoxPanel( axis, components );
	}

	public static JPanel createStackPanel( int axis, float alignment, JComponent... components )
	{
		return createBox( axis, alignment, components );
	}

	public static JPanel createAlignedBox( JComponent component, int axis )
	{
		// The component is left-aligned before it is added, whatever the axis.
		component.setAlignmentX( Component.LEFT_ALIGNMENT );
		return createBoxPanel( axis, component );
	}

	/** Horizontal box with the given gap between the components. */
	public static JPanel createHorizontalBox( int gap, Component... components )
	{
		JPanel panel = createBoxPanel( BoxLayout.LINE_AXIS );
		// A strut goes only between neighbours, never before the first. Three components with a
		// gap of 4 give component, 4, component, 4, component; a gap of 0 or less adds no struts.
		for ( int i = 0; i < components.length; i++ )
		{
			if ( i > 0 && gap > 0 )
			{
				panel.add( Box.createHorizontalStrut( gap ) );
			}
			panel.add( components[i] );
		}
		return panel;
	}

	public static JPanel createHorizontalBox( Component... components )
	{
		return createHorizontalBox( 0, components );
	}

	public static JPanel createHorizontalPanel( int gap, Component... components )
	{
		return createHorizontalBox( gap, components );
	}

	public static JPanel createHorizontalPanel( Component... components )
	{
		return createHorizontalBox( 0, components );
	}

	public static JPanel horizontalPanel( int gap, Component... components )
	{
		return createHorizontalBox( gap, components );
	}

	public static JPanel horizontalPanel( Component... components )
	{
		return createHorizontalBox( 0, components );
	}

	public static JPanel createVerticalPanel( Component... components )
	{
		return createBoxPanel( BoxLayout.PAGE_AXIS, components );
	}

	/** Vertical panel with the given gap between the components. */
	public static JPanel stack( int gap, Component... components )
	{
		// As createHorizontalBox but vertical. Each Swing child is also left-aligned, because a
		// vertical BoxLayout lines children up by their alignmentX, and mixed values would stagger
		// them.
		JPanel panel = createBoxPanel( BoxLayout.PAGE_AXIS );
		for ( int i = 0; i < components.length; i++ )
		{
			if ( i > 0 && gap > 0 )
			{
				panel.add( Box.createVerticalStrut( gap ) );
			}
			if ( components[i] instanceof JComponent )
			{
				( (JComponent) components[i] ).setAlignmentX( Component.LEFT_ALIGNMENT );
			}
			panel.add( components[i] );
		}
		return panel;
	}

	public static JPanel stackVertically( Component... components )
	{
		return stack( 0, components );
	}

	public static JPanel wrapVertically( Component... components )
	{
		return stack( 0, components );
	}

	/** A transparent panel with a border layout, or along an axis for the int overload. */
	public static JPanel createPanel()
	{
		return transparent( new BorderLayout() );
	}

	public static JPanel createContentPanel()
	{
		JPanel panel = createPanel();
		panel.setBorder( createContentBorder() );
		return panel;
	}

	public static JPanel createPanel( int axis )
	{
		return createBoxPanel( axis );
	}

	public static JPanel createPanel( int axis, Component... components )
	{
		return createBoxPanel( axis, components );
	}

	public static JPanel createPanel( Component... components )
	{
		// A flow layout, left-aligned with no gaps, rather than a box; null components are
		// skipped.
		return add( transparent( new FlowLayout( FlowLayout.LEFT, 0, 0 ) ), components );
	}

	public static JPanel createPanel( Component component, String position )
	{
		return wrap( component, position );
	}

	/** A transparent panel with the layout, holding the components in order. */
	public static JPanel createPanel( java.awt.LayoutManager layout, Component... components )
	{
		return add( transparent( layout ), components );
	}

	public static JPanel createBorderPanel( Component component, String position )
	{
		return wrap( component, position );
	}

	public static JPanel createFlowPanel()
	{
		return createFlowPanel( FlowLayout.LEFT );
	}

	public static JPanel createFlowPanel( int alignment )
	{
		// No gaps between or around the components.
		return transparent( new FlowLayout( alignment, 0, 0 ) );
	}

	public static JPanel createFlowPanel( int alignment, int hgap, int vgap, Component... components )
	{
		return add( transparent( new FlowLayout( alignment, hgap, vgap ) ), components );
	}

	public static JPanel flowPanel( int alignment, Component... components )
	{
		return createFlowPanel( alignment, 0, 0, components );
	}

	/** A left-aligned row of the components. */
	public static JPanel createRow( Component... components )
	{
		JPanel row = createBoxPanel( BoxLayout.LINE_AXIS, components );
		// The row itself is left-aligned so it lines up with other left-aligned rows in a vertical
		// box.
		row.setAlignmentX( Component.LEFT_ALIGNMENT );
		return row;
	}

	/** A row of the one component, with the tooltip on the row and on the component. */
	public static JPanel createRow( Component component, String tooltip )
	{
		// The array makes the one component the row's only child, through the varargs overload.
		JPanel row = createRow( new Component[] { component } );
		row.setToolTipText( tooltip );
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).setToolTipText( tooltip );
		}
		return row;
	}

	public static JPanel createRow( int axis, Component... components )
	{
		JPanel row = createBoxPanel( axis, components );
		row.setAlignmentX( Component.LEFT_ALIGNMENT );
		return row;
	}

	/** A left-aligned flow row with the given gaps and a left indent. */
	public static JPanel createRow( int hgap, int vgap, int indent, Component... components )
	{
		JPanel row = createFlowPanel( FlowLayout.LEFT, hgap, vgap, components );
		// The indent is an empty left border, added before the flow layout's own horizontal gap at
		// the row's start.
		row.setBorder( BorderFactory.createEmptyBorder( 0, indent, 0, 0 ) );
		row.setAlignmentX( Component.LEFT_ALIGNMENT );
		return row;
	}

	public static JPanel row( Component... components )
	{
		return createRow( components );
	}

	public static JPanel rowOf( Component... components )
	{
		return createRow( components );
	}

	public static JPanel rowPanel( Component... components )
	{
		return createRow( components );
	}

	public static JPanel panel( Component... components )
	{
		return createRow( components );
	}

	/** A row of a field, its gap and the trailing help or tip components. */
	public static JPanel labeledRow( Component... components )
	{
		return createRow( components );
	}

	/** A row of a leading component and the second one, with a tooltip on the row. */
	public static JPanel createPairRow( Component first, Component second, String tooltip )
	{
		// Besides the row, only the second component gets the tooltip; the first keeps its own.
		JPanel row = createRow( first, second );
		row.setToolTipText( tooltip );
		if ( second instanceof JComponent )
		{
			( (JComponent) second ).setToolTipText( tooltip );
		}
		return row;
	}

	public static JPanel padded( int gap, Component... components )
	{
		return createHorizontalBox( gap, components );
	}

	public static JPanel padded( Component component, int padding )
	{
		// A padding of 4 gives 4 empty pixels on every side of the centred component.
		JPanel panel = wrap( component );
		panel.setBorder( BorderFactory.createEmptyBorder( padding, padding, padding, padding ) );
		return panel;
	}

	/** The component in a panel with the given top, side and bottom padding. */
	public static JPanel pad( Component component, int top, int sides, int bottom )
	{
		JPanel panel = wrap( component );
		// Left and right both take the sides value.
		panel.setBorder( BorderFactory.createEmptyBorder( top, sides, bottom, sides ) );
		return panel;
	}

	public static JPanel createPadded( Component component, int top, int sides, int bottom )
	{
		return pad( component, top, sides, bottom );
	}

	public static JPanel padPanel( Component component, int vertical, int horizontal )
	{
		return pad( component, vertical, horizontal, vertical );
	}

	public static JPanel withMargin( Component component, int margin )
	{
		return padded( component, margin );
	}

	public static JPanel combine( Component first, Component second )
	{
		// A one-row grid of two columns, so both halves get the same width, with a 5-pixel gap,
		// whatever their preferred widths.
		JPanel panel = transparent( new GridLayout( 1, 2, GAP_PX, 0 ) );
		panel.add( first );
		panel.add( second );
		return panel;
	}

	/** A row with the component followed by a help mark that shows the text. */
	public static JPanel withHelp( Component component, String help )
	{
		// The help mark sits 5 pixels after the component, in a left-aligned row.
		return createRow( component, createHorizontalGap(), createHelpIcon( help ) );
	}

	/** The component in a transparent border-layout panel at the given position. */
	public static JPanel wrap( Component component, String position )
	{
		JPanel panel = transparent( new BorderLayout() );
		// A null position means the centre.
		panel.add( component, position == null ? BorderLayout.CENTER : position );
		return panel;
	}

	public static JPanel wrap( Component component, String position, boolean opaque )
	{
		JPanel panel = wrap( component, position );
		// wrap makes the panel transparent, so opacity is set afterwards to the value asked for.
		panel.setOpaque( opaque );
		return panel;
	}

	/**
	 * Readies a page's scroll pane to be shown in its page view: no border of its own and the
	 * viewport painted like the view it shows. The page's state is kept on the pane, so its
	 * decorators can be found from it. Returns the pane.
	 */
	public static javax.swing.JScrollPane decorateScrollPane( javax.swing.JScrollPane pane, jalrotor.base.PageState state )
	{
		// Without a view yet, the viewport keeps its own background. The state is stored under the
		// PageState class as the key.
		pane.setBorder( javax.swing.BorderFactory.createEmptyBorder() );
		Component view = pane.getViewport().getView();
		if ( view != null )
		{
			pane.getViewport().setBackground( view.getBackground() );
		}
		pane.putClientProperty( jalrotor.base.PageState.class, state );
		return pane;
	}

	/**
	 * The component of a page in a panel, as wrap(component); the page's state is kept on the
	 * panel, so its decorators can be found from it.
	 */
	public static JPanel wrap( Component component, jalrotor.base.PageState state )
	{
		JPanel panel = wrap( component );
		panel.putClientProperty( jalrotor.base.PageState.class, state );
		return panel;
	}

	public static JPanel wrap( Component component )
	{
		return wrap( component, BorderLayout.CENTER );
	}

	/** The component in a flow panel with the FlowLayout alignment. */
	public static JPanel wrap( Component component, int alignment )
	{
		// This int overload is chosen for an alignment number; a String position picks the border
		// layout form instead.
		return createFlowPanel( alignment, 0, 0, component );
	}

	public static JPanel wrap( Component... components )
	{
		return createFlowPanel( FlowLayout.LEFT, 0, 0, components );
	}

	public static JPanel wrapAt( Component component, String position, boolean opaque )
	{
		return wrap( component, position, opaque );
	}

	public static JPanel bordered( Component component, String position )
	{
		JPanel panel = wrap( component, position );
		panel.setBorder( createEmptyBorder() );
		return panel;
	}

	public static JPanel positioned( Component component, String position )
	{
		return wrap( component, position );
	}

	public static JPanel wrapCombo( JComboBox<?> combo )
	{
		// At the west edge the combo keeps its preferred width instead of being stretched across
		// the panel.
		return wrap( combo, BorderLayout.WEST );
	}

	public static JPanel wrapContent( Component component )
	{
		// At the north edge the content keeps its preferred height at the top, inside a 10-pixel
		// empty border.
		JPanel panel = wrap( component, BorderLayout.NORTH );
		panel.setBorder( createContentBorder() );
		return panel;
	}

	public static JPanel wrapInBorderLayout( Component component, String position )
	{
		return wrap( component, position );
	}

	public static JPanel wrapInBorderPanel( Component component, String position )
	{
		return wrap( component, position );
	}

	/** The component alone in a grid bag panel, anchored and filled as given. */
	public static JPanel wrapInGridBagPanel( Component component, int gridX, int gridY, int anchorFill )
	{
		JPanel panel = transparent( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = gridX;
		gbc.gridy = gridY;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		// An anchorFill of 1 means no fill, and any other value fills horizontally. The component
		// is anchored west with weightx 1, so when it does not fill, the free space lies to its
		// right.
		gbc.fill = anchorFill == 1 ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		panel.add( component, gbc );
		return panel;
	}

	public static JPanel wrapInPanel( Component component )
	{
		return wrap( component );
	}

	public static JPanel wrapInPanel( Component component, String position )
	{
		return wrap( component, position );
	}

	public static JPanel wrapLeft( Component component )
	{
		return wrap( component, BorderLayout.WEST );
	}

	/** The component kept at the left, with the inset in pixels before it. */
	public static JPanel wrapLeft( Component component, int inset )
	{
		JPanel panel = wrapLeft( component );
		// The inset is an empty left border on the panel, so the component keeps its own border.
		panel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, inset, 0, 0 ) );
		return panel;
	}

	public static JPanel wrapNorth( Component component, String position )
	{
		// The component is first placed at the position in an inner panel, which is then pinned to
		// the top of an outer one so it keeps its preferred height.
		return wrap( wrap( component, position ), BorderLayout.NORTH );
	}

	public static JPanel wrapPanel( Component component )
	{
		return wrap( component );
	}

	public static JPanel wrapPanel( Component component, String position )
	{
		return wrap( component, position );
	}

	/** The component in a panel at the position; the panel is opaque as asked. */
	public static JPanel wrapPanel( Component component, String position, boolean opaque )
	{
		return wrap( component, position, opaque );
	}

	public static JPanel wrapTransparent( Component component )
	{
		JPanel panel = wrap( component );
		// Clears opacity on the whole tree below, except inside scroll panes and tables, through
		// setOpaqueAll.
		setOpaqueAll( panel, false );
		return panel;
	}

	/** The component in a panel that reports clicks anywhere on it to the handler. */
	public static JPanel wrapWithMouseHandler( Component component, Consumer<MouseEvent> handler )
	{
		JPanel panel = wrap( component );
		MouseAdapter adapter = new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				handler.accept( e );
			}
		};
		// The listener is added to both: a click over the component, which now has a mouse
		// listener, goes to it rather than to the panel, while a click on the panel's free area
		// reaches the panel.
		panel.addMouseListener( adapter );
		component.addMouseListener( adapter );
		return panel;
	}

	/** The components in a panel padded by the given side and top insets. */
	public static JComponent align( JComponent component, int top, int left, int bottom )
	{
		// The right padding is 0, and the border replaces any border the component had.
		component.setBorder( BorderFactory.createEmptyBorder( top, left, bottom, 0 ) );
		component.setAlignmentX( Component.LEFT_ALIGNMENT );
		return component;
	}

	public static <T extends Component> T alignLeft( T component )
	{
		// Only Swing components take an alignment; any other component is returned unchanged.
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).setAlignmentX( Component.LEFT_ALIGNMENT );
		}
		return component;
	}

	public static <T extends Component> T leftAlign( T component )
	{
		return alignLeft( component );
	}

	public static <T extends Component> T leftAligned( T component )
	{
		return alignLeft( component );
	}

	public static void alignComponents( Component... components )
	{
		for ( Component c : components )
		{
			alignLeft( c );
		}
	}

	/** Gives the components the cross-axis alignment of the target. */
	public static void alignTo( JComponent target, Component... components )
	{
		for ( Component c : components )
		{
			if ( c instanceof JComponent )
			{
				( (JComponent) c ).setAlignmentX( target.getAlignmentX() );
				( (JComponent) c ).setAlignmentY( target.getAlignmentY() );
			}
		}
	}

	/** Gives the second component the preferred height of the first, so they line up in a row. */
	public static void alignWith( JComponent reference, JComponent component )
	{
		Dimension size = component.getPreferredSize();
		// The width stays the component's own preferred width.
		component.setPreferredSize( new Dimension( size.width, reference.getPreferredSize().height ) );
	}

	/** Gives both components the larger of their preferred widths. */
	public static void matchWidth( JComponent a, JComponent b )
	{
		// Widths of 80 and 120 both become 120; each component keeps its own height.
		int width = Math.max( a.getPreferredSize().width, b.getPreferredSize().width );
		a.setPreferredSize( new Dimension( width, a.getPreferredSize().height ) );
		b.setPreferredSize( new Dimension( width, b.getPreferredSize().height ) );
	}

	public static void linkSizes( JComponent a, JComponent b )
	{
		equalizeSizes( a, b );
	}

	public static void makeSameSize( JComponent a, JComponent b )
	{
		equalizeSizes( a, b );
	}

	/** Gives all components the largest preferred size among them. */
	public static void equalizeSizes( Component... components )
	{
		Dimension max = new Dimension();
		for ( Component c : components )
		{
			// The largest width and the largest height are taken separately, so 80 × 30 and 60 ×
			// 40 both become 80 × 40. Each component gets its own Dimension, so none share one
			// mutable object.
			max.width = Math.max( max.width, c.getPreferredSize().width );
			max.height = Math.max( max.height, c.getPreferredSize().height );
		}
		for ( Component c : components )
		{
			c.setPreferredSize( new Dimension( max ) );
		}
	}

	/** Makes the buttons one exclusive group. */
	public static ButtonGroup groupButtons( AbstractButton... buttons )
	{
		ButtonGroup group = new ButtonGroup();
		for ( AbstractButton b : buttons )
		{
			group.add( b );
		}
		return group;
	}

	/** Sizes the other buttons of a button bar like the first. */
	public static void groupButtons( JButton first, Component... others )
	{
		// Builds one array with the first button ahead of the others and equalises them all; the
		// first is measured like the rest, so it may grow too.
		Component[] all = new Component[others.length + 1];
		all[0] = first;
		System.arraycopy( others, 0, all, 1, others.length );
		equalizeSizes( all );
	}

	public static void sizeStrut( JComponent component, Component strut )
	{
		// The strut takes the component's preferred width and zero height as its minimum,
		// preferred and maximum size, so it reserves the same width in another row.
		Dimension d = new Dimension( component.getPreferredSize().width, 0 );
		strut.setPreferredSize( d );
		strut.setMinimumSize( d );
		strut.setMaximumSize( d );
	}

	// ---- sizes

	public static void setPreferredWidth( Component component, int width )
	{
		component.setPreferredSize( new Dimension( width, component.getPreferredSize().height ) );
	}

	/** Preferred width of a width designed for the reference font, scaled to the font type. */
	public static void setPreferredWidth( Component component, feature.font.FontType fontType, int width )
	{
		// The width is designed for 12 points and scaled to the font type's current font; the
		// height is kept.
		setPreferredWidth( component, scale( fontType.font(), width ) );
	}

	/** Minimum width of a width designed for the reference font, scaled to the font type. */
	public static void setMinimumWidth( Component component, feature.font.FontType fontType, int width )
	{
		// Only the minimum changes, and its height stays as it was.
		component.setMinimumSize( new Dimension( scale( fontType.font(), width ), component.getMinimumSize().height ) );
	}

	/** Keeps the component at most the scaled width wide, shrinking its preferred width to fit. */
	public static void limitWidth( Component component, feature.font.FontType fontType, int width )
	{
		int max = scale( fontType.font(), width );
		// The maximum height is kept, and a preferred width already within the cap is left
		// untouched.
		component.setMaximumSize( new Dimension( max, component.getMaximumSize().height ) );
		if ( component.getPreferredSize().width > max )
		{
			setPreferredWidth( component, max );
		}
	}

	public static void setPreferredHeight( Component component, int height )
	{
		component.setPreferredSize( new Dimension( component.getPreferredSize().width, height ) );
	}

	public static void adjustHeight( Component component, int height )
	{
		setPreferredHeight( component, height );
		// Also caps the maximum height, so a box layout keeps the component at that height.
		component.setMaximumSize( new Dimension( component.getMaximumSize().width, height ) );
	}

	public static void setWidth( Component component, int width )
	{
		// Minimum, preferred and maximum all get this width and the current preferred height, so
		// no layout resizes the component.
		Dimension d = new Dimension( width, component.getPreferredSize().height );
		component.setPreferredSize( d );
		component.setMinimumSize( d );
		component.setMaximumSize( d );
	}

	public static void setMaxWidth( Component component, int width )
	{
		component.setMaximumSize( new Dimension( width, component.getMaximumSize().height ) );
		if ( component.getPreferredSize().width > width )
		{
			setPreferredWidth( component, width );
		}
	}

	/** Stops a field from stretching beyond its preferred width. */
	public static void fixWidth( JComponent field )
	{
		Dimension pref = field.getPreferredSize();
		// The minimum becomes the full preferred size. The maximum keeps its height but takes the
		// preferred width, so box layouts neither shrink nor widen the field.
		field.setMinimumSize( pref );
		field.setMaximumSize( new Dimension( pref.width, field.getMaximumSize().height ) );
	}

	public static void applyFieldSize( Component field )
	{
		Dimension pref = field.getPreferredSize();
		// The reverse of fixWidth: the field may widen freely but not grow taller than its
		// preferred height.
		field.setMaximumSize( new Dimension( Integer.MAX_VALUE, pref.height ) );
	}

	public static void normalizeSize( JComponent component )
	{
		fixWidth( component );
	}

	public static void setMargin( AbstractButton button, int size )
	{
		button.setMargin( new Insets( size, size, size, size ) );
	}

	public static void setPadding( Component component, int size )
	{
		// Replaces the component's border with empty space; components that are not Swing
		// components are left alone.
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).setBorder( BorderFactory.createEmptyBorder( size, size, size, size ) );
		}
	}

	public static void setSpacing( Component component, int size )
	{
		if ( component instanceof AbstractButton )
		{
			( (AbstractButton) component ).setIconTextGap( size );
		}
		else if ( component instanceof JLabel )
		{
			( (JLabel) component ).setIconTextGap( size );
		}
	}

	// ---- fonts on trees

	/** Sets the font on the component and all its children. */
	public static void applyFont( Font font, Component component )
	{
		if ( font == null || component == null )
		{
			return;
		}
		// Titled borders and table headers are not child components, so they get the font
		// separately; without this their titles and column names would keep the old font.
		component.setFont( font );
		if ( component instanceof JComponent )
		{
			Border border = ( (JComponent) component ).getBorder();
			if ( border instanceof TitledBorder )
			{
				( (TitledBorder) border ).setTitleFont( font );
			}
		}
		if ( component instanceof JTable )
		{
			JTableHeader header = ( (JTable) component ).getTableHeader();
			if ( header != null )
			{
				header.setFont( font );
			}
		}
		if ( component instanceof Container )
		{
			// Recursion reaches every descendant. A null font or component stops at the top
			// without changing anything.
			for ( Component child : ( (Container) component ).getComponents() )
			{
				applyFont( font, child );
			}
		}
	}

	/** The components whose tree is being given a font on this thread. */
	private static final ThreadLocal<java.util.Set<Component>> FONT_TREES = ThreadLocal.withInitial( () -> java.util.Collections.newSetFromMap( new java.util.IdentityHashMap<>() ) );

	/**
	 * Sets the font on the component and all its children. A component whose own setFont calls
	 * this is not entered again: its children get the font and the component sets its own.
	 */
	public static void applyFontTree( Font font, Component component )
	{
		// The set compares by identity and is kept per thread. Adding fails while this component's
		// tree is already being given a font on this thread, as happens when its setFont calls
		// back here.
		java.util.Set<Component> active = FONT_TREES.get();
		if ( component == null || !active.add( component ) )
		{
			return;
		}
		try
		{
			applyFont( font, component );
		}
		finally
		{
			// Removed in finally, so an exception from a setFont does not leave the component
			// blocked for later calls.
			active.remove( component );
		}
	}

	public static void applyFieldFont( Font font, Component component )
	{
		applyFont( font, component );
	}

	public static void setFontDeep( Font font, Component component )
	{
		applyFont( font, component );
	}

	public static void setFontRecursive( Font font, Component component )
	{
		applyFont( font, component );
	}

	public static void setFontRecursively( Font font, Component component )
	{
		applyFont( font, component );
	}

	public static void updateFont( Font font, Component component )
	{
		applyFont( font, component );
		// Gives the tree the font, then lays it out and repaints at once.
		refresh( component );
	}

	/** Re-applies each component's own font to its children and lays it out again. */
	public static void refreshFonts( Collection<? extends Component> components )
	{
		for ( Component c : components )
		{
			// Each component's current font is pushed down to its children. A component without a
			// font passes null, which applyFont skips.
			applyFont( c.getFont(), c );
			refresh( c );
		}
	}

	public static void setForegroundDeep( Component component, Color color )
	{
		// Unlike setOpaqueAll, this goes into tables and scroll panes as well.
		component.setForeground( color );
		if ( component instanceof Container )
		{
			for ( Component child : ( (Container) component ).getComponents() )
			{
				setForegroundDeep( child, color );
			}
		}
	}

	public static <T extends Component> T setOpaque( T component, boolean opaque )
	{
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).setOpaque( opaque );
		}
		return component;
	}

	/** Sets opacity on the component and every Swing child below it. */
	public static void setOpaqueAll( Component component, boolean opaque )
	{
		setOpaque( component, opaque );
		if ( component instanceof Container )
		{
			for ( Component child : ( (Container) component ).getComponents() )
			{
				// Scroll panes and tables, and everything inside them, keep their own opacity, so
				// a table still paints its cell backgrounds inside a transparent panel.
				if ( !( child instanceof JScrollPane ) && !( child instanceof JTable ) )
				{
					setOpaqueAll( child, opaque );
				}
			}
		}
	}

	public static void setOpaqueRecursive( Component component, boolean opaque )
	{
		setOpaqueAll( component, opaque );
	}

	public static void setOpaqueTree( Component component, boolean opaque )
	{
		setOpaqueAll( component, opaque );
	}

	public static void applyOpacity( Component component, boolean opaque )
	{
		setOpaqueAll( component, opaque );
	}

	public static void forEachComponent( Container root, Consumer<Component> action )
	{
		forEachComponent( root, action, c -> true );
	}

	/** Runs the action on every component below the root that the filter accepts. */
	public static void forEachComponent( Container root, Consumer<Component> action, Predicate<Component> filter )
	{
		// The root itself is not visited, only its descendants, depth first in child order. The
		// filter decides only whether the action runs; containers it rejects are still searched.
		for ( Component child : root.getComponents() )
		{
			if ( filter.test( child ) )
			{
				action.accept( child );
			}
			if ( child instanceof Container )
			{
				forEachComponent( (Container) child, action, filter );
			}
		}
	}

	public static void applyToChildren( Container root, Consumer<Component> action, Predicate<Component> filter )
	{
		forEachComponent( root, action, filter );
	}

	// ---- styles

	public static void applyStyle( JComponent component )
	{
		// A component without a font gets the default label font. Buttons then get the button
		// style and panels the panel background; other components get only the font step.
		if ( component.getFont() == null )
		{
			component.setFont( base( null ) );
		}
		if ( component instanceof AbstractButton )
		{
			applyButtonStyle( (AbstractButton) component );
		}
		else if ( component instanceof JPanel )
		{
			component.setBackground( panelBackground() );
		}
	}

	public static void applyDefaultStyle( JComponent component )
	{
		applyStyle( component );
	}

	public static void applyDefaults( JComponent component )
	{
		applyStyle( component );
	}

	/** Styles the content of the window. */
	public static void applyDefaults( javax.swing.RootPaneContainer window )
	{
		// Only the root pane itself is styled; its children are not walked.
		applyStyle( window.getRootPane() );
	}

	public static void styleComponent( JComponent component )
	{
		applyStyle( component );
	}

	public static void applyButtonStyle( AbstractButton button )
	{
		// No focus ring is painted, and rollover is turned on so the look and feel can show hover
		// feedback.
		button.setFocusPainted( false );
		button.setRolloverEnabled( true );
	}

	public static void styleButton( AbstractButton button )
	{
		applyButtonStyle( button );
	}

	public static void styleButtons( Collection<? extends AbstractButton> buttons )
	{
		for ( AbstractButton b : buttons )
		{
			styleButton( b );
		}
	}

	/** A flat button that only shows its frame under the mouse. */
	public static void makeToolButton( AbstractButton button )
	{
		applyButtonStyle( button );
		// No content fill and no border, with a 1-pixel margin. The border is painted only while
		// the mouse is over the button.
		button.setContentAreaFilled( false );
		button.setBorderPainted( false );
		button.setMargin( new Insets( 1, 1, 1, 1 ) );
		button.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseEntered( MouseEvent e )
			{
				// isEnabled is read when the mouse enters, so a disabled button shows no frame.
				button.setBorderPainted( button.isEnabled() );
			}

			@Override
			public void mouseExited( MouseEvent e )
			{
				button.setBorderPainted( false );
			}
		} );
	}

	public static void styleBladeButton( AbstractButton button )
	{
		makeToolButton( button );
	}

	public static void styleToolbarItem( JComponent item )
	{
		if ( item instanceof AbstractButton )
		{
			makeToolButton( (AbstractButton) item );
		}
		// Buttons become flat tool buttons; every item is made transparent.
		item.setOpaque( false );
	}

	public static void applyLabelStyle( Component label )
	{
		label.setForeground( getForegroundColor() );
		// Drops bold and italic; a label without a font gets the plain default label font from
		// toPlain.
		label.setFont( toPlain( label.getFont() ) );
	}

	public static void configureLabel( Component label )
	{
		applyLabelStyle( label );
		if ( label instanceof JComponent )
		{
			( (JComponent) label ).setOpaque( false );
		}
	}

	public static void styleLabel( JLabel label )
	{
		configureLabel( label );
	}

	public static void prepare( JLabel label )
	{
		configureLabel( label );
	}

	public static void styleAsCaption( Component label )
	{
		// Adds bold to whatever style the label had.
		label.setFont( toBold( label.getFont() ) );
	}

	/** Blue, hand-cursor text that reacts to clicks like a link. */
	public static void applyLinkStyle( Component label )
	{
		// Sets only the colour, from the look and feel's Component.linkColor key or a blue
		// fallback, and the hand cursor.
		label.setForeground( ui( "Component.linkColor", new Color( 0, 102, 204 ) ) );
		label.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	}

	public static void styleList( JComponent list )
	{
		list.setBackground( cellBackground() );
		list.setForeground( cellForeground() );
	}

	public static void styleFilterComponent( JComponent component )
	{
		component.setOpaque( false );
		// The empty border gives 2 pixels above and below and 5 at the sides, and replaces any
		// border the component had.
		component.setBorder( BorderFactory.createEmptyBorder( 2, GAP_PX, 2, GAP_PX ) );
	}

	public static void prepareComponent( Component component )
	{
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).setOpaque( false );
			( (JComponent) component ).setAlignmentX( Component.LEFT_ALIGNMENT );
		}
	}

	public static void prepareInlineComponent( JComponent component )
	{
		prepareComponent( component );
		// Centred vertically, so it lines up with text in a horizontal box.
		component.setAlignmentY( Component.CENTER_ALIGNMENT );
	}

	public static void prepareField( JComponent field )
	{
		applyFieldSize( field );
		field.setAlignmentX( Component.LEFT_ALIGNMENT );
	}

	/** Lays out the component again before its content changes size. */
	public static void prepareUpdate( JComponent component )
	{
		// Only marks the component invalid; the next validate of its tree lays it out again.
		component.invalidate();
	}

	public static void configure( JComponent component )
	{
		component.setOpaque( false );
		component.setBorder( BorderFactory.createEmptyBorder() );
	}

	public static void configureScrollPane( JScrollPane scrollPane )
	{
		// The viewport takes the table cell background, and the vertical bar moves 16 pixels per
		// wheel notch or arrow step.
		scrollPane.setBorder( createScrollBorder() );
		scrollPane.getViewport().setBackground( cellBackground() );
		scrollPane.getVerticalScrollBar().setUnitIncrement( 16 );
	}

	public static JScrollPane createScrollPane( Component view )
	{
		JScrollPane scrollPane = new JScrollPane( view );
		configureScrollPane( scrollPane );
		return scrollPane;
	}

	public static void configureTable( JTable table )
	{
		// The table fills the viewport height, so the area below the last row shows the table
		// background. There is no grid and no cell spacing, and the row height follows the font.
		table.setFillsViewportHeight( true );
		table.setShowGrid( false );
		table.setIntercellSpacing( new Dimension() );
		applyTableRowHeight( table );
	}

	private static void applyTableRowHeight( JTable table )
	{
		Font font = base( table.getFont() );
		FontMetrics metrics = table.getFontMetrics( font );
		// The font's line height plus 4 pixels: a line height of 15 gives rows of 19.
		table.setRowHeight( metrics.getHeight() + 4 );
	}

	public static void configureTextField( JTextField field )
	{
		// A 1-pixel margin above and below and 2 at the sides, then the field may widen but not
		// grow taller.
		field.setMargin( new Insets( 1, 2, 1, 2 ) );
		prepareField( field );
	}

	public static void finishComponent( JComponent component )
	{
		// Tables get the table set-up first; every component is then laid out and repainted.
		if ( component instanceof JTable )
		{
			configureTable( (JTable) component );
		}
		refresh( component );
	}

	public static void initComponent( JComponent component )
	{
		applyStyle( component );
	}

	public static void installDefaults( JComponent component )
	{
		applyStyle( component );
	}

	public static void register( JComponent component )
	{
		// register, addToHotList and registerRenderer all add to the same weak set.
		HOT_LIST.add( component );
	}

	/** Keeps a table in the list whose fonts follow the font settings. */
	public static void addToHotList( Component table )
	{
		HOT_LIST.add( table );
	}

	public static void registerRenderer( Component renderer )
	{
		HOT_LIST.add( renderer );
	}

	/** The components registered to follow the font settings that are still alive. */
	public static List<Component> getHotList()
	{
		synchronized ( HOT_LIST )
		{
			// A snapshot copy, so callers can loop over it while components are added or dropped
			// by the garbage collector.
			return new ArrayList<>( HOT_LIST );
		}
	}

	/** Re-applies the component's own font to its children and lays it out again. */
	public static void refreshFont( Component component )
	{
		applyFont( component.getFont(), component );
		refresh( component );
	}

	/** Applies the font to every registered component. */
	public static void refreshFont( Font font )
	{
		for ( Component c : getHotList() )
		{
			// Each registered component gets the font and is then laid out and repainted at once.
			applyFont( font, c );
			refresh( c );
		}
	}

	public static void decorate( Window window )
	{
		// Only windows with a root pane get the grey frame line; other windows are left alone.
		if ( window instanceof RootPaneContainer )
		{
			( (RootPaneContainer) window ).getRootPane().setBorder( BorderFactory.createLineBorder( Color.GRAY ) );
		}
	}

	public static <T extends JComponent> T decorate( T component )
	{
		// A light grey line along the bottom edge over a 5-pixel margin, replacing the component's
		// border.
		component.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.LIGHT_GRAY ),
			createEmptyBorder() ) );
		return component;
	}

	public static void setButtonText( AbstractButton button, String text )
	{
		button.setText( text );
		// When the text is cleared and there is no tooltip yet, the action's name becomes the
		// tooltip, so a button showing only an icon still has a description.
		if ( text == null && button.getToolTipText() == null && button.getAction() != null )
		{
			button.setToolTipText( (String) button.getAction().getValue( Action.NAME ) );
		}
	}

	public static void setupButtons( JButton... buttons )
	{
		// Sizes are made equal before the buttons are styled.
		equalizeSizes( buttons );
		for ( JButton b : buttons )
		{
			applyButtonStyle( b );
		}
	}

	public static void setupPanel( JPanel panel )
	{
		panel.setOpaque( false );
		panel.setBorder( createEmptyBorder() );
	}

	// ---- properties

	public static String componentName( Object component )
	{
		if ( component instanceof Component && ( (Component) component ).getName() != null )
		{
			// A JButton named ok gives JButton:ok, an unnamed one just JButton, and null gives the
			// text null.
			return component.getClass().getSimpleName() + ":" + ( (Component) component ).getName();
		}
		return component == null ? "null" : component.getClass().getSimpleName();
	}

	public static boolean hasProperty( JComponent component, String key )
	{
		// Only the Boolean TRUE counts; the string true or an absent property gives false.
		return Boolean.TRUE.equals( component.getClientProperty( key ) );
	}

	public static void putProperty( JComponent component, String key, Object value )
	{
		component.putClientProperty( key, value );
	}

	public static void putClientProperty( JComponent component, String key, Object value )
	{
		component.putClientProperty( key, value );
	}

	public static void setClientProperty( JComponent component, String key, Object value )
	{
		component.putClientProperty( key, value );
	}

	public static void setProperty( Component component, String key, Object value )
	{
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).putClientProperty( key, value );
		}
	}

	// ---- component lookup

	public static Window getWindow( Component component )
	{
		// A window is returned as it is; otherwise its nearest window ancestor, or null when there
		// is none.
		return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor( component );
	}

	public static RootPaneContainer getRootPaneContainer( Component component )
	{
		// Starts at the component itself, so a window passed in is its own container. Returns null
		// if no ancestor has a root pane.
		for ( Component c = component; c != null; c = c.getParent() )
		{
			if ( c instanceof RootPaneContainer )
			{
				return (RootPaneContainer) c;
			}
		}
		return null;
	}

	public static Component getRootComponent( Component component )
	{
		Component root = SwingUtilities.getRoot( component );
		// Falls back to the component itself when it has no root.
		return root != null ? root : component;
	}

	/** The registered or first showing frame of the application. */
	public static Component getMainWindow()
	{
		// The showing frames of the whole JVM come first, in Frame.getFrames order. Only when none
		// is showing are the registered windows tried, in the weak set's own iteration order.
		for ( Frame frame : Frame.getFrames() )
		{
			if ( frame.isShowing() )
			{
				return frame;
			}
		}
		synchronized ( WINDOWS )
		{
			for ( Window w : WINDOWS )
			{
				if ( w.isShowing() )
				{
					return w;
				}
			}
		}
		return null;
	}

	public static void registerWindow( Window window )
	{
		WINDOWS.add( window );
	}

	public static boolean hasFrame( Window window )
	{
		// Walks the owner chain from the window itself, so a dialog owned by a dialog that a frame
		// owns also counts.
		for ( Window w = window; w != null; w = w.getOwner() )
		{
			if ( w instanceof Frame )
			{
				return true;
			}
		}
		return false;
	}

	public static void closeWindow( Window window )
	{
		if ( window != null )
		{
			// Hidden first, then disposed, which frees its native resources; null is ignored.
			window.setVisible( false );
			window.dispose();
		}
	}

	public static boolean isShowingOnScreen( Component component )
	{
		if ( component == null || !component.isShowing() )
		{
			return false;
		}
		Rectangle bounds = getScreenBounds( component );
		// True only when the component is showing and its screen bounds overlap the screen it is
		// on, so a window moved entirely off that screen counts as not showing.
		return component.getGraphicsConfiguration() != null && component.getGraphicsConfiguration().getBounds().intersects( bounds );
	}

	public static Rectangle getScreenBounds( Component component )
	{
		// getLocationOnScreen needs a showing component, so a hidden one reports its bounds in its
		// parent's coordinates instead.
		if ( !component.isShowing() )
		{
			return component.getBounds();
		}
		return new Rectangle( component.getLocationOnScreen(), component.getSize() );
	}

	public static <T> T findAncestor( Component component, Class<T> type )
	{
		// The search starts at the parent, so the component itself never matches. A null component
		// gives null.
		for ( Component c = component == null ? null : component.getParent(); c != null; c = c.getParent() )
		{
			if ( type.isInstance( c ) )
			{
				return type.cast( c );
			}
		}
		return null;
	}

	public static <T> T findAncestorOfType( Component component, Class<T> type )
	{
		return findAncestor( component, type );
	}

	public static <T> T findDescendant( Container root, Class<T> type )
	{
		List<T> found = findComponents( root, type );
		// The first match in depth-first order, or null when there is none.
		return found.isEmpty() ? null : found.get( 0 );
	}

	public static <T> List<T> findComponents( Container root, Class<T> type )
	{
		List<T> list = new ArrayList<>();
		collectComponents( root, type, list );
		return list;
	}

	public static <T> void collectComponents( Container root, Class<T> type, Collection<? super T> into )
	{
		// A window's owned windows are added when they match, but their contents are not searched.
		// The window's own children are then searched depth first, and the root itself is never
		// added.
		Component[] children = root instanceof JPopupMenu ? ( (JPopupMenu) root ).getComponents() : root.getComponents();
		if ( root instanceof Window )
		{
			for ( Window owned : ( (Window) root ).getOwnedWindows() )
			{
				if ( type.isInstance( owned ) )
				{
					into.add( type.cast( owned ) );
				}
			}
		}
		for ( Component child : children )
		{
			if ( type.isInstance( child ) )
			{
				into.add( type.cast( child ) );
			}
			if ( child instanceof Container )
			{
				collectComponents( (Container) child, type, into );
			}
		}
	}

	public static Component findByName( String name, Container root )
	{
		for ( Component c : findComponents( root, Component.class ) )
		{
			// The name must not be null. Components without a name never match.
			if ( name.equals( c.getName() ) )
			{
				return c;
			}
		}
		return null;
	}

	/** The first component of the type whose bean property (is/get + name) equals the value. */
	public static <T> T findComponent( Class<T> type, Container root, String property, Object value )
	{
		for ( T c : findComponents( root, type ) )
		{
			// A null value matches the first component of the type, whatever the property.
			if ( value == null || value.equals( readProperty( c, property ) ) )
			{
				return c;
			}
		}
		return null;
	}

	private static Object readProperty( Object bean, String property )
	{
		// Tries isX and then getX with the name exactly as given, so Enabled reads isEnabled; only
		// public methods are found. If both fail, a Swing component's client property under the
		// same name is returned.
		for ( String prefix : new String[] { "is", "get" } )
		{
			try
			{
				Method m = bean.getClass().getMethod( prefix + property );
				return m.invoke( bean );
			}
			catch ( ReflectiveOperationException ignored )
			{
				// try the other accessor
			}
		}
		if ( bean instanceof JComponent )
		{
			return ( (JComponent) bean ).getClientProperty( property );
		}
		return null;
	}

	public static Component findComponentAt( Component root, int x, int y )
	{
		return SwingUtilities.getDeepestComponentAt( root, x, y );
	}

	// ---- layout refresh

	public static void setPaintingEnabled( boolean enabled )
	{
		paintingEnabled = enabled;
	}

	public static boolean isPaintingEnabled()
	{
		return paintingEnabled;
	}

	/** Lays the component out again and repaints it. */
	public static void refresh( Component component )
	{
		if ( component == null )
		{
			return;
		}
		// Invalidate and then validate lay out this component's tree at once; the repaint is
		// queued, and it is skipped while painting is disabled.
		component.invalidate();
		component.validate();
		if ( paintingEnabled )
		{
			component.repaint();
		}
	}

	public static void relayout( Component component )
	{
		// revalidate queues a layout from the validate root, and refresh then lays this component
		// out at once.
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).revalidate();
		}
		refresh( component );
	}

	public static void revalidate( Component component )
	{
		relayout( component );
	}

	public static void refreshLayout( Component component )
	{
		relayout( component );
	}

	public static void refreshSize( Component component )
	{
		// Clearing the preferred size lets it be computed again from the content before the
		// layout.
		component.setPreferredSize( null );
		relayout( component );
	}

	public static void layoutComponent( Component component )
	{
		component.doLayout();
	}

	public static void layoutContainer( Container container )
	{
		// doLayout runs top down with no validation, so each child is laid out after its parent
		// has given it a size.
		container.doLayout();
		for ( Component child : container.getComponents() )
		{
			if ( child instanceof Container )
			{
				layoutContainer( (Container) child );
			}
		}
	}

	/** Revalidates the component and every ancestor. */
	public static void revalidateTree( Component component )
	{
		// Every ancestor up to the root is invalidated, then the root validates the whole tree
		// once, so changed sizes reach every container on the way.
		for ( Component c = component; c != null; c = c.getParent() )
		{
			c.invalidate();
		}
		Component root = getRootComponent( component );
		if ( root != null )
		{
			root.validate();
			if ( paintingEnabled )
			{
				root.repaint();
			}
		}
	}

	public static void refreshTree( Component component )
	{
		revalidateTree( component );
	}

	public static void refreshComponents( Component... components )
	{
		for ( Component c : components )
		{
			refresh( c );
		}
	}

	/** Repaints components that show dates after the date format changed. */
	public static void refreshDateFormat( JComponent... components )
	{
		for ( JComponent c : components )
		{
			// Fired from false to true, because a property change between equal values is not
			// delivered to listeners.
			c.firePropertyChange( "dateFormat", false, true );
			refresh( c );
		}
	}

	public static void repaint( JComponent component )
	{
		if ( paintingEnabled )
		{
			component.repaint();
		}
	}

	public static void repack( Window window )
	{
		// pack sizes the window to its content's preferred size, and validate then lays it out.
		window.pack();
		window.validate();
	}

	/** Clears the children of the container. */
	public static void cleanup( Container container )
	{
		container.removeAll();
		// Lays out and repaints the now empty container at once.
		refresh( container );
	}

	/** Puts the content in the host, in a scroll pane if asked, and lays the host out if asked. */
	public static void setContent( Container host, Component content, boolean scrollable, boolean refresh )
	{
		// Everything in the host is replaced. A host with another layout is switched to a border
		// layout first, so the content fills the centre.
		host.removeAll();
		if ( !( host.getLayout() instanceof BorderLayout ) )
		{
			host.setLayout( new BorderLayout() );
		}
		host.add( scrollable ? new JScrollPane( content ) : content, BorderLayout.CENTER );
		if ( refresh )
		{
			relayout( host );
		}
	}

	/** Scrolls every scroll pane in the container back to its origin. */
	public static void restoreScrollPanes( Container container )
	{
		for ( JScrollPane pane : findComponents( container, JScrollPane.class ) )
		{
			JViewport viewport = pane.getViewport();
			if ( viewport != null )
			{
				// Each pane's viewport goes back to the top left corner; nested scroll panes are
				// reset too.
				viewport.setViewPosition( new java.awt.Point( 0, 0 ) );
			}
		}
	}

	/** Resets the input components: combos with no pick to their first item, text to empty, toggles off. */
	public static void reset( Component... components )
	{
		for ( Component c : components )
		{
			if ( c instanceof JComboBox )
			{
				// A pick already made is kept: callers reset a combo and then act on its pick.
				JComboBox<?> combo = (JComboBox<?>) c;
				// An empty combo is left as it is.
				if ( combo.getSelectedIndex() < 0 && combo.getItemCount() > 0 )
					combo.setSelectedIndex( 0 );
			}
			else if ( c instanceof JTextComponent )
			{
				( (JTextComponent) c ).setText( "" );
			}
			else if ( c instanceof AbstractButton )
			{
				( (AbstractButton) c ).setSelected( false );
			}
		}
	}

	/** Makes the combo's drop-down as wide as its widest item. */
	public static void fitPopupWidth( JComboBox<?> combo )
	{
		Font font = base( combo.getFont() );
		int width = combo.getPreferredSize().width;
		for ( int i = 0; i < combo.getItemCount(); i++ )
		{
			Object item = combo.getItemAt( i );
			// Each item's text width plus 30 pixels, and never narrower than the combo itself: a
			// 140-pixel item in a 120-pixel combo gives 170.
			width = Math.max( width, (int) getTextWidth( String.valueOf( item ), font ) + 30 );
		}
		combo.setPrototypeDisplayValue( null );
		// The width goes into the combo's client property JComboBox.popupWidth, after the
		// prototype display value has been cleared.
		combo.putClientProperty( "JComboBox.popupWidth", width );
	}

	/** Keeps the header columns of the target in step with the source's. */
	public static void linkHeaders( JTableHeader source, JTableHeader target )
	{
		source.getColumnModel().addColumnModelListener( new javax.swing.event.TableColumnModelListener()
		{
			@Override
			public void columnMarginChanged( javax.swing.event.ChangeEvent e )
			{
				// Only margin changes, that is column resizes, are copied, column by column up to
				// the smaller column count; the target takes the source's actual widths as
				// preferred widths. Added, removed or moved columns do not trigger a copy.
				int n = Math.min( source.getColumnModel().getColumnCount(), target.getColumnModel().getColumnCount() );
				for ( int i = 0; i < n; i++ )
				{
					target.getColumnModel().getColumn( i ).setPreferredWidth( source.getColumnModel().getColumn( i ).getWidth() );
				}
			}

			@Override
			public void columnAdded( javax.swing.event.TableColumnModelEvent e )
			{
			}

			@Override
			public void columnRemoved( javax.swing.event.TableColumnModelEvent e )
			{
			}

			@Override
			public void columnMoved( javax.swing.event.TableColumnModelEvent e )
			{
			}

			@Override
			public void columnSelectionChanged( javax.swing.event.ListSelectionEvent e )
			{
			}
		} );
	}

	// ---- enabling and linking

	/** Keeps the dependents enabled exactly while the source is enabled. */
	public static void bindEnabled( JComponent source, Component... dependents )
	{
		PropertyChangeListener listener = e -> {
			for ( Component c : dependents )
			{
				c.setEnabled( source.isEnabled() );
			}
		};
		source.addPropertyChangeListener( "enabled", listener );
		// Run once with null right away, so the dependents start in step; the listener does not
		// look at the event.
		listener.propertyChange( null );
	}

	/** Gives the component the font of its layout role. */
	public static void bind( Font font, JComponent component )
	{
		component.setFont( font );
	}

	/** Keeps the component's font and background those of the owner it sits in, as they change. */
	public static void bind( JComponent component, JComponent owner )
	{
		// Both font and background are copied whichever of the two changed.
		PropertyChangeListener listener = e -> {
			component.setFont( owner.getFont() );
			component.setBackground( owner.getBackground() );
		};
		owner.addPropertyChangeListener( "font", listener );
		owner.addPropertyChangeListener( "background", listener );
		// Run once right away, so the component starts with the owner's font and background.
		listener.propertyChange( null );
	}

	/** Keeps the dependent visible exactly while the source is visible. */
	public static void bindVisibility( Component source, Component dependent )
	{
		// componentShown and componentHidden fire on the source's own visibility changes, not when
		// an ancestor is hidden.
		dependent.setVisible( source.isVisible() );
		source.addComponentListener( new ComponentAdapter()
		{
			@Override
			public void componentShown( ComponentEvent e )
			{
				dependent.setVisible( true );
			}

			@Override
			public void componentHidden( ComponentEvent e )
			{
				dependent.setVisible( false );
			}
		} );
	}

	/** Enables the dependents only while the text field holds text. */
	public static void linkComponents( JTextComponent field, Component... dependents )
	{
		Runnable update = () -> {
			// Text made only of spaces counts as empty.
			boolean hasText = !field.getText().trim().isEmpty();
			for ( Component c : dependents )
			{
				c.setEnabled( hasText );
			}
		};
		field.getDocument().addDocumentListener( documentListener( update ) );
		update.run();
	}

	/** Shows the placeholder only while the field is empty. */
	public static void attachPlaceholder( JTextComponent field, JComponent placeholder )
	{
		// Unlike linkComponents, spaces count as text here.
		Runnable update = () -> placeholder.setVisible( field.getText().isEmpty() );
		field.getDocument().addDocumentListener( documentListener( update ) );
		update.run();
	}

	private static DocumentListener documentListener( Runnable update )
	{
		return new DocumentListener()
		{
			@Override
			public void insertUpdate( DocumentEvent e )
			{
				// Inserts, removals and attribute changes all run the same update.
				update.run();
			}

			@Override
			public void removeUpdate( DocumentEvent e )
			{
				update.run();
			}

			@Override
			public void changedUpdate( DocumentEvent e )
			{
				update.run();
			}
		};
	}

	public static void addActionListener( ActionListener listener, AbstractButton... buttons )
	{
		for ( AbstractButton b : buttons )
		{
			b.addActionListener( listener );
		}
	}

	/** Calls the listener each time the component becomes shown. */
	public static void addShownListener( Component component, ComponentListener listener )
	{
		// The listener is added as it is, so it receives every component event, not only shown.
		component.addComponentListener( listener );
	}

	/** Runs the task once, the first time the component is shown. */
	public static void onShown( Component component, Runnable task )
	{
		// If the component is already showing, the task is queued on the event thread rather than
		// run at once. Otherwise a hierarchy listener waits for the first change to showing,
		// removes itself and then runs the task.
		if ( component.isShowing() )
		{
			SwingUtilities.invokeLater( task );
			return;
		}
		component.addHierarchyListener( new java.awt.event.HierarchyListener()
		{
			@Override
			public void hierarchyChanged( java.awt.event.HierarchyEvent e )
			{
				if ( ( e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED ) != 0 && component.isShowing() )
				{
					component.removeHierarchyListener( this );
					task.run();
				}
			}
		} );
	}

	public static void installClickHandler( Component component, MouseListener listener )
	{
		component.addMouseListener( listener );
	}

	public static void installWindowHandler( Window window, WindowListener listener )
	{
		window.addWindowListener( listener );
	}

	/** Adds the listener as window and window-state listener, whichever it is. */
	public static void registerWindowListener( Window window, EventListener listener )
	{
		// A listener that is both kinds is added in both roles.
		if ( listener instanceof WindowListener )
		{
			window.addWindowListener( (WindowListener) listener );
		}
		if ( listener instanceof WindowStateListener )
		{
			window.addWindowStateListener( (WindowStateListener) listener );
		}
	}

	// ---- root panes and key bindings

	private static void bindKey( RootPaneContainer container, KeyStroke key, String name, ActionListener listener )
	{
		JRootPane root = container.getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes the key work whichever component in the window has focus. A
		// listener that is already an Action is stored as it is, keeping its own name and enabled
		// state; any other listener is wrapped.
		root.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( key, name );
		root.getActionMap().put( name, listener instanceof Action ? (Action) listener : new AbstractAction( name )
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				listener.actionPerformed( e );
			}
		} );
	}

	private static KeyStroke escape()
	{
		return KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
	}

	private static KeyStroke enter()
	{
		return KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
	}

	/** Runs the action on Enter anywhere in the window. */
	public static void bindAction( RootPaneContainer container, ActionListener action )
	{
		// Enter goes under DEFAULT_KEY, so a later call replaces this action.
		bindKey( container, enter(), DEFAULT_KEY, action );
	}

	public static void bindDefaultAction( RootPaneContainer container, ActionListener action )
	{
		bindAction( container, action );
	}

	public static void installOkHandler( RootPaneContainer container, ActionListener action )
	{
		bindAction( container, action );
	}

	public static void setDefaultAction( Component component, ActionListener action )
	{
		// The window's root pane is preferred. A component not yet in a window gets the binding in
		// its own maps, where it works while the component or a descendant has focus.
		RootPaneContainer container = getRootPaneContainer( component );
		if ( container != null )
		{
			bindAction( container, action );
		}
		else if ( component instanceof JComponent )
		{
			JComponent c = (JComponent) component;
			c.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( enter(), DEFAULT_KEY );
			c.getActionMap().put( DEFAULT_KEY, action instanceof Action ? (Action) action : new AbstractAction()
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					action.actionPerformed( e );
				}
			} );
		}
	}

	/** Runs the action on Escape anywhere in the window. */
	public static void bindCancelAction( RootPaneContainer container, ActionListener action )
	{
		bindKey( container, escape(), CANCEL_KEY, action );
	}

	public static void bindEscape( RootPaneContainer container, ActionListener action )
	{
		bindCancelAction( container, action );
	}

	public static void bindCloseAction( RootPaneContainer container, ActionListener action )
	{
		bindCancelAction( container, action );
	}

	public static void setCancelAction( RootPaneContainer container, ActionListener action )
	{
		bindCancelAction( container, action );
	}

	public static void setCloseAction( RootPaneContainer container, ActionListener action )
	{
		bindCancelAction( container, action );
	}

	public static void registerCloseAction( RootPaneContainer container, ActionListener action )
	{
		bindCancelAction( container, action );
	}

	/** Enter runs the handler's default, Escape its cancel. */
	public static void registerKeyActions( RootPaneContainer container, ActionListener handler )
	{
		// Binds the handler to Enter through bindAction.
		bindAction( container, handler );
	}

	/** Escape closes the window. */
	public static void installKeyActions( RootPaneContainer container )
	{
		if ( container instanceof Window )
		{
			// Only a window can be closed this way; other containers get no binding.
			bindCancelAction( container, e -> closeWindow( (Window) container ) );
		}
	}

	/** Common set-up of a window's root pane: panel background, and Escape closes a dialog. */
	public static void configureRootPane( RootPaneContainer container )
	{
		// Sets the content pane background, binds Escape to close for dialogs only, and registers
		// every window for getMainWindow.
		container.getContentPane().setBackground( panelBackground() );
		if ( container instanceof JDialog )
		{
			installKeyActions( container );
		}
		if ( container instanceof Window )
		{
			registerWindow( (Window) container );
		}
	}

	public static void setupRootPane( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void prepareRootPane( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void initRootPane( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void applyRootPane( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void applyTheme( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void styleRoot( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void prepare( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	public static void configureDialog( RootPaneContainer container )
	{
		configureRootPane( container );
	}

	// ---- window shape and opacity

	/** Whether the window's screen can show translucent windows. */
	public static boolean covered( Window window )
	{
		java.awt.GraphicsConfiguration gc = window.getGraphicsConfiguration();
		// Asks the device of the window's current configuration. A window without a configuration
		// counts as not supported.
		return gc != null && gc.getDevice().isWindowTranslucencySupported( java.awt.GraphicsDevice.WindowTranslucency.TRANSLUCENT );
	}

	public static void setOpacity( Window window, float opacity )
	{
		// Applied only when translucency is supported and the frame or dialog is undecorated;
		// otherwise nothing happens. The value is clamped to 0 through 1, so 1.3 becomes 1.
		if ( covered( window ) && ( !( window instanceof Frame ) || ( (Frame) window ).isUndecorated() )
			&& ( !( window instanceof java.awt.Dialog ) || ( (java.awt.Dialog) window ).isUndecorated() ) )
		{
			window.setOpacity( Math.max( 0f, Math.min( 1f, opacity ) ) );
		}
	}

	public static void setShape( Window window, Shape shape )
	{
		java.awt.GraphicsConfiguration gc = window.getGraphicsConfiguration();
		// The shape is set only when the device supports per-pixel transparency; otherwise the
		// window keeps its shape.
		if ( gc != null && gc.getDevice().isWindowTranslucencySupported( java.awt.GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT ) )
		{
			window.setShape( shape );
		}
	}

	// ---- images and painting

	public static ImageIcon toIcon( Image image )
	{
		return image == null ? null : new ImageIcon( image );
	}

	/** A copy of the image in a format that paints fast. */
	public static BufferedImage toImage( BufferedImage image )
	{
		if ( image == null )
		{
			return null;
		}
		// Always a new ARGB copy, even when the image already has that type.
		BufferedImage copy = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = copy.createGraphics();
		g.drawImage( image, 0, 0, null );
		g.dispose();
		return copy;
	}

	public static Icon scaleIcon( Icon icon, int size )
	{
		if ( icon == null )
		{
			return null;
		}
		// The icon is painted at its own size into an ARGB image of at least 1 by 1 and then
		// scaled smoothly to a square of the size, so an icon that is not square is stretched.
		BufferedImage image = new BufferedImage( Math.max( 1, icon.getIconWidth() ), Math.max( 1, icon.getIconHeight() ), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		icon.paintIcon( null, g, 0, 0 );
		g.dispose();
		return new ImageIcon( image.getScaledInstance( size, size, Image.SCALE_SMOOTH ) );
	}

	/**
	 * Draws a watermark text inside a text component when its own text is empty or when forced:
	 * with the gap from the edge and the SwingConstants alignment (LEFT/RIGHT).
	 */
	public static void drawWatermark( Graphics2D g, JTextComponent component, String text, boolean antialias, int gap, int alignment,
		boolean force, Color color )
	{
		drawWatermark( g, component, text, antialias, gap, alignment, force, color, 0 );
	}

	/** As above, the text moved right by the offset in pixels. */
	public static void drawWatermark( Graphics2D g, JTextComponent component, String text, boolean antialias, int gap, int alignment,
		boolean force, Color color, int offset )
	{
		// Nothing is drawn for a null or empty text, nor when the component already has text and
		// drawing is not forced.
		if ( text == null || text.isEmpty() || !( force || component.getText().isEmpty() ) )
		{
			return;
		}
		// Works on a copy of the graphics, disposed in finally, so the hints, colour, font and
		// composite do not leak to the caller.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			if ( antialias )
			{
				g2.setRenderingHints( textRenderingHints() );
			}
			g2.setColor( color != null ? color : Color.GRAY );
			g2.setFont( component.getFont() );
			FontMetrics fm = g2.getFontMetrics();
			Insets in = component.getInsets();
			int width = fm.stringWidth( text );
			// Right or trailing alignment ends the text gap pixels inside the right inset; any
			// other alignment starts it gap pixels after the left inset.
			int x = alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING
				? component.getWidth() - in.right - gap - width
				: in.left + gap;
			// Centres the line height in the inner height: height 24, insets of 2 and 2, line
			// height 16 and ascent 12 give y = 2 + (24 − 4 − 16) / 2 + 12 = 16.
			int y = in.top + ( component.getHeight() - in.top - in.bottom - fm.getHeight() ) / 2 + fm.getAscent();
			g2.setComposite( AlphaComposite.SrcOver );
			g2.drawString( text, x + offset, y );
		}
		finally
		{
			g2.dispose();
		}
	}

	/** Draws a suffix after the typed text of the component, while visible. */
	public static void drawSuffix( Graphics2D g, JTextComponent component, String suffix, boolean antialias, int gap, int alignment,
		boolean visible, Color color )
	{
		if ( !visible || suffix == null || suffix.isEmpty() )
		{
			return;
		}
		FontMetrics fm = component.getFontMetrics( component.getFont() );
		// The offset is the width of the typed text, so the suffix starts right after it. The
		// suffix is always left-aligned, whatever alignment is passed.
		int textWidth = fm.stringWidth( component.getText() );
		drawWatermark( g, component, suffix, antialias, gap, SwingConstants.LEFT, true, color, textWidth );
	}

	/** Paints a grey hint in an empty text component. */
	public static void paintHint( Graphics2D g, JTextComponent component, String hint, boolean antialias, int gap, int alignment,
		boolean force )
	{
		// Grey text through drawWatermark, so it shows only while the component is empty, unless
		// forced.
		drawWatermark( g, component, hint, antialias, gap, alignment, force, Color.GRAY );
	}
}
