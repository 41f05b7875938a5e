/*
 * Renders the bid and ask cell for non-bond quote-details rows, and provides isCompactMode(),
 * which the bond and exchange columns also read to choose bid-first or ask-first order. initialize
 * picks one of three sub-column sets, depending on whether the group panel is used and whether the
 * layout is a standard one, and records which positions hold the left and right components. render
 * lays the components out in either the group panel or a private ComponentPanel and keeps the two
 * recorded components for hit testing. getTooltip maps a hit back to a sub-column and picks a
 * heading from the same settings.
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

public class BidAskGroupColumn extends PricesGroupColumn {
   private static final int groupSize = 10;
   private static final Tag[] tags;
   /**
    * Created only in initialize when the group panel is not used; render fills and shows it
    * instead of the group panel in that case.
    */
   private transient ComponentPanel compactPanel;
   private transient List<Component> components;
   /**
    * Positions of the left and right components in the sub-component list: 0 and 2 without the
    * group panel, 0 and 1 with it.
    */
   private transient int rightIndex;
   private transient int leftIndex;

   protected void setComponents(List<Component> comp) {
      this.components = comp;
   }

   @Override
   public int getPreferredWidth() {
      return 93;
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
   protected Tag[] getTags() {
      return tags;
   }

   @Override
   public boolean isResizable() {
      return true;
   }

   /**
    * Any exception while reading the settings gives false, so callers then take their ask-first
    * ordering.
    */
   public static boolean isCompactMode() {
      try {
         return getClientApp().getSettings().getLayoutSettings().getQuoteDetailsSettings().isStackedLayout() || getClientApp().getSettings().getLayoutSettings().getQuoteDetailsSettings().getGroupLayout().getOrientation() == LayoutOrientation.VERTICAL;
      } catch (Exception e) {
         return false;
      }
   }

   public BidAskGroupColumn() {
      super(2001, 2, ColumnType.GROUP);
      this.setColumnWidth(this.getPreferredWidth());
   }

   @Override
   public void initialize(ClientContext clientContext, Layout layout, int rowHeight) {
      super.initialize(clientContext, layout, rowHeight);
      // Without the group panel the ids {4, 3, 5, 6} put id 5 at position 2, hence rightIndex 2;
      // this branch returns before the alignment calls.
      if (!this.usesGroupPanel()) {
         this.compactPanel = new ComponentPanel();
         this.setSubColumnIds(new Integer[]{4, 3, 5, 6});
         this.leftIndex = 0;
         this.rightIndex = 2;
         return;
      } else if (this.isStandardLayout()) {
         // Standard layouts keep four ids, while the two named layouts get only ids 4 and 5.
         this.setSubColumnIds(new Integer[]{4, 5, 3, 6});
      } else {
         this.setSubColumnIds(new Integer[]{4, 5});
      }

      this.getSubColumns().getSubColumn(5).setAlignment(2);
      // Id 6 exists only in the standard set, so its alignment is set only then.
      if (this.isStandardLayout()) {
         this.getSubColumns().getSubColumn(6).setAlignment(2);
      }

      this.leftIndex = 0;
      this.rightIndex = 1;
   }

   private boolean isStandardLayout() {
      // A null layout also counts as non-standard, so initialize then takes the two-id path.
      return this.getLayout() != null && !StringUtils.areEqual(this.getLayout().getName(), "Option Exercise Quote Details") && !StringUtils.areEqual(this.getLayout().getName(), "Rollover Quote Details");
   }

   @Override
   public boolean isVisibleFor(OrderRow orderRow) {
      // && binds tighter than ||. A null row or an unresolved contract therefore shows the column,
      // while a resolved contract needs a bid/ask quote and must not be a bond, which
      // BidAskBondGroupColumn handles instead.
      return orderRow == null || Contract2.isUnresolved(orderRow.getContract()) || orderRow.getContract().getQuoteInfo().hasBidAsk() && !Contract2.isBond(orderRow.getContract());
   }

   @Override
   public void render(CellContext context, Object value, Component component, boolean isSelected, boolean hasFocus) {
      OrderRow row = (OrderRow)value;
      Contract2 contract = !Contract2.isUnresolved(row.getContract()) ? row.getContract() : null;
      this.setHeaderLabel(component, contract == null ? Tags.BID_ASK_LABEL : (contract.usesAlternateLabels() ? Tags.BID_ASK_ALT_LABEL : Tags.BID_ASK_LABEL), 10);
      List comp = this.createSubComponents(context, value, this.getSubColumns(), component, isSelected, hasFocus);
      boolean compact = this.usesGroupPanel();
      // Needs the full sub-component set, a resolved contract and a bid/ask quote; otherwise
      // whichever panel is active is emptied.
      if (comp != null && comp.size() == this.getSubColumns().size() && contract != null && contract.getQuoteInfo().hasBidAsk()) {
         this.components = new ArrayList<>(this.getGroupCount());
         ((List)this.components).add(comp.get(this.leftIndex));
         ((List)this.components).add(comp.get(this.rightIndex));
         Component left = (Component)comp.get(this.leftIndex);
         Component right = (Component)comp.get(this.rightIndex);
         NumberFormatter3.formatLabel(left);
         NumberFormatter3.formatLabel(right);
         // compact here means the group panel is in use, which is a different setting from
         // isCompactMode().
         if (compact) {
            this.getGroupPanel().layoutComponents(comp, this.getPanelLayout());
         } else {
            this.compactPanel.layoutComponents(comp);
         }
      } else if (compact) {
         this.getGroupPanel().removeAll();
      } else {
         this.compactPanel.removeAll();
      }

      // Alignment 1.0 puts the group panel against the right edge in the two non-standard layouts.
      if (compact && !this.isStandardLayout()) {
         this.getGroupPanel().setAlignmentX(1.0F);
      }

      SparseCellRenderer renderer = (SparseCellRenderer)component;
      // The content must be the panel just filled or cleared, chosen by the same usesGroupPanel()
      // value.
      renderer.setContent(compact ? this.getGroupPanel() : this.compactPanel);
      this.finishRender(context, renderer, this);
   }

   @Override
   public String getTooltip(CellContext context, Object value, MouseEvent event) {
      OrderRow row = (OrderRow)value;
      StringBuilder toolTip = new StringBuilder();
      int idx = this.getClientApp().getSettings().getTooltipSettings().isComponentTooltipsEnabled() ? this.findComponentIndex(context, row, event, this.components, LayoutOrientation.VERTICAL) : -1;
      boolean compact = this.usesGroupPanel();
      // Example: without the group panel, a hit on the second recorded component gives idx 1,
      // which maps to rightIndex 2, the sub-column with id 5.
      if (idx != -1) {
         // Position in components maps to the sub-column index recorded for left or right.
         String leftText = this.getSubColumnTooltip(context, row, event, idx == 0 ? this.leftIndex : this.rightIndex);
         if (StringUtils.isNotEmpty(leftText)) {
            this.appendTooltipLine(toolTip, "<html>" + leftText + "</html>");
         }

         compact = this.usesGroupPanel();
      }

      Tag headerTag;
      // With the group panel, the heading depends on whether the layout is standard; without it,
      // isCompactMode() decides the bid/ask order of the heading.
      if (compact) {
         headerTag = this.isStandardLayout() ? Tags.BID_ASK_FULL_TOOLTIP : Tags.BID_ASK_SHORT_TOOLTIP;
      } else {
         boolean standardLayout = isCompactMode();
         headerTag = standardLayout ? Tags.BID_ASK_TOOLTIP : Tags.ASK_BID_TOOLTIP;
      }

      this.appendTooltipLine(toolTip, headerTag.getText());
      this.appendTooltipLine(toolTip, this.getExtraTooltip(context));
      return toolTip.toString();
   }

   static {
      tags = new Tag[]{Tags.BID, Tags.ASK};
   }
}
