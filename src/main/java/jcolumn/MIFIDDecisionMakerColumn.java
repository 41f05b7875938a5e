/*
 * Editable choice column for an order's MiFID decision maker, marked with a choice arrow in the
 * flow line. updateTextField loads the order's MifidConfig from the data store asynchronously and
 * applies it to decisionMakerHolder. The MiscCellEditor wraps that same holder, and renderValue
 * reads it to set a font, so all three share the holder. A chosen MifidDecision is unwrapped with
 * toValue before AttributeColumn stores it.
 */
package jcolumn;

import feature.font.FontType;

import feature.mifid.MifidHolder;

import norrivio.mifid.MIFIDDecisionMakerAttribute;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.MifidConfig;
import trader.cm.MifidDecision;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

import twslaunch.jutils.CollectionUtils;

public class MIFIDDecisionMakerColumn extends AttributeColumn implements FlowLineColumn {
  private static final Logger logger = LogManager.getLogger(MIFIDDecisionMakerColumn.class);
  /**
   * Null until onEditorCreated runs, and replaced by a new empty holder on each later call.
   */
  private transient MifidHolder<MifidDecision> decisionMakerHolder;
  protected transient TableCellEditor cellEditor4;

  @Override
  public Tag getFlowLineTag() {
    return Tags.MIFID_DECISION_MAKER;
  }

  @Override
  public FlowLineDecoration getFlowLineDecoration() {
    return FlowLineDecoration.CHOICE_ARROW;
  }

  public MIFIDDecisionMakerColumn() {
    super(MIFIDDecisionMakerAttribute.INSTANCE, ColumnType.ATTRIBUTE);
  }

  @Override
  public void initialize(ClientContext context, Layout layout, int pos) {
    super.initialize(context, layout, pos);
    setHeaderText(Tags.MIFID_DECISION_MAKER.getText());
    setIdentifier(Tags.MIFID_DECISION_MAKER_TOOLTIP.getText());
    setWidth(75);
  }

  @Override
  protected void onEditorCreated() {
    super.onEditorCreated();
    decisionMakerHolder = new MifidHolder<>();
    cellEditor4 = new MiscCellEditor(decisionMakerHolder, false);
  }

  @Override
  public TableCellEditor getCellEditorFor(CellContext context, Object obj) {
    boolean debug = Column.isDebugMode();
    // Outside debug mode the editor is built on first request; in debug mode whatever editor
    // already exists is returned.
    if (!debug && cellEditor4 == null)
      onEditorCreated();
    return cellEditor4;
  }

  @Override
  public boolean isEditable(CellContext context, Object obj) {
    boolean release = Column.isReleaseMode();
    TableRow row = (TableRow)obj;
    if(release && row == null)
      return false;
    if (!release)
      return Order.isClosed(row.getOrder());
    // In release mode a cell is editable only for an open order on an unexpired contract that the
    // data store says needs a config and that was not entered manually.
    if (Order.isClosed(row.getOrder()))
      return false;
    if (Contract2.isExpired(row.getOrder().getContract()))
      return false;
    if (!getContext().getDataStore().needsConfig(row.getOrder()))
      return false;
    if (row.getOrder().isManual())
      return false;
    return true;
  }

  @Override
  public void updateTextField(CellContext context, Object obj, Component comp, boolean selected) {
    TableRow row = (TableRow) obj;
    if (row != null) {
      // The completion handler is handed to CollectionUtils.dispatch as its executor, so
      // onConfigLoaded runs there rather than on the thread that finished the load.
      getContext().getDataStore().load(row.getOrder()).whenCompleteAsync((cfg, th) -> {
        onConfigLoaded(row, cfg, th);
      }, CollectionUtils::dispatch);
    }
  }

  /**
   * In release mode a successful load applies the config to decisionMakerHolder for this order,
   * while a failure is only logged and leaves the holder as it was. Outside release mode the
   * config is applied without looking at th.
   */
  private void onConfigLoaded(TableRow row, MifidConfig cfg, Throwable th) {
    boolean release = Column.isReleaseMode();
    if(release) {
      if (th == null) {
        cfg.applyTo(decisionMakerHolder, row.getOrder());
        return;
      }
      logger.error("MiFIDDecisionMakerColumn: Unable to get MIFID config {}", th);
    }
    if(release)
      return;
    else
      cfg.applyTo(decisionMakerHolder, row.getOrder());
  }

  @Override
  public void renderValue(CellContext context, Object obj, Component comp, boolean selected, boolean hasFocus) {
    boolean release = Column.isReleaseMode();
    super.renderValue(context, obj, comp, selected, hasFocus);
    // The holder exists only once the editor has been created, so in release mode rendering before
    // that skips the font step.
    if(release &&(decisionMakerHolder==null)) return;
    if (decisionMakerHolder.getValue() != null) {
      ComponentUtils.applyFont(FontType.GLOBAL.font(), decisionMakerHolder.getValue());
    }
  }
  
  @Override
  public Object extractValue(TableRow row) {
    boolean release = Column.isReleaseMode();
    // getNow never waits: while the load is pending, MifidConfig.DEFAULT stands in for the order's
    // config.
    MifidConfig cfg = getContext().getDataStore().load(row.getOrder()).getNow(MifidConfig.DEFAULT);
    if(!release) return cfg;
    // Release-mode precedence: a stored attribute value wins, then a missing or pinned order gives
    // null, then an order that still needs a config shows MifidDecision.DEFAULT.toDisplayValue().
    // For example, an unpinned order with no stored value that needs a config shows that default
    // text.
    if((cfg!=null) && (super.extractValue(row) != null)) return super.extractValue(row);
    if(row.getOrder() == null) return null;
    if(row.getOrder().isPinned()) return null;
    if(getContext().getDataStore().needsConfig(row.getOrder())) return MifidDecision.DEFAULT.toDisplayValue();
    return null;
  }
	
  @Override
  public void applyValue(CellContext context, Object obj, Object valuenew) throws trader.common.ValidationException {
    boolean release = Column.isReleaseMode();
    // Release mode ignores anything that is not a MifidDecision, so there the cast below only ever
    // sees decisions.
    if(release && !(valuenew instanceof MifidDecision))
      return;
    super.applyValue(context, obj, (Object) ((MifidDecision)valuenew).toValue());
  }

  @Override
  public String getToolTipText(CellContext cellContext, Object obj, MouseEvent mouseevent) {
    return Tags.MIFID_DECISION_MAKER_TOOLTIP.getText();
  }

  @Override
  public boolean matchesRecord(TableRow row) {
    boolean release = Column.isReleaseMode();
    if(row!=null) {
      boolean set = MIFIDDecisionMakerAttribute.INSTANCE.isSet(row.getOrder());
      if(release && !set) return false;
      return set;
    }

    return false;
  }
}
