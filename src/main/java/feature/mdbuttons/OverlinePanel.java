package feature.mdbuttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jclient.ClientContext;

import jtable.jtsrow.Row;
import jtable.overline.Overline;
import jtable.overline.OverlineBuilder;

import jutils.ColorPalette;

import trader.common.tag.Tag;

/**
 * Base panel for row overlines. destroy marks it destroyed so subclasses can ignore later calls.
 */
abstract class OverlinePanel
  extends JPanel
  implements Overline
  {

    protected boolean isDestroyed()
      {
       return destroyed;
      }

    /** The kind of data the overline stands for. */
    public abstract jtable.overline.OverlineDataType getOverlineDataType();

    @Override
    public jtable.overline.OverlineDataType getDataType()
      {
       return getOverlineDataType();
      }

    
    protected static ClientContext getSettings()
      {
       return ClientContext.instance();
      }
    
    @Override
    public void onRowChanged(final int index)
      {
      }

    @Override
    public void onAddedToTable()
      {
      }

   /**
    * Keeps styled buttons from shrinking to zero size.
    */
   private static final Dimension minimumSize = new Dimension(1, 3); 
    
   protected static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 0, 1, 0);
   
   protected JButton createButton(final Tag tag)
     {
      return new OverlineButton(tag, this);
     }
  
   /** A hidden overline-styled button with the tag's text, sized by the panel it sits in. */
   public static JButton createButton(final Tag tag, final JPanel panel)
     {
      return new OverlineButton(tag, panel);
     }

   protected JButton createEmptyButton()
     {
      return new OverlineButton("", this);
     }
   
   
   @Override
   public void update()
     {
      // Nothing to do
     }

   /**
    * 0 means no maximum has been set.
    */
   private int height = 0;

   /**
    * Returns the button's preferred height, limited by the panel's
    * height when one has been set.
    */
   static int heightFor(final OverlinePanel panel, final JButton button)
     {
       // A null panel or a panel height of 0 or less gives the preferred
       // height. Otherwise the smaller of the two is used. For example, preferred 18 and panel
       // maximum 14 give 14; preferred 18 and panel 0 give 18.
       int font_height_height = OverlineFactory.preferredHeight(button);
       if (panel == null) return font_height_height;
       int center_height = panel.height;
       center_height = center_height > 0? Math.min(font_height_height, panel.height): font_height_height;
       return center_height;
     }
   
   @Override
   public void setMaxHeight(final int height)
     {
      this.height = height;
     }

   /** The builder the panel was made by, when a builder made it. */
   private OverlineBuilder builder;

   @Override
   public OverlineBuilder getBuilder()
     {
      return builder;
     }

   public void setBuilder(final OverlineBuilder builder)
     {
      this.builder = builder;
     }

   /** A panel stands for active rows only. */
   @Override
   public boolean accepts(final Row row)
     {
      return row != null && row.isActive();
     }

   /** Takes the row's data into account by laying the panel out again. */
   @Override
   public void apply(final Row row)
     {
      update();
      revalidate();
     }

   @Override
   public void setValue(final int rowId, final boolean updateUI)
     {
      if (updateUI)
        {
         repaint();
        }
     }

   @Override
   public void setRow(final Row row, final boolean allowRecreate)
     {
      apply(row);
     }

   /** One row band while the panel shows, none while hidden. */
   @Override
   public int getDepth()
     {
      return isVisible() ? 1 : 0;
     }

   @Override
   public void destroy()
     {
      // The flag is set before the children are removed, so code that checks isDestroyed sees the
      // panel as gone.
      destroyed = true;
      removeAll();
     }
   
   /**
    * Applies the common look of the overline buttons.
    */
   public static void styleButton(final JButton button)
     {
      button.setBackground(ColorPalette.OVERLINE_BUTTON_BACKGROUND);
      button.setForeground(Color.white);
      button.setUI(OverlineFactory.BUTTON_UI);
      button.setEnabled(true);
      button.setFocusable(false);
      OverlineFactory.updateButton(button);
      button.setMinimumSize(minimumSize);
     }
   
   /**
    * Creates the mouse listener added to the panel's buttons.
    */
  protected static MouseListener mouseListenerFor(final JPanel panel)
    {
     return new RightClickForwarder(panel);
    }
  
  private boolean destroyed;
  
  }
