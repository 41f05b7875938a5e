/*
 * Panel that shows one of two button groups at its east side. The expanded group holds the options
 * component and the More options button; the collapsed group holds the filters component and the
 * Fewer options button. Both buttons share one toggle listener. setExpanded swaps the shown group
 * and records the state that isExpanded reports.
 */
package trader.common.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.TagButton;

public class OptionsTogglePanel extends JComponent
{
   private final JButton fewerButton = new TagButton ( "Fewer_options" );
   private final JButton moreButton = new TagButton ( "More_options" );
   private final JPanel expandedPanel;
   private JPanel collapsedPanel;
   private boolean expanded;

   /**
    * Built during field initialisation, so the listener already holds this panel when the
    * constructor body adds it to the buttons.
    */
   private final ActionListener toggleListener = new OptionsToggleListener ( this );

   public boolean isExpanded ()
   {
      return expanded;
   }

   public OptionsTogglePanel ( JComponent optionsComponent, JComponent filtersComponent )
   {
      setLayout ( new BorderLayout () );
      int flag = JtsEditableTable.flowFlag ();
      // LEADING puts each button's text before its icon.
      moreButton.setHorizontalTextPosition ( SwingConstants.LEADING );
      moreButton.setIcon ( Icons.MORE_OPTIONS.getIcon () );
      moreButton.addActionListener ( toggleListener );

      fewerButton.setHorizontalTextPosition ( SwingConstants.LEADING );
      fewerButton.setIcon ( Icons.FEWER_OPTIONS.getIcon () );
      fewerButton.addActionListener ( toggleListener );

      expandedPanel = ComponentUtils.createPanel ( 2 );
      // The groups are filled only when flowFlag is nonzero; an optional component, when given,
      // comes first, followed by an 8-pixel strut.
      if ( flag != 0 )
      {
         if ( optionsComponent != null )
         {
            expandedPanel.add ( optionsComponent );
            expandedPanel.add ( Box.createHorizontalStrut ( 8 ) );
         }
         expandedPanel.add ( moreButton );
         expandedPanel.setOpaque ( false );

         collapsedPanel = ComponentUtils.createPanel ( 2 );
         if ( filtersComponent != null )
         {
            collapsedPanel.add ( filtersComponent );
            collapsedPanel.add ( Box.createHorizontalStrut ( 8 ) );
         }
         collapsedPanel.add ( fewerButton );
      }
      collapsedPanel.setOpaque ( false );

      add ( expandedPanel, BorderLayout.EAST );
      // Starts expanded, matching the group added above.
      expanded = true;

      setOpaque ( false );
      if ( flag == 0 )
         StringUtils.setFlag ( StringUtils.isFlagSet () );
   }

   public void setExpanded ( boolean expand )
   {
      // removeAll drops whichever group is shown before the other is added, so only one group is a
      // child at a time.
      removeAll ();
      if ( expand )
         add ( expandedPanel, BorderLayout.EAST );
      else
         add ( collapsedPanel, BorderLayout.EAST );
      expanded = expand;
   }

   @Override
   public void setFont ( Font font )
   {
      super.setFont ( font );
      // Both groups get the font, including the one not currently shown.
      ComponentUtils.applyFont ( font, expandedPanel );
      ComponentUtils.applyFont ( font, collapsedPanel );
   }

   static JButton getFewerButton ( OptionsTogglePanel panel )
   {
      return panel.fewerButton;
   }

}
