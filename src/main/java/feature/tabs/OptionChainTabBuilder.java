/*
 * Builds an option chain tab and, at most once per upgrade history, replaces the option trader
 * layout's columns with those listed under the tab node's Layout child. build creates the content
 * first, so every exit returns the same tab. Before changing the layout, it checks for Column
 * nodes and the upgrade-history mark. The layout's distinct column ids are compared with those of
 * a freshly created default layout, and a differing layout is kept unless overriding is allowed.
 * The change is applied through the layout manager with a callback that clears the columns and
 * adds each colId in node order.
 */
package feature.tabs;

import com.ib.jolt.util.Lists;

import feature.optionchain.OptionChainContent;
import feature.optionseries.OptionSeriesConfig;

import java.util.Arrays;
import java.util.List;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.Columns;

import belvalio.AbstractContent;
import belvalio.UpgradeHistory;

import jtable.layout.LayoutCallback;

import mivalia.parser.DomNodeWrapper;

import trader.option.data.OptionTraderConfig;

class OptionChainTabBuilder extends TabBuilder {
  final TabUtils owner;

  OptionChainTabBuilder(TabUtils tabUtils) {
    super(null);
    this.owner = tabUtils;
  }

  @Override
  public TabContent<AbstractContent> build(DomNodeWrapper tabDefNode, TabContext tabProto) {
    OptionChainContent content = new OptionChainContent();
    content.setNullContractOkay(true);
    content.setContentName(readContentName(tabDefNode));

    TabContent<AbstractContent> result = TabUtils.toTabContent(content);
    int[] addMoreCodeBlock = TabUtils.flags();

    DomNodeWrapper configNode = tabDefNode.getFirstChild("Layout");
    List<DomNodeWrapper> columnNodes = Lists.notNull(configNode == null ? null : configNode.getChildrenNamed("Column"));

    UpgradeHistory version = TabUtils.context().settings().upgradeHistory();
    // Because && binds tighter than ||, this exits when there are no Column nodes, or when the
    // layout was already applied on the regular path; under flags, the applied mark does not stop
    // it.
    if (columnNodes.isEmpty() || addMoreCodeBlock == null && version.isOptionChainTabLayoutApplied()) {
      return result;
    }
    // Marked before the comparison below, so a layout that is later refused is not tried again.
    version.setOptionChainTabLayoutApplied(true);

    LayoutCallback layoutCallback = new LayoutCallback() { @Override public void apply(Layout layout) { applyColumnIds(columnNodes, layout); } };

    OptionTraderConfig model = TabUtils.context().getConfig().getOptionTraderConfig();
    // On the regular path a series config supplies its series layout; otherwise the plain layout
    // is used.
    Layout layout = addMoreCodeBlock == null ? (model instanceof OptionSeriesConfig) ? ((OptionSeriesConfig) model).seriesLayout() : model.layout() : model.layout();
    Layout ctx = layout.descriptor().createLayout();
    ctx.init(TabUtils.context());

    // Distinct and sorted, so order and repeats are ignored: columns [5, 3, 5] match a default of
    // [3, 5].
    int[] columnIds = layout.columns().stream().mapToInt(Column::getColumnId).distinct().sorted().toArray();
    int[] contextColumnIds = ctx.columns().stream().mapToInt(Column::getColumnId).distinct().sorted().toArray();
    boolean matches = Arrays.equals(columnIds, contextColumnIds);

    if (addMoreCodeBlock == null) {
      // a layout that differs from the default is only replaced when overriding is allowed
      if (!matches && !version.isLayoutOverrideAllowed()) {
        return result;
      }
      TabUtils.context().layoutManager().apply(layout, layoutCallback);
    }

    return result;
  }

  /**
   * Applies column config id to the specified layout.
   *
   * @param columnNodes   DomNodeWrapper's
   * @param optionContext option chain context
   */
  private static void applyColumnIds(List<DomNodeWrapper> columnNodes, Layout optionContext) {
    Columns tickerColumns = optionContext.columns();
    // Clearing first leaves exactly the template's columns, in node order; a non-integer colId
    // throws NumberFormatException.
    tickerColumns.clear();
    columnNodes.stream().forEach($ -> addColumn(tickerColumns, $));
  }

  private static void addColumn(Columns tickerColumns, DomNodeWrapper node) {
    tickerColumns.addColumn(Integer.parseInt(node.getAttribute("colId")));
  }
}
