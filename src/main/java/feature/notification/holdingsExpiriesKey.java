package feature.notification;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import trader.common.tag.Tags;

/**
 * The panel of one trade or order notification: its HTML text, a menu button and a close button.
 * The close button hides the notification's window; the menu button offers to copy the text. The
 * click listeners of the notification window look this panel up to tell these two buttons from a
 * click on the notification itself.
 */
class holdingsExpiriesKey extends JPanel
{
   private final String html;
   private final JLabel textLabel;
   private final JButton menuButton = new JButton( "\u22ee");
   private final JButton closeButton = new JButton( "\u00d7");

   holdingsExpiriesKey( final String html)
   {
      super( new BorderLayout( 6, 0));
      this.html = html;
      this.textLabel = new JLabel( html);
      setOpaque( false);
      setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2));
      add( textLabel, BorderLayout.CENTER);

      final JPanel buttons = new JPanel();
      buttons.setOpaque( false);
      buttons.setLayout( new BoxLayout( buttons, BoxLayout.Y_AXIS));
      style( closeButton, Tags.CLOSE.getText());
      style( menuButton, Tags.COPY.getText());
      buttons.add( closeButton);
      buttons.add( Box.createVerticalStrut( 2));
      buttons.add( menuButton);
      add( buttons, BorderLayout.EAST);

      closeButton.addActionListener( e -> hideWindow());
      menuButton.addActionListener( e -> showMenu());
   }

   private static void style( final JButton button, final String tip)
   {
      button.setBorderPainted( false);
      button.setContentAreaFilled( false);
      button.setFocusable( false);
      button.setMargin( new java.awt.Insets( 0, 2, 0, 2));
      button.setToolTipText( tip);
   }

   /** The button that closes the notification. */
   JComponent getCloseButton()
   {
      return closeButton;
   }

   /** The button that opens the notification's menu. */
   JComponent getMenuButton()
   {
      return menuButton;
   }

   /** The HTML the notification shows. */
   String getHtml()
   {
      return html;
   }

   private void hideWindow()
   {
      final Window window = SwingUtilities.getWindowAncestor( this);
      if (window != null)
      {
         window.setVisible( false);
      }
   }

   /** The menu offers to copy the notification's text (without its markup) to the clipboard. */
   private void showMenu()
   {
      final JPopupMenu menu = new JPopupMenu();
      final JMenuItem copy = new JMenuItem( Tags.COPY.getText());
      copy.addActionListener( e -> Toolkit.getDefaultToolkit().getSystemClipboard()
            .setContents( new StringSelection( plainText()), null));
      menu.add( copy);
      menu.show( menuButton, 0, menuButton.getHeight());
   }

   private String plainText()
   {
      return html == null ? "" : html.replaceAll( "<br>", " ").replaceAll( "<[^>]*>", "")
            .replace( "&nbsp;", " ").replaceAll( " +", " ").trim();
   }
}
