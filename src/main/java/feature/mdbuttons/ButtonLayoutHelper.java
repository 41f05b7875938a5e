/*
 * Switches a PermissionButton between two layouts according to the width the button has on screen.
 * The expanded layout uses the full label, left FlowLayouts and no border; the collapsed layout
 * uses the short label, horizontal BoxLayouts and the empty border. adjustForWidth, reached from
 * PermissionButton.paint through adjustLayout, collapses when the visible width falls below the
 * preferred width and records that width. It expands only once the visible width reaches the
 * recorded value again. The static wrappers give PermissionButton access to the private methods.
 */
package feature.mdbuttons;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import trader.common.tag.Tags;

class ButtonLayoutHelper
{
   /**
    * Preferred width recorded at the moment of collapsing. Zero means nothing has been recorded
    * yet, and the expand check requires it to be non-zero.
    */
   private int            expandedWidth;
   /**
    * True while the collapsed layout is applied.
    */
   private boolean        collapsed;
   final  PermissionButton owner;

   private ButtonLayoutHelper(PermissionButton button)
   {
      owner = button;
   }

   private void adjustForWidth()
   {
      boolean flag = ActionHelper.isActive();

      // The visible width, not the full size, drives the choice, so a button clipped by its
      // container collapses.
      int width = owner.getVisibleRect().width;
      boolean flag1 = this.collapsed;

      if(flag){
         if(!flag1){
            // too narrow for the full layout
            if (width < this.owner.getPreferredSize().width)
            {
               this.collapsed = true;
               // The preferred width is read before the collapsed layout is applied, so it is the
               // expanded width. Example: preferred 120 and visible 90 collapses the button and
               // records 120. It expands only when the visible width is back to 120 or more, so
               // widths between the short and full preferred sizes do not flip the layout back and
               // forth.
               this.expandedWidth = this.owner.getPreferredSize().width;
               PermissionButton.layoutHelperOf(this.owner).applyCollapsedLayout();
               this.owner.setSize(this.owner.getPreferredSize());
               return;
            }
         }
         flag1 = this.collapsed;
      }

      if (flag1 && flag){
         // wide enough again for the full layout
         if (this.expandedWidth != 0 && width >= this.expandedWidth)
         {
            this.collapsed = false;
            PermissionButton.layoutHelperOf(this.owner).applyExpandedLayout();
         }
      }

      // The size is reset to the preferred size on every call, whether or not the layout changed.
      this.owner.setSize(this.owner.getPreferredSize());
   }


   private void applyExpandedLayout()
   {
      PermissionButton.buttonOf(this.owner).setText(Tags.FULL_LABEL.text());
      this.owner.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      PermissionButton.panelOf(this.owner).setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.owner.setBorder(null);
   }


   private void applyCollapsedLayout()
   {
      boolean flag1 = ActionHelper.isInactive();
      PermissionButton.buttonOf(this.owner).setText(Tags.SHORT_LABEL.text());
      boolean flag = flag1;

      // Only the first child is switched to BoxLayout, and only when it is a JPanel. In
      // PermissionButton that child is the inner panel, which is added first.
      Component component1 = this.owner.getComponent(0);
      if(!flag){
         if(component1 instanceof JPanel)
         {
            ((JPanel) component1).setLayout(new BoxLayout((JPanel) component1, BoxLayout.LINE_AXIS));
            this.owner.setLayout(new BoxLayout(this.owner, BoxLayout.LINE_AXIS));
         }
         this.owner.setBorder(OverlinePanel.emptyBorder);
      }
   }

   /**
    * The second argument is ignored; this constructor only forwards to the private one.
    */
   ButtonLayoutHelper(PermissionButton button, ServiceIdQueryListener marker)
   {
      this(button);
   }


   static void collapseLayout(ButtonLayoutHelper layoutHelper)
   {
      layoutHelper.applyCollapsedLayout();
   }


   static void expandLayout(ButtonLayoutHelper layoutHelper)
   {
      layoutHelper.applyExpandedLayout();
   }


   static void adjustLayout(ButtonLayoutHelper layoutHelper)
   {
      layoutHelper.adjustForWidth();
   }
}
