package feature.notification;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel of a notification: the body is centred and a small component, such as the close button,
 * sits in the top-right corner. NotificationLayout places the two.
 */
class QuoteService extends JPanel
{
   private final Component body;
   private final Component corner;

   QuoteService( final Component body, final Component corner)
   {
      this.body = body;
      this.corner = corner;
      setLayout( new NotificationLayout( this));
      add( body);
      add( corner);
   }

   static Component getBody( final QuoteService panel)
   {
      return panel.body;
   }

   static Component getCorner( final QuoteService panel)
   {
      return panel.corner;
   }
}
