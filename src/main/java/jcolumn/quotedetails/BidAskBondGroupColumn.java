/*
 * Renders the bid and ask cell of quote-details rows for bond contracts. Each side is a group of
 * three sub-columns laid out in the shared group panel. initialize fixes the six sub-column ids
 * and records the first component of each side. render builds the sub-components, keeps those two
 * for hit testing, and reorders the sides to ask-first when BidAskGroupColumn.isCompactMode() is
 * false; getTooltip later uses the recorded components to find which side the mouse is over.
 * getTags follows the same mode so headings and cells agree, and the layout is rebuilt only when
 * the group-panel setting changes between renders.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import feature.formatter.NumberFormatter3;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BidAskBondGroupColumn extends PricesGroupColumn {
   /**
    * Number of sub-columns per side; getTooltip multiplies the hit index by it, so it must match
    * the split of the six ids set in initialize.
    */
   private static final int groupSize = 3;
   private static final Tag[] orderedTags;
   private static final Tag[] reversedTags;
   /**
    * Left and right components from the last render that took the full path; a render that falls
    * back to the empty panel leaves the previous list in place for getTooltip.
    */
   private transient List<Component> components;
   /**
    * Positions of the first component of each side in the sub-component list; 0 and 3 split the
    * six ids into two groups of three.
    */
   private transient int rightIndex;
   private transient int leftIndex;
   /**
    * usesGroupPanel() value at the last layout rebuild; render compares against it so
    * rebuildLayout runs only on a change.
    */
   private transient boolean lastCompactState;

   protected void setComponents(List<Component> comp) {
      this.components = comp;
   }

   @Override
   public int getPreferredWidth() {
      return 60;
   }

   @Override
   public Tag getHeaderTag() {
      return Tags.BID_ASK_HEADER;
   }

   @Override
   protected int getGroupSize() {
      return 3;
   }

   @Override
   protected boolean isSpanning() {
      return true;
   }

   @Override
   public boolean isResizable() {
      return true;
   }

   public BidAskBondGroupColumn() {
      super(2058, 2, ColumnType.GROUP);
      this.setColumnWidth(this.getPreferredWidth());
   }

   @Override
   protected BaseLabelColumn createTable() {
      return new FormattedLabelColumn();
   }

   @Override
   public void initialize(ClientContext clientContext, Layout layout, int rowHeight) {
      super.initialize(clientContext, layout, rowHeight);
      // The first three ids form one side and the last three the other; the swaps in render and
      // leftIndex/rightIndex rely on this order.
      this.setSubColumnIds(new Integer[]{3, 4, 28, 6, 5, 29});
      this.getSubColumns().getSubColumn(3).setAlignment(4);
      this.getSubColumns().getSubColumn(4).setAlignment(2);
      this.getSubColumns().getSubColumn(28).setAlignment(2);
      this.getSubColumns().getSubColumn(6).setAlignment(4);
      this.getSubColumns().getSubColumn(5).setAlignment(2);
      this.getSubColumns().getSubColumn(29).setAlignment(2);
      this.leftIndex = 0;
      this.rightIndex = 3;
      this.lastCompactState = this.usesGroupPanel();
   }

   @Override
   public boolean isVisibleFor(OrderRow orderRow) {
      // A null row hides the column; BidAskGroupColumn excludes bonds, so for a resolved row the
      // two columns never both show.
      return orderRow != null && Contract2.isBond(orderRow.getContract());
   }

   @Override
   protected Tag[] getTags() {
      // Compact mode keeps bid first, otherwise ask first, matching the swap done in render.
      return BidAskGroupColumn.isCompactMode() ? orderedTags : reversedTags;
   }

   @Override
   public void render(CellContext context, Object value, Component component, boolean isSelected, boolean hasFocus) {
      this.setHeaderLabel(component, Tags.BID_ASK_LABEL, 3);
      OrderRow row = (OrderRow)value;
      List comp = this.createSubComponents(context, value, this.getSubColumns(), component, isSelected, hasFocus);
      // The size check also guarantees that positions 0 to 5 exist for the swaps below; any failed
      // condition shows an empty group panel instead.
      if (comp == null || comp.size() != this.getSubColumns().size() || Contract2.isUnresolved(row.getContract()) || !row.getContract().getQuoteInfo().hasBidAsk()) {
         this.getGroupPanel().removeAll();
         SparseCellRenderer renderer = (SparseCellRenderer)component;
         renderer.setContent(this.getGroupPanel());
         this.finishRender(context, renderer, this);
      } else {
         // Recorded before the swap, so the entries are the side components themselves whatever
         // position they are later drawn in.
         this.components = new ArrayList<>(this.getGroupCount());
         ((List)this.components).add(comp.get(this.leftIndex));
         ((List)this.components).add(comp.get(this.rightIndex));
         Component left = (Component)comp.get(this.leftIndex);
         Component right = (Component)comp.get(this.rightIndex);
         NumberFormatter3.formatLabel(left);
         NumberFormatter3.formatLabel(right);
         boolean standardLayout = BidAskGroupColumn.isCompactMode();
         // The three pairwise swaps turn [a0, a1, a2, b0, b1, b2] into [b0, b1, b2, a0, a1, a2],
         // keeping the order inside each group.
         if (!standardLayout) {
            // Swap the bid and ask groups
            this.swapComponents(comp, 0, 3);
            this.swapComponents(comp, 1, 4);
            this.swapComponents(comp, 2, 5);
         }

         // Rebuilding before layoutComponents makes the panel layout reflect the current
         // group-panel setting for this cell.
         if (this.lastCompactState != this.usesGroupPanel()) {
            this.lastCompactState = this.usesGroupPanel();
            this.rebuildLayout();
         }

         this.getGroupPanel().layoutComponents(comp, this.getPanelLayout());
         SparseCellRenderer renderer = (SparseCellRenderer)component;
         renderer.setContent(this.getGroupPanel());
         this.finishRender(context, renderer, this);
      }

   }

   @Override
   public String getTooltip(CellContext context, Object value, MouseEvent event) {
      OrderRow row = (OrderRow)value;
      StringBuilder toolTip = new StringBuilder();
      // idx is -1 when component tooltips are off or nothing is hit. It is otherwise the position
      // in components, scaled by the group size to a sub-column index, e.g. 1 becomes 3.
      int idx = this.getClientApp().getSettings().getTooltipSettings().isComponentTooltipsEnabled() ? this.findComponentIndex(context, row, event, this.components, LayoutOrientation.VERTICAL) : -1;
      boolean standardLayout = BidAskGroupColumn.isCompactMode();
      if (idx != -1) {
         String leftText = this.getSubColumnTooltip(context, row, event, idx * groupSize);
         if (StringUtils.isNotEmpty(leftText)) {
            this.appendTooltipLine(toolTip, "<html>" + leftText + "</html>");
         }
      }

      // The final heading names the sides in the same order the cells are drawn.
      Tag headerTag = standardLayout ? Tags.BID_ASK_TOOLTIP : Tags.ASK_BID_TOOLTIP;
      this.appendTooltipLine(toolTip, headerTag.getText());
      this.appendTooltipLine(toolTip, this.getExtraTooltip(context));
      return toolTip.toString();
   }

   static {
      orderedTags = new Tag[]{Tags.BOND_BID, Tags.BOND_ASK};
      reversedTags = new Tag[]{Tags.BOND_ASK, Tags.BOND_BID};
   }
}
