/*
 * Renders the exchange bid and ask cell of quote-details rows as two sub-columns, each followed by
 * a spacer strut, in the shared group panel. render inserts the spacers, swaps the sides to
 * ask-first when BidAskGroupColumn.isCompactMode() is false, left-aligns labels and lays the list
 * out afresh on each call, rebuilding the layout when the group-panel setting has changed.
 * getTooltip and getDetailTooltip hit-test the same panel through getCellTooltip, which reads a
 * per-component TOOLTIP client property; the plain tooltip falls back to side headings in display
 * order.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.TextRenderer;
import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BidAskExchGroupColumn extends PricesGroupColumn {
   private static final int groupSize = 3;
   private static final Tag[] orderedTags;
   private static final Tag[] reversedTags;
   /**
    * Two zero-width struts held statically and so shared by every instance; render places one
    * after each sub-component.
    */
   private static final Component[] spacers;
   /**
    * usesGroupPanel() value at the last layout rebuild; render rebuilds only when it differs.
    */
   private transient boolean lastCompactState;

   @Override
   public int getPreferredWidth() {
      return 93;
   }

   @Override
   public Tag getHeaderTag() {
      return Tags.BID_ASK_EXCH_HEADER;
   }

   @Override
   public boolean isExchangeGroup() {
      return true;
   }

   public BidAskExchGroupColumn() {
      super(2032, 2, ColumnType.GROUP);
      this.setColumnWidth(this.getPreferredWidth());
   }

   @Override
   public boolean isVisibleFor(OrderRow orderRow) {
      // A null row hides the column; otherwise the contract must not skip exchange quotes and must
      // have exchange or direct quotes.
      return orderRow != null && !Contract2.skipsExchangeQuotes(orderRow.getContract()) && (orderRow.getContract().hasExchangeQuotes() || orderRow.getContract().hasDirectQuotes());
   }

   @Override
   public void initialize(ClientContext clientContext, Layout layout, int rowHeight) {
      super.initialize(clientContext, layout, rowHeight);
      // Exactly two ids, one per side; the spacer insertion and the 0/2 swap in render assume two
      // sub-components.
      this.setSubColumnIds(new Integer[]{11, 12});
      this.lastCompactState = this.usesGroupPanel();
   }

   @Override
   protected Tag[] getTags() {
      return BidAskGroupColumn.isCompactMode() ? orderedTags : reversedTags;
   }

   @Override
   public void render(CellContext context, Object value, Component component, boolean isSelected, boolean hasFocus) {
      OrderRow row = (OrderRow)value;
      // Null stands for an unresolved contract, which gets the plain exchange label below.
      Contract2 contract = !Contract2.isUnresolved(row.getContract()) ? row.getContract() : null;
      List comp = this.createSubComponents(context, value, this.getSubColumns(), component, isSelected, hasFocus);
      SparseCellRenderer renderer = (SparseCellRenderer)component;
      boolean compact = this.usesGroupPanel();
      // A separate header label is added to the renderer only when the group panel is not in use.
      if (!compact) {
         Tag headerTag = contract == null ? Tags.EXCH_LABEL : (contract.usesAlternateLabels() ? Tags.EXCH_ALT_LABEL : Tags.EXCH_LABEL);
         this.addHeaderLabel(renderer, headerTag, 4, 3);
      }

      // Put a spacer after each sub-column
      for (int i = 0; i < spacers.length; i++) {
         // With sub-components [b, a], inserting at 1 and then at 3 gives [b, s0, a, s1].
         comp.add(i * 2 + 1, spacers[i]);
      }

      if (!BidAskGroupColumn.isCompactMode()) {
         // Swapping positions 0 and 2 exchanges the two sub-components and leaves the spacers
         // where they are, giving [a, s0, b, s1].
         this.swapComponents(comp, 0, 2);
      }

      Iterator iterator = comp.iterator();

      while(iterator.hasNext()) {
         Component c = (Component)iterator.next();
         if (c instanceof JLabel) {
            ((JLabel)c).setHorizontalAlignment(2);
         }
      }

      if (this.lastCompactState != this.usesGroupPanel()) {
         this.lastCompactState = this.usesGroupPanel();
         this.rebuildLayout();
      }

      // Cleared before each layout so components from the previous cell do not remain in the
      // panel.
      this.getGroupPanel().removeAll();
      this.getGroupPanel().layoutComponents(comp, this.getPanelLayout());
      renderer.setContent(this.getGroupPanel());
      this.finishRender(context, renderer, this);
   }

   @Override
   public String getTooltip(CellContext context, Object value, MouseEvent event) {
      // The hovered component's own tooltip wins; the side headings are listed only when no such
      // tooltip is found.
      String tip = getCellTooltip(context, this.getGroupPanel(), event);
      if (tip == null) {
         StringBuilder headerText = new StringBuilder();
         if (BidAskGroupColumn.isCompactMode()) {
            this.appendTooltipLine(headerText, Tags.BID_EXCH_TOOLTIP.format(new String[]{""}));
            this.appendTooltipLine(headerText, Tags.ASK_EXCH_TOOLTIP.format(new String[]{""}));
         } else {
            this.appendTooltipLine(headerText, Tags.ASK_EXCH_TOOLTIP.format(new String[]{""}));
            this.appendTooltipLine(headerText, Tags.BID_EXCH_TOOLTIP.format(new String[]{""}));
         }

         return headerText.toString();
      } else {
         return tip;
      }
   }

   @Override
   public String getDetailTooltip(CellContext context, Object value, MouseEvent event) {
      // Unlike getTooltip, there is no fallback text, so this gives null when the mouse is not
      // over a component with its own tooltip.
      return getCellTooltip(context, this.getGroupPanel(), event);
   }

   @Override
   protected BaseLabelColumn createTable() {
      return new BaseLabelColumn(StringUtils.DEFAULT_STYLE, TickDotLocation.NONE);
   }

   /**
    * context must be an OrderEntryTable or the cast throws ClassCastException. The method gives
    * null when that table has no sparse table, when the point hits no TextRenderer, or when the
    * renderer has no TOOLTIP property.
    */
   public static String getCellTooltip(CellContext context, BaseLabelColumn table, MouseEvent event) {
      if (((OrderEntryTable)context).getSparseTable() != null) {
         Rectangle bounds = getCellBounds(event);
         // Converts the event point to coordinates within the cell before searching the panel,
         // e.g. a point at (120, 30) in a cell at (100, 20) becomes (20, 10).
         Point absolute = new Point(event.getPoint().x - bounds.x, event.getPoint().y - bounds.y);
         Component c = ComponentUtils.findComponentAt(table, absolute.x, absolute.y);
         if (!(c instanceof TextRenderer)) {
            return null;
         } else {
            String toolTip = (String)((TextRenderer)c).getClientProperty("TOOLTIP");
            return toolTip == null ? null : toolTip;
         }
      } else {
         return null;
      }
   }

   static {
      orderedTags = new Tag[]{Tags.BID_EXCH, Tags.ASK_EXCH};
      reversedTags = new Tag[]{Tags.ASK_EXCH, Tags.BID_EXCH};
      spacers = new Component[]{Box.createHorizontalStrut(0), Box.createHorizontalStrut(0)};
   }
}
