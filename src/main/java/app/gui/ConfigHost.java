package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;

import jtoolbar.StackedToolbarButton;

/**
 * Hosts a configuration page: an HTML text whose links run single-sign-on actions or open the web
 * browser, and toolbar buttons that follow the state of the panels they control. Its static
 * helpers give the drop-down arrow shown on mode buttons.
 */
public class ConfigHost extends JPanel
{
  /** The mode a message is shown in when the caller has no own mode. */
  public static final String DEFAULT_MODE = "DEFAULT";

  private final JEditorPane textPane = new JEditorPane();

  public ConfigHost()
  {
    super( new BorderLayout());
    textPane.setContentType( "text/html");
    textPane.setEditable( false);
    textPane.setOpaque( false);
    textPane.addHyperlinkListener( createHyperlinkListener());
    add( textPane, BorderLayout.CENTER);
  }

  /** Shows the HTML text; its links are handled by the host. */
  public void setText( String html)
  {
    textPane.setText( html == null ? "" : html);
  }

  public JEditorPane getTextPane()
  {
    return textPane;
  }

  /** A listener that runs a clicked link's SSO action or opens it in the browser. */
  public HyperlinkListener createHyperlinkListener()
  {
    return new HyperlinkHandler( this);
  }

  /**
   * A listener for a journal panel's state changes that shows the new state on the button. Add it
   * to the panel whose state the button reflects.
   */
  public ChangeListener createStateListener( StackedToolbarButton target)
  {
    return new ToolbarStateListener( this, target);
  }

  /** A downward arrow sized to the font, for buttons that open a menu. */
  public static Icon arrowIcon( Font font)
  {
    int size = font == null ? 12 : font.getSize();
    return new ArrowIcon( Math.max( 6, size * 2 / 3));
  }

  /** The menu arrow of a button laid out right to left; the same arrow as {@link #arrowIcon(Font)}. */
  public static Icon createIcon( Font font)
  {
    return arrowIcon( font);
  }

  /** A filled downward triangle in the component's text colour. */
  private static final class ArrowIcon implements Icon
  {
    private final int size;

    ArrowIcon( int size)
    {
      this.size = size;
    }

    @Override
    public void paintIcon( Component c, Graphics g, int x, int y)
    {
      Graphics2D g2 = (Graphics2D) g.create();
      try
      {
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color fg = c != null ? c.getForeground() : null;
        if( fg == null)
        {
          fg = UIManager.getColor( "Label.foreground");
        }
        g2.setColor( fg != null ? fg : Color.DARK_GRAY);
        if( c != null && !c.isEnabled())
        {
          g2.setColor( g2.getColor().brighter());
        }
        int h = size / 2;
        int top = y + ( size - h) / 2;
        g2.fillPolygon( new int[] { x, x + size, x + size / 2}, new int[] { top, top, top + h}, 3);
      }
      finally
      {
        g2.dispose();
      }
    }

    @Override
    public int getIconWidth()
    {
      return size;
    }

    @Override
    public int getIconHeight()
    {
      return size;
    }
  }
}
