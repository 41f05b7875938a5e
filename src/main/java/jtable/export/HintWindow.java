/*
 * Borderless hint window that shows the export hint and a seconds countdown in a bordered panel,
 * placed just above the table header over the selected column. Building it starts a 5000 ms
 * countdown ticking every 100 ms; when the countdown ends it runs the close task. The window is
 * packed before it is placed, so its own height can be used to set it above the header.
 */
package jtable.export;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableColumnModel;

import jtable.basic.TableView;

import jutils.thread.CountdownTimer;

import trader.common.tag.Tags;

class HintWindow extends JWindow {

   private final Runnable closeAction;
   private final CountdownTimer countdown;

   private HintWindow( TableView table) {
      super( javax.swing.SwingUtilities.getWindowAncestor( table));

      // Built before the countdown, because the countdown takes it as the action to run when time
      // is up.
      this.closeAction = new HintCloseTask(this);
      this.countdown = new HintCountdown(this, 5000, 100, this.closeAction);

      setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS) );
      
      
      JPanel panel = new JPanel();
      panel.setBorder( new LineBorder( Color.BLACK, 1));
      
      
      JLabel hintLabel = Tags.EXPORT_HINT.createLabel();
      hintLabel.setBorder( new EmptyBorder( 0, 3, 0, 3));
      
     
      this.countdown.setAlignmentX( 0f);
      
      Font f = new Font( null, Font.PLAIN, 10);
      hintLabel.setFont( f);
      panel.add( hintLabel  );
      this.countdown.setFont( f);
      panel.add( this.countdown);
      
      add( panel );
      // Sizes the window here, so getHeight() is valid when the location is worked out below.
      pack();
      
      
      int col = table.getSelectedColumn();
      
      DefaultTableColumnModel cm = (DefaultTableColumnModel) table.getColumnModel();


      // With no selected column (-1) or an index past the column count, the hint anchors at column
      // 0.
      if (col < 0 || col >= cm.getColumnCount() ) {
         col = 0;
      }

      this.countdown.start();
      invalidate();
      // Only the x of this cell is used; the vertical position comes from the header.
      Rectangle cellRect = table.getCellRect( 0, col, true);
      
      
      // Maps the header's location from its parent into table coordinates, giving the header's top
      // edge relative to the table.
      Point drop = SwingUtilities.convertPoint( 
    		  table.getTableHeader().getParent(), 
    		  table.getTableHeader().getLocation(), 
    		  table);
      

      Point lefty = new Point( cellRect.x, drop.y);
      
      SwingUtilities.convertPointToScreen( lefty, table);
      
      // Puts the window's bottom at the header's top and keeps it at least 3 px below the screen
      // top: a header at screen y 40 with a 60 px window gives -20, which is raised to 3.
      Point drop2 = new Point( lefty.x, lefty.y - getHeight());
      
      if (drop2.y < 3) {
	      drop2.y = 3;
      }
      
      setLocation( drop2);
      setVisible( true);
   }
}
