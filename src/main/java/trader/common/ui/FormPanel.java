/*
 * Vertical form whose rows each pair a header component with a field in a horizontal box. The rows
 * are stacked in an inner content panel above vertical glue, so they stay at the top. Each header
 * added through the row methods is remembered, and all of them are given the width of the widest
 * preferred header, which lines the fields up in one column. A font change clears the headers'
 * sizes and recomputes that width.
 */
package trader.common.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.EditableCombo;

import trader.common.ComponentUtils;
import trader.common.InitListener;
import trader.common.tag.Tag;
import trader.order.entry.OrderEntryLabel;

public class FormPanel extends JPanel
{
   /**
    * Holds the rows; the glue added after it in the constructor takes up any leftover height.
    */
   private final JPanel content = new JPanel ();
   /**
    * Headers of the rows, in order, kept for width alignment; the fields are not kept here.
    */
   private final List<JComponent> rows = new ArrayList<JComponent> ();
   /**
    * Preferred size of the widest header so far; null before the first row and, with checkFlag
    * zero, right after a font change.
    */
   private Dimension maxPreferredSize;

   public FormPanel ()
   {
      content.setLayout ( new BoxLayout ( content, BoxLayout.Y_AXIS ) );

      setLayout ( new BoxLayout ( this, BoxLayout.Y_AXIS ) );
      add ( content );
      add ( Box.createVerticalGlue () );
   }

   public void addLabeledField ( String string, JComponent component )
   {
      final OrderEntryLabel label = new OrderEntryLabel ( string, component );
      // setLabelFor links the label to the field, so accessibility tools and mnemonics target the
      // field.
      label.setLabelFor ( component );
      addRowPanel ( label, component );
   }

   /** A row of the field under the tag's text. */
   public void addLabeledField ( trader.common.tag.Tag tag, JComponent component )
   {
      addLabeledField ( tag.text(), component );
   }

   /** A row of the header text and the field. */
   public JComponent addRow ( String header, JComponent field )
   {
      return addRowPanel ( new JLabel ( header ), field );
   }

   /** A row of the tag's header and the field. */
   public JComponent addRow ( Tag tag, JComponent field )
   {
      return addDecoratedField ( tag, field );
   }

   public void addField ( EditableCombo field )
   {
      addRowPanel ( field.getLabel (), field );
   }

   public JComponent addDecoratedField ( Tag tag, JComponent field )
   {
      JComponent headerComp = tag.createLabel ( field );
      return addRowPanel ( headerComp, field );
   }

   /**
    * Adds gap, header, gap, field and horizontal glue to one row panel, then a gap under the row,
    * and returns the header.
    */
   private JComponent addRowPanel ( JComponent header, JComponent field )
   {
      rows.add ( header );
      JPanel panel = new JPanel ();
      panel.setLayout ( new BoxLayout ( panel, BoxLayout.X_AXIS ) );
      panel.add ( ComponentUtils.createGap () );
      panel.add ( header );
      panel.add ( ComponentUtils.createGap () );
      panel.add ( field );
      // The field is registered with InitListener and prepared by ComponentUtils as it is added.
      InitListener.attach ( field );
      ComponentUtils.prepareField ( field );
      panel.add ( Box.createHorizontalGlue () );
      content.add ( panel );
      content.add ( ComponentUtils.createGap () );
      // A new header may raise the shared width, so every header, old and new, is resized to it.
      updateMaxWidth ( header );
      return header;
   }

   /**
    * With checkFlag zero the larger width wins: headers of 60 and then 80 pixels leave 80 as the
    * shared width. A nonzero flag just takes the newest header's size.
    */
   private void updateMaxWidth ( JComponent header )
   {
      int flag = JtsEditableTable.checkFlag ();
      if ( flag != 0 )
         maxPreferredSize = header.getPreferredSize ();
      else
         if ( maxPreferredSize == null || header.getPreferredSize ().width > maxPreferredSize.width )
            maxPreferredSize = header.getPreferredSize ();
      applyMaxWidth ();
   }

   @Override
   public void setFont ( Font font )
   {
      int flag = JtsEditableTable.checkFlag ();
      super.setFont ( font );
      if ( flag == 0 )
      {
         // rows is null when setFont runs from the JPanel constructor, before field initialisers
         // have run; then there is nothing to resize.
         if ( rows == null )
            return;
         maxPreferredSize = null;
      }
      Iterator<JComponent> iterator = rows.iterator ();
      while ( iterator.hasNext () )
      {
         JComponent component = iterator.next ();
         // Clearing the preferred size lets the header report its natural size under the new font
         // before widths are compared.
         component.setPreferredSize ( ( Dimension ) null );
         component.setFont ( font );
         if ( flag != 0 )
            break;
         if ( maxPreferredSize == null || component.getPreferredSize ().width > maxPreferredSize.width )
            maxPreferredSize = component.getPreferredSize ();
      }
      applyMaxWidth ();
   }

   /**
    * Gives each header the shared width and its own preferred height, as both preferred and
    * maximum size, so BoxLayout can't stretch it wider. maxPreferredSize is set whenever rows is
    * non-empty.
    */
   private void applyMaxWidth ()
   {
      int flag = JtsEditableTable.checkFlag ();
      for ( Iterator<JComponent> iterator = rows.iterator (); iterator.hasNext (); )
      {
         JComponent component = iterator.next ();
         Dimension dimension = new Dimension ( maxPreferredSize.width, component.getPreferredSize ().height );
         component.setPreferredSize ( dimension );
         component.setMaximumSize ( dimension );
         if ( flag != 0 )
            break;
      }

   }

   public void addSpacedField ( JComponent field )
   {
      addRowWithSpacer ( field, true );
   }

   /**
    * With checkFlag zero, adds the field as its own row, after a gap if asked. Hiding and
    * reshowing the content makes it pick up the new row. The field isn't added to rows, so it
    * takes no part in header alignment.
    */
   public void addRowWithSpacer ( JComponent field, boolean spaceBefore )
   {
      int flag = JtsEditableTable.checkFlag ();
      JPanel p = new JPanel ();
      p.setLayout ( new BoxLayout ( p, BoxLayout.X_AXIS ) );
      if ( flag == 0 )
      {
         if ( spaceBefore )
            p.add ( ComponentUtils.createGap () );
         p.add ( field );
         p.add ( Box.createHorizontalGlue () );
         content.add ( p );
         content.setVisible ( false );
         content.setVisible ( true );
      }
   }

   /**
    * Adds the component as is, with no row panel, gap or width alignment.
    */
   public void appendRaw ( JComponent component )
   {
      content.add ( component );
   }

   /**
    * Removes the visible rows only; the header list and shared width keep their values.
    */
   public void clearRows ()
   {
      content.removeAll ();
   }

}
