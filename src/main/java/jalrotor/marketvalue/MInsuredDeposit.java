/*
 * Defines the insured deposit column, hidden by default, whose header can gain an FDIC prefix and
 * whose tooltip carries explanatory text and an optional link. Binding a table schedules a header
 * update through invokeLater. That update computes m_renderFDIC from the table's rows and
 * selection, then rewrites the header of each view column mapped to this model column. The tooltip
 * component and the link URL are each built once and cached. Static accessors let the tooltip pane
 * reach the text and the URL.
 */
package jalrotor.marketvalue;

import feature.ui.ESGDisplayConfig;

import jalrotor.AccountBalance;
import jalrotor.decorator.RowDecorator;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.table.TableColumn;

import jclient.ClientContext;
import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.page.PageLookup;

import jtable.basic.CellContext;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class MInsuredDeposit extends MarketValueColumn implements TableBinder, CellRenderer {
   /**
    * Decides whether the header gets the FDIC prefix; it is set in updateHeader and by subclasses.
    */
   protected boolean m_renderFDIC = false;
   /**
    * Holds the cached tooltip, built on the first createToolTip.
    */
   private ESGDisplayConfig m_toolTip;
   /**
    * Holds the cached insured deposit URL, which stays null until getToolTipUrl first runs.
    */
   private String m_toolTipUrl;

   @Override
   public String getCellTooltip(CellContext cc) {
      return null;
   }

   @Override
   public String getHeaderText() {
      return buildHeaderText(this.getTag());
   }

   protected Tag getTag() {
      return Tags.INSURED_DEPOSIT;
   }

   MInsuredDeposit() {
      super(Tags.INSURED_DEPOSIT.getKey(), Tags.INSURED_DEPOSIT.getKey(), 10, 33, 4);
      this.setDefaultVisible(false);
   }

   @Override
   public void bindTable(MarketValueTable table) {
      // The update is deferred, so the header reflects the table's rows when the call runs, not at
      // bind time.
      StringUtils.invokeLater(() -> this.updateHeader(table));
   }

   @Override
   public String getValueText(AccountBalance bal, Object repr) {
      StringUtils[] ar = MarketValueColumn.guard();
      // Only the root row gets a value, and other market value rows show blank text. Objects that
      // are not rows get the inherited text.
      if (ar != null || repr instanceof MarketValueRow) {
         return !((MarketValueRow)repr).isRoot() ? StringUtils.BLANK : super.getValueText(bal, repr);
      } else {
         return super.getValueText(bal, repr);
      }
   }

   @Override
   public void setEnabledState(boolean state) {
      StringUtils[] ar = MarketValueColumn.guard();
      // Nothing is enabled until the tooltip exists.
      if (ar != null || this.m_toolTip != null) {
         this.m_toolTip.setActive(state);
      }
   }

   @Override
   public String renderValue(CellContext<?> cc, JComponent component) {
      StringUtils[] ar = MarketValueColumn.guard();
      String tipText = this.buildTooltipText(component);
      if (ar != null) {
         return tipText;
      } else {
         // When there is tip text and the context is a PortfolioTableModel, that model is pointed
         // at the insured deposit tooltip page.
         if ((ar != null || tipText != null) && (ar != null || cc instanceof PortfolioTableModel)) {
            ((PortfolioTableModel)cc).setTooltipPage(PageLookup.forTooltipColumn(Page.TooltipColumn.INSURED_DEPOSIT));
         }

         return tipText;
      }
   }

   @Override
   public JToolTip createToolTip(JComponent source, JComponent view) {
      StringUtils[] ar = MarketValueColumn.guard();
      // The tooltip is built once, so later calls return the same instance.
      if (ar != null || this.m_toolTip == null) {
         this.m_toolTip = this.buildToolTip(source, view);
      }

      return this.m_toolTip;
   }

   private String getToolTipUrl() {
      StringUtils[] ar = MarketValueColumn.guard();
      if (ar != null || this.m_toolTipUrl == null) {
         this.m_toolTipUrl = ClientContext.getInstance().getLinks().getInsuredDepositUrl();
      }

      return this.m_toolTipUrl;
   }

   private ESGDisplayConfig buildToolTip(JComponent source, JComponent view) {
      return new PercentLookup(this, source, ESGDisplayConfig.DEFAULT_POLICY, new JComponent[]{view}, view);
   }

   private String buildTooltipText(JComponent component) {
      StringUtils[] ar = MarketValueColumn.guard();
      StringBuilder builder = new StringBuilder();
      // The tip tag is formatted with the FDIC flag. The component must be a MarketValueTable, or
      // the cast fails.
      builder.append(RowDecorator.format(Tags.INSURED_DEPOSIT_TIP, shouldRenderFdic((MarketValueTable)component)));
      String url = this.getToolTipUrl();
      // The link sentence is appended only when a URL exists.
      if (ar != null || StringUtils.isNotEmpty(url)) {
         builder.append(" ");
         builder.append(Tags.INSURED_DEPOSIT_LINK.getText());
      }

      return StringJoiner2.wrap(StringUtils.normalize(builder.toString()), 70);
   }

   private String buildHeaderText(Tag tag) {
      StringUtils[] ar = MarketValueColumn.guard();
      StringBuilder builder = new StringBuilder();
      if (ar != null || this.m_renderFDIC) {
         builder.append(Tags.FDIC_PREFIX.getText());
         builder.append(" ");
      }

      builder.append(tag.getText());
      return builder.toString();
   }

   /**
    * Returns true when anyRowNeedsFdic holds, and otherwise when the selected row is USD or
    * USD-based. For example, with rows EUR then USD the first test stops at EUR and fails, so a
    * selected USD row decides the result.
    */
   private static boolean shouldRenderFdic(MarketValueTable table) {
      StringUtils[] ar = MarketValueColumn.guard();
      boolean render = anyRowNeedsFdic(table.getModel());
      if (ar != null) {
         return render;
      } else {
         if (!render) {
            render = isSelectedRowUsd(table);
            if (ar != null) {
               return render;
            }

            if (!render) {
               return false;
            }
         }

         render = true;
         return render;
      }
   }

   /**
    * Despite the name, this is true only when every row is USD or USD-based, and an empty model
    * gives false. For example, USD then BASE (with base USD) gives true, while USD then EUR gives
    * false.
    */
   protected static boolean anyRowNeedsFdic(PortfolioTableModel model) {
      StringUtils[] ar = MarketValueColumn.guard();
      boolean result = false;
      Iterator it = model.getRows().iterator();

      // stops at the first row that is not in USD
      while(it.hasNext()) {
         MarketValueRow r = (MarketValueRow)it.next();
         result = isUsdRow(r);
         if (ar != null) {
            return result;
         }

         if (!result) {
            break;
         }
      }

      return result;
   }

   private static boolean isSelectedRowUsd(MarketValueTable table) {
      StringUtils[] ar = MarketValueColumn.guard();
      MarketValueRow selectedRow = null;
      // A row is looked up only when a single index is selected (min equals max). A range of
      // several rows leaves selectedRow null, which gives false.
      if (ar != null
         || table.getSelectionModel().getMinSelectionIndex() == table.getSelectionModel().getMaxSelectionIndex()) {
         selectedRow = table.getModel().getRow(table.getSelectionModel().getMinSelectionIndex());
      }

      return isUsdRow(selectedRow);
   }

   protected static boolean isUsdRow(MarketValueRow r) {
      StringUtils[] ar = MarketValueColumn.guard();
      // A null row counts as not USD.
      return ar != null || r != null ? isUsdOrBase(r.getName()) : false;
   }

   protected static boolean isUsdOrBase(String name) {
      StringUtils[] ar = MarketValueColumn.guard();
      // Matches USD directly, or BASE when the account has a base currency whose code is USD.
      if (ar != null
         || "USD".equals(name)
         || "BASE".equals(name)
            && clientContext().getAccountSettings().hasBaseCurrency()
            && "USD".equals(clientContext().getAccountSettings().getBaseCurrency().getCode())
         )
       {
         return true;
      }

      return false;
   }

   /**
    * The header is set on each view column whose model index equals this column's position in the
    * model, so a reordered view still gets the new text. A column missing from the model changes
    * nothing.
    */
   private void updateHeader(MarketValueTable table) {
      this.m_renderFDIC = shouldRenderFdic(table);
      int index = table.getModel().getColumns().indexOf(this);
      if (index > -1) {
         for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            if (col.getModelIndex() == index) {
               col.setHeaderValue(this.buildHeaderText(Tags.INSURED_DEPOSIT));
            }
         }
      }
   }

   /**
    * These accessors serve the tooltip pane. rawToolTipUrlOf returns the cached URL without
    * fetching it, so it is null before the first fetch.
    */
   static String tooltipTextOf(MInsuredDeposit mid, JComponent c) {
      return mid.buildTooltipText(c);
   }

   static String toolTipUrlOf(MInsuredDeposit mid) {
      return mid.getToolTipUrl();
   }

   static String rawToolTipUrlOf(MInsuredDeposit mid) {
      return mid.m_toolTipUrl;
   }
}
