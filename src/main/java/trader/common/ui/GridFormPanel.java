/*
 * Form laid out with GridBagLayout in rows of up to three cells. Column 0 holds a right-aligned
 * label, column 1 a field that takes the spare width, and column 2 an optional trailing part.
 * rowIndex is the grid row that the next cells go into. addFiller puts vertical glue in that row
 * to push the rows above it to the top.
 */
package trader.common.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.TipComponent;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.order.entry.OrderEntryLabel;

public class GridFormPanel extends JPanel
{
   /**
    * Grid row for the next cells; methods advance it once their row is complete.
    */
   private int rowIndex;

   public GridFormPanel ()
   {
      setLayout ( new GridBagLayout () );
   }

   public void addLabeledRow ( String labelText, JComponent field, String trailingText )
   {
      addLabeledRowWithHint ( labelText, field, trailingText, null );
   }

   public void addLabeledRowWithHint ( String labelText, JComponent field, String trailingText, String hint )
   {
      int flag = JtsEditableTable.flowFlag ();
      // An empty label text still yields a placeholder JLabel, so column 0 is filled.
      JLabel label = StringUtils.isNotEmpty ( labelText ) ? new OrderEntryLabel ( labelText, field ) : new JLabel ();
      // Anchor 13 is GridBagConstraints.EAST and fill 0 is NONE, so the label keeps its preferred
      // size against the field. The field's weightx of 1.0 with fill 2 (HORIZONTAL) lets it take
      // the spare width.
      add ( label, new GridBagConstraints ( 0, rowIndex, 1, 1, 0.0D, 0.0D, 13, 0, ComponentUtils.GRID_INSETS, 0, 0 ) );
      add ( field, new GridBagConstraints ( 1, rowIndex, 1, 1, 1.0D, 0.0D, 13, 2, ComponentUtils.GRID_INSETS, 0, 0 ) );
      // Only with flowFlag nonzero does the row advance; the third cell is added only if the
      // client shows hints.
      if ( flag != 0 )
      {
         if ( ClientContext.instance ().showsHints () )
         {
            boolean flag1 = StringUtils.isNotEmpty ( hint );
            int i = 13;
            if ( flag != 0 )
               i = flag1 ? 17 : 13;
            add ( buildHintPanel ( field, trailingText, hint ), new GridBagConstraints ( 2, rowIndex, 1, 1, 1.0D, 0.0D, i, 2, ComponentUtils.GRID_INSETS, 0, 0 ) );
         }
         rowIndex ++;
      }
   }

   /**
    * With checkFlag zero and a hint, returns a panel holding the optional trailing label, the hint
    * component and glue. Without a hint it returns the trailing label, or an empty JLabel when
    * there is no trailing text either.
    */
   private JComponent buildHintPanel ( JComponent field, String trailingText, String hint )
   {
      int flag = JtsEditableTable.checkFlag ();
      JComponent left = null;
      if ( StringUtils.isNotEmpty ( trailingText ) )
         left = new OrderEntryLabel ( trailingText, field );
      TipComponent hintComp;
      JComponent panel;
      if ( flag != 0 || StringUtils.isNotEmpty ( hint ) )
      {
         hintComp = TipComponent.create ( hint );
         panel = ComponentUtils.createPanel ( 2 );
         if ( flag == 0 )
         {
            if ( left != null )
               panel.add ( left );
            panel.add ( hintComp );
            panel.add ( Box.createHorizontalGlue () );
         }
      }
      else
         panel = left;
      if ( flag == 0 )
         if ( panel == null )
            panel = new JLabel ();
      return panel;
   }

   public void addThreeColumnRow ( JComponent labelOne, JComponent middle, JComponent rightPanel )
   {
      int flag = JtsEditableTable.checkFlag ();
      JComponent first = labelOne;
      // With checkFlag zero, null components in the first and last columns are replaced by empty
      // JLabels, so all three cells are filled.
      if ( flag == 0 )
         first = labelOne != null ? labelOne : new JLabel ();
      add ( first, new GridBagConstraints ( 0, rowIndex, 1, 1, 0.0D, 0.0D, 13, 0, ComponentUtils.GRID_INSETS, 0, 0 ) );
      add ( middle, new GridBagConstraints ( 1, rowIndex, 1, 1, 1.0D, 0.0D, 13, 2, ComponentUtils.GRID_INSETS, 0, 0 ) );
      JComponent last = rightPanel;
      if ( flag == 0 )
         last = rightPanel != null ? rightPanel : new JLabel ();
      add ( last, new GridBagConstraints ( 2, rowIndex, 1, 1, 1.0D, 0.0D, 13, 2, ComponentUtils.GRID_INSETS, 0, 0 ) );
      rowIndex ++;
      if ( StringUtils.isFlagSet () )
      {
         flag ++;
         JtsEditableTable.setCheckFlag ( flag );
      }
   }

   public void addTrailingRow ( JComponent component )
   {
      // Places the component alone in column 1, anchored WEST (17), with no stretching weight.
      add ( component, new GridBagConstraints ( 1, rowIndex, 1, 1, 0.0D, 0.0D, 17, 2, ComponentUtils.GRID_INSETS, 0, 0 ) );
      rowIndex ++;
   }

   public void addFiller ()
   {
      // Weight 1.0 in both directions with fill 1 (BOTH) lets the glue absorb leftover space;
      // rowIndex isn't advanced, so a later row shares this grid row.
      add ( Box.createVerticalGlue (), new GridBagConstraints ( 0, rowIndex, 1, 1, 1.0D, 1.0D, 17, 1, ComponentUtils.GRID_INSETS, 0, 0 ) );
   }

}
