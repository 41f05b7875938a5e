/*
 * Supplies the order table's destination column: it shows each order's destination text, decides
 * when the cell may be edited, and fills one of two combo editors with destination choices. A
 * ROUTED destination kind selects the algo combo and routedEditor; any other kind selects the tree
 * combo and plainEditor. updateTextField registers callbacks with the shared selector, and
 * setValue destroys the selector before the chosen destination goes to applyDestination. A reload
 * resolves the destination again and hands it, on a later run, to applyLoadedDestination, which
 * checks the editing tables before it refills the sink. The column registers itself with the
 * routed unit tracker in initialize and unregisters in onColumnRemoval.
 */
package jcolumn;

import feature.blotter.RoutedUnit;
import feature.blotter.RoutedUnitListener;
import feature.blotter.RoutedUnitTracker;
import feature.crossentry.CrossEntryContext;
import feature.destination.Destination;
import feature.destination.DestinationCallback;
import feature.destination.DestinationKind;
import jcolumn.DestinationListener;
import feature.destination.DestinationLoader;
import feature.destination.DestinationType;
import feature.destination.DestinationUtil;
import feature.destination.RouteDestination;
import feature.destination.UnitField;
import feature.font.FontRegistry;
import feature.messages.Messages;
import feature.selector.SelectorHelper;

import norrivio.Attribute;
import norrivio.attribs.PostToAts;
import norrivio.attribs.holder.ExchangeHolder;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.ColumnComparator;
import jcolumn.sort.SortContext;

import jfix.FixUtils;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.TextRenderer;
import jtable.inline.InlineEditor;
import jtable.inline.InlineTable;

import veldaren.table.DestinationCombo;
import veldaren.table.ItemSink;
import veldaren.table.TreeNodeCombo;

import jutils.StringUtils;

import qmor.orders.OrderTable2;
import qmor.orders.AdditionalParameterType;

import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

import twslaunch.jutils.CollectionChecks;

public class OrderDestColumn
  extends OrderColumn
  implements FlowLineColumn, RoutedUnitListener
{
  /**
   * One renderer is shared by every instance of the column, and renderValue also uses its font to
   * scale the icon size.
   */
  private static final TextRenderer iconRenderer = new TextRenderer.IconRenderer();
  private static final String separator = ", ";
  private static final boolean enabledFlag = true;
  /**
   * Editor for non-routed destinations, wrapping destinationEditor. It stays null until
   * createEditors has run, so getCellEditorFor can return null before then.
   */
  private transient TableCellEditor plainEditor;
  /**
   * Editor for routed destinations, wrapping algoEditor. createEditors sets it together with
   * plainEditor.
   */
  private transient TableCellEditor routedEditor;
  private transient TreeNodeCombo<Destination> destinationEditor;
  private transient DestinationCombo algoEditor;
  /**
   * Collects the callbacks that updateTextField registers. setValue destroys it when a value is
   * committed.
   */
  private transient SelectorHelper selector = new SelectorHelper(true);
  /**
   * Built once per column and returned for every sort context.
   */
  private final transient ColumnComparator sortComparator = new DestinationComparator(this);
  
  @Override
  public Tag getTagGroup()
  {
    return Tags.DESTINATION_GROUP;
  }
  
  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration()
  {
    return IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW;
  }
  
  private static DestinationUtil getDestinationUtil()
  {
    return getContext().getFeatures().getDestinationUtil();
  }
  
  OrderDestColumn()
  {
    // The same column id is passed again in initialize.
    super(3299, ColumnType.ORDER);
    setWidth(75);
  }
  
  @Override
  public void initialize(ClientContext context, Layout layout, int index)
  {
    // The index argument is not used; the column id 3299 is passed on instead.
    super.initialize(context, layout, 3299);
    setHeaderText(Tags.DESTINATION.text());
    setIdentifier(Language.get("Column_Tip_28"));
    // One listener is shared by both cell editors once they exist.
    EditRunnable editListener = new EditRunnable(this);
    // the cell editors are built later, off the initialization path
    StringUtils.runLater((Runnable) () -> createEditors(editListener));
    // Paired with removeListener in onColumnRemoval, so a removed column stops receiving unit
    // events.
    context.getFeatures().getRoutedUnitTracker().addListener(this);
  }
  
  @Override
  public void onColumnRemoval()
  {
    getContext().getFeatures().getRoutedUnitTracker().removeListener(this);
  }
  
  @Override
  public boolean isApplicable(OrderRow row)
  {
    // With the guard on, a row applies only when its order is editable and the exchange attribute
    // may be modified. With the guard off, editability alone decides.
    boolean guarded = Column.isGuarded();
    boolean result = isOrderEditable(row);
    if (guarded) {
      if (!result) {
        return false;
      }
      result = super.isAttributeModifiable(row, false, new Attribute[] { ExchangeHolder.EXCHANGE });
    }
    if (!guarded) {
      return result;
    }
    if (result) {
      return true;
    }
    return false;
  }
  
  @Override
  public TableCellEditor getCellEditorFor(CellContext context, Object value)
  {
    // Chooses the algo-backed editor for orders whose kind is ROUTED and the tree editor
    // otherwise. Both are null until createEditors runs.
    return getDestinationUtil().isRouted(getDestinationKind(orderOf((OrderRow) value))) ? routedEditor : plainEditor;
  }
  
  @Override
  public boolean isEditable(CellContext context, Object value)
  {
    // With the guard on, a cell is editable only when the order is present, the link rules allow
    // modification and the destination may change. Inside a CrossEntryContext, the order's edit
    // state must also allow the change. A submitted order further needs a non-empty exchange that
    // allows rerouting. A missing order falls through to editable, which is still false.
    boolean guarded = Column.isGuarded();
    boolean editable = false;
    Order order = orderOf((OrderRow) value);
    boolean check = Order.isMissing(order);
    if (guarded) {
      if (!check) {
        check = getContext().getOrderManager().getLinkRules().canModify(order);
        if (guarded) {
          if (!check) {
            return false;
          }
          editable = getDestinationUtil().canChange(order, getDestinationKind(order));
          check = editable;
        }
        if (guarded) {
          if (check) {
            check = context instanceof CrossEntryContext;
            if (guarded) {
              if (check) {
                editable = getDestinationUtil().getEditState(order).allowsChange();
              }
              // This runs whether or not the cross entry check applied, so the reroute test below
              // covers every submitted order that reaches it.
              check = order.isSubmitted();
            }
          } else {
            check = order.isSubmitted();
          }
        }
        if (!guarded) {
          return check;
        }
        // a submitted order may only be rerouted when its exchange allows it
        if (check) {
          check = StringUtils.hasText(order.getExchange());
          if (!guarded) {
            return check;
          }
          if (!check) {
            return false;
          }
          if (check) {
            check = FixUtils.allowsReroute(order.getExchange());
            if (!guarded) {
              return check;
            }
            if (!check) {
              return false;
            }
          }
        }
      }
      // By here every reject has returned, so the result is whatever canChange and the edit state
      // left in editable.
      check = editable;
    }
    return check;
  }
  
  @Override
  public TableCellRenderer getRendererFor(CellContext context)
  {
    return iconRenderer;
  }
  
  @Override
  public void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused)
  {
    super.renderValue(context, value, component, selected, focused);
    
    boolean guarded = Column.isGuarded();
    JLabel label = (JLabel) component;
    ContextKey iconKey = getIconFor(((OrderRow) value).getOrder());
    // With the guard on, a null key clears any icon that a reused label still carries from another
    // cell, and keeps the gap at 4 pixels.
    if (guarded) {
      if (iconKey == null) {
        label.setIcon(null);
        label.setIconTextGap(4);
        return;
      }
    }
    // The icon size is the base icon width scaled for the renderer's font, then halved. For
    // example, if scaling yields 20, the icon is requested at 10.
    label.setIcon(iconKey.getIcon(FontRegistry.scaleSize(iconKey.getBaseIcon().getIconWidth(), iconRenderer.font()) / 2));
    if (!guarded) {
      label.setIcon(null);
    }
    label.setIconTextGap(4);
  }
  
  private static ContextKey getIconFor(Order order)
  {
    if (!Order.isMissing(order)) {}
    return null;
  }
  
  @Override
  public void updateTextField(CellContext context, Object value, Component component, boolean selected)
  {
    Order order = orderOf((OrderRow) value);
    
    boolean unguarded = Column.isUnguarded();
    DestinationKind kind = getDestinationKind(order);
    // The sink must match the editor that getCellEditorFor picked for the same kind, so the
    // choices land in the combo being shown.
    ItemSink sink = getDestinationUtil().isRouted(kind) ? algoEditor : destinationEditor;
    feature.destination.DestinationAdapter activeListener = DestinationListener.NONE;
    // The active destination listener is registered only when that setting is on. Otherwise the
    // NONE listener is passed to resolveDestination.
    if (getContext().getSettings().isActiveDestinationsEnabled()) {
      activeListener = new ActiveDestinationListener(this, context, sink, order);
      this.selector.register(activeListener);
    }
    OrderDestinationCallback callback = new OrderDestinationCallback(this, context, sink, order);
    this.selector.register(callback);
    
    // selectedDestination is resolved for the editor through the loader, listener and callback.
    // currentDestination is the order's own destination as read from DestinationUtil.
    Destination selectedDestination = getDestinationUtil().resolveDestination(order, kind, new OrderDestinationLoader(this, context, sink, order), activeListener, callback);
    Destination currentDestination = getDestinationUtil().getDestination(order, true);
    List choices;
    // With the guard on, no choices are built when the order has no current destination. In that
    // case choices stays null and adjustSmartChoices is skipped.
    if (!unguarded) {
      if (currentDestination == null) {
        choices = null;
      } else {
        choices = DestinationUtil.buildChoices(selectedDestination, currentDestination);
      }
    } else {
      choices = DestinationUtil.buildChoices(currentDestination, currentDestination);
    }
    if (currentDestination != null) {
      adjustSmartChoices(order, currentDestination, choices, selectedDestination);
    }
    DestinationUtil.applyDefaults(order, currentDestination, selectedDestination);
    
    // The selected destination is added first, ahead of the built choices.
    sink.add(selectedDestination);
    sink.addAll(choices);
  }
  
  /**
   * Narrows the choice list for SMART orders. With the guard on, it acts only when the order's
   * exchange is smart, the primary exchange is non-null and the current destination is of type
   * SMART. It then reduces the choices to the current destination alone, pins the selected
   * destination to its first entry and records the current destination as its original. In every
   * other case it returns without touching the list.
   */
  public static void adjustSmartChoices(Order order, Destination currentDestination, List<Destination> choices, Destination selectedDestination)
  {
    boolean guarded = Column.isGuarded();
    String exchange = order.getExchange();
    if (guarded) {
      if (!FixUtils.isSmart(exchange)) {
        return;
      }
      exchange = order.getPrimaryExchange();
    }
    if (exchange != null) {
      Destination target = currentDestination;
      if (guarded) {
        if (target.getType() != DestinationType.SMART) {
          return;
        }
        choices.clear();
        choices.add(currentDestination);
        selectedDestination.setSelectedEntry(selectedDestination.getEntry(0));
        target = selectedDestination;
      }
      target.setOriginal(currentDestination);
    }
  }
  
  /**
   * Resolves the destination again with the NONE loader, listener and callback, so a reload
   * registers nothing with the selector. It then defers applyLoadedDestination with runLater, so
   * the sink is updated on a later run.
   */
  private void reloadDestinations(CellContext context, ItemSink<Destination> sink, Order order)
  {
    Destination destination = getDestinationUtil().resolveDestination(order, 
      getDestinationKind(order), DestinationLoader.NONE, DestinationListener.NONE, DestinationCallback.NONE);
    
    StringUtils.runLater((Runnable) () -> applyLoadedDestination(context, sink, order, destination));
  }
  
  @Override
  public final Object extractValue(OrderRow row)
  {
    return resolveValue(row, orderOf(row), this);
  }
  
  /**
   * With the guard on, cases are checked in order. A missing order gives its plain display name,
   * and an order the link rules forbid modifying gives the unavailable tag. An order being
   * modified gives a display name whose flag depends on inline editing. Otherwise the result is
   * routed units, a strategy route or the plain display name. A null listener skips the routed
   * unit lookup.
   */
  private static Object resolveValue(OrderRow row, Order order, RoutedUnitListener listener)
  {
    boolean unguarded = Column.isUnguarded();
    boolean check = Order.isMissing(order);
    if (!unguarded) {
      if (check) {
        return getDestinationUtil().getDisplayName(order, false);
      }
      check = getContext().getOrderManager().getLinkRules().canModify(order);
    }
    if (!unguarded) {
      if (!check) {
        return Tags.DESTINATION_UNAVAILABLE.text();
      }
      check = order.isBeingModified();
    }
    String text;
    if (check) {
      CellContext context;
      if (!unguarded) {
        // getDisplayText passes a null row, which leads to a null context and a display flag of
        // false.
        if (row == null) {
          context = null;
        } else {
          context = row.getCellContext();
        }
      } else {
        context = row.getCellContext();
      }
      boolean displayFlag;
      // displayFlag is false when there is no cell context and true when the cell has no inline
      // editor. Otherwise it is true only while the inline editor is not editing this row.
      inlineCheck: {
        if (!unguarded) {
          if (context == null) {
            displayFlag = false;
            break inlineCheck;
          }
        }
        InlineEditor editor = context.getInlineEditor();
        if (!unguarded) {
          if (editor == null) {
            displayFlag = true;
            break inlineCheck;
          }
          editor = context.getInlineEditor();
        }
        displayFlag = editor.isEditing(row);
        if (!unguarded) {
          displayFlag = !displayFlag;
        }
      }
      text = getDestinationUtil().getDisplayName(order, displayFlag);
    } else {
      boolean routed;
      // Routed units are looked up only through a listener. When the order has units but none come
      // back for the working-order aggregate, the cell shows null rather than falling back to a
      // name.
      if (listener != null) {
        routed = order.hasRoutedUnits();
        if (!unguarded) {
          if (routed) {
            // This branch reads row.getOrder(), so it needs a non-null row. extractValue always
            // supplies one, and getDisplayText passes a null listener, so it never reaches this
            // branch.
            List units = listener.getRoutedUnits(getContext(), row.getOrder(), RoutedUnitTracker.Aggregate.DESTINATION, RoutedUnitTracker.UnitType.WORKING_ORDER);
            if (!unguarded) {
              if (CollectionChecks.isEmpty((Collection) units)) {
                return null;
              }
            }
            // Units are joined without a field here, unlike the tooltip, which asks for
            // UnitField.DETAIL.
            return formatUnits(units, (UnitField) null);
          }
          routed = order.isStrategyRouted();
        }
      } else {
        routed = order.isStrategyRouted();
      }
      if (routed) {
        // If no route destination matches the strategy, the plain display name is used instead.
        RouteDestination routeDestination = getDestinationUtil().findRouteDestination(order.getStrategy());
        text = routeDestination != null ? getDestinationUtil().getStrategyText(order, routeDestination, null) : getDestinationUtil().getDisplayName(order, false);
      } else {
        text = getDestinationUtil().getDisplayName(order, false);
      }
    }
    return text;
  }
  
  /**
   * Resolves the text without a row or listener, so routed units are never listed. The text is
   * passed to StringUtils.withLabel together with the destination label suffixed by a colon and
   * space.
   */
  public static String getDisplayText(Order order)
  {
    return StringUtils.withLabel(0, (String) resolveValue(null, order, null), Tags.DESTINATION_LABEL.textWithSuffix(": "));
  }
  
  @Override
  public final void setValue(CellContext context, Object rowValue, Object value)
  {
    OrderRow row = (OrderRow) rowValue;
    
    boolean guarded = Column.isGuarded();
    // Callbacks registered during updateTextField are dropped before the value is checked, so they
    // go away even when the value is rejected.
    this.selector.destroy();
    
    boolean routed = acceptsValue(value, row);
    if (guarded) {
      if (!routed) {
        return;
      }
      // The editor that is read must be the one getCellEditorFor chose by the same kind test. That
      // is the algo combo's selected destination for routed orders and the tree combo's selected
      // value otherwise.
      routed = getDestinationUtil().isRouted(getDestinationKind(row.getOrder()));
    }
    applyDestination(context, row, routed ? algoEditor.getSelectedDestination() : destinationEditor.getSelectedValue());
  }
  
  /**
   * Changes the order's destination and updates the row selection according to whether the new
   * destination is an algo. With the guard on, it may also queue a notice when the order leaves a
   * smart destination. The previous destination is read before changeDestination so the two can be
   * compared afterwards.
   */
  public void applyDestination(CellContext context, OrderRow row, Destination destination)
  {
    Order order = orderOf(row);
    Destination previousDestination = getDestinationUtil().getDestination(order, true);
    Component component = getEditorComponent(context, row);
    
    boolean guarded = Column.isGuarded();
    
    getDestinationUtil().changeDestination(order, destination, component, new SelectionHandler(this, row));
    
    Destination updatedDestination = getDestinationUtil().getDestination(order, true);
    int state;
    double threshold;
    // With the guard on, moving onto an ALGO destination from a non-ALGO or missing one, when the
    // contract supports algos, calls updateRowSelection with true. A non-ALGO result always calls
    // it with false.
    if (updatedDestination.getType() == DestinationType.ALGO) {
      state = order.getContractInfo().supportsAlgo() ? 1 : 0;
      if (guarded) {
        if (state != 0 && (previousDestination == null || previousDestination.getType() != DestinationType.ALGO)) {
          updateRowSelection(context, row, true, true);
          if (!guarded) {
            updateRowSelection(context, row, false, true);
          }
        }
        threshold = order.getStrategyThreshold();
        // state is 1 for a positive infinite threshold, 0 for exactly Double.MAX_VALUE and -1 for
        // any other value, including NaN. With the guard on, only 0 ends the method at the next
        // check.
        state = threshold > Double.MAX_VALUE ? 1 : threshold == Double.MAX_VALUE ? 0 : -1;
      }
    } else {
      updateRowSelection(context, row, false, true);
      threshold = order.getStrategyThreshold();
      state = threshold > Double.MAX_VALUE ? 1 : threshold == Double.MAX_VALUE ? 0 : -1;
    }
    // Each of the following guarded steps can return early. The routing notice setting must be on,
    // the order must support SMART, and a previous destination must exist.
    if (guarded) {
      if (state == 0) {
        return;
      }
      state = getContext().getSettings().isRoutingNoticeEnabled() ? 1 : 0;
    }
    if (guarded) {
      if (state == 0) {
        return;
      }
      state = order.supportsExchange("SMART") ? 1 : 0;
    }
    if (guarded) {
      if (state == 0 || previousDestination == null) {
        return;
      }
      state = FixUtils.isSmartName(previousDestination.getName()) ? 1 : 0;
    }
    // was the previous destination a smart one?
    previousCheck: {
      if (guarded) {
        if (state == 0) {
          DestinationType type = previousDestination.getType();
          DestinationType expected = DestinationType.SMART_ROUTING;
          if (guarded) {
            if (type == expected) {
              state = 1;
              break previousCheck;
            }
            type = previousDestination.getType();
            expected = DestinationType.SMART;
          }
          if (type != expected) {
            state = 0;
          } else {
            state = 1;
          }
        } else {
          state = 1;
        }
      }
    }
    // previousSmart is 1 when the previous destination's name is smart, or its type is
    // SMART_ROUTING or SMART.
    int previousSmart = state;
    // With the guard on, updatedSmart is 1 only when the new name is smart and its type is
    // directed. A smart name on an undirected type counts as 0.
    int directed = FixUtils.isSmartName(updatedDestination.getName()) ? 1 : 0;
    updatedCheck: {
      if (guarded) {
        if (directed == 0) {
          directed = 0;
          break updatedCheck;
        }
        directed = updatedDestination.getType().isDirected() ? 1 : 0;
      }
      if (guarded) {
        if (directed != 0) {
          directed = 1;
        } else {
          directed = 0;
        }
      }
    }
    int updatedSmart = directed;
    // Example: moving from a destination with a smart name to one whose name is not smart gives
    // previousSmart 1 and updatedSmart 0, so the notice is queued with the new destination's name.
    // Moving from smart to a smart, directed destination shows nothing.
    int result = previousSmart;
    if (guarded) {
      if (result == 0) {
        return;
      }
      result = updatedSmart;
    }
    if (result == 0) {
      StringUtils.runDeferred(() -> showDestinationMessage(updatedDestination));
    }
  }
  
  @Override
  public String getToolTipText(CellContext context, Object value, MouseEvent event)
  {
    // With the guard on, the tip is built in layers and later layers replace earlier ones. First
    // the routing description, contract description and routing note are joined with <p> and
    // turned into HTML. Then formatted routed units replace that text, then the strategy tooltip,
    // then the ATS tooltip when the order is smart routable. Non-OrderRow values and rows without
    // an order take the superclass tooltip.
    boolean guarded = Column.isGuarded();
    String tip;
    if (value instanceof OrderRow) {
      Order order = orderOf((OrderRow) value);
      if (order != null) {
        Destination destination = getDestinationUtil().getCurrentDestination(order);
        routingCheck: {
          if (guarded) {
            // Only SMART_ROUTING destinations contribute a routing description. Any other type
            // starts with no tip.
            if (destination == null) {
              tip = null;
              break routingCheck;
            }
          }
          if (guarded) {
            if (destination.getType() != DestinationType.SMART_ROUTING) {
              tip = null;
              break routingCheck;
            }
          }
          tip = destination.getRouting().getDescription();
          if (!guarded) {
            tip = null;
          }
        }
        // The contract description is added only for expanded rows whose shown value is a smart
        // exchange.
        boolean check = ((OrderRow) value).isExpanded();
        if (guarded) {
          if (check) {
            check = FixUtils.isSmart(String.valueOf(extractValue((OrderRow) value)));
            if (guarded) {
              if (check) {
                String description = Contract.describe(((OrderRow) value).getOrder());
                check = StringUtils.isEmpty(description);
                if (guarded) {
                  if (!check) {
                    String previous = tip;
                    if (guarded) {
                      if (!StringUtils.isEmpty(previous)) {
                        tip = tip + "<p>" + description;
                        if (!guarded) {
                          previous = description;
                          tip = previous;
                        }
                      } else {
                        previous = description;
                        tip = previous;
                      }
                    } else {
                      tip = previous;
                    }
                  }
                  check = StringUtils.isEmpty(order.getRoutingNote());
                }
              } else {
                check = StringUtils.isEmpty(order.getRoutingNote());
              }
            }
          } else {
            check = StringUtils.isEmpty(order.getRoutingNote());
          }
        }
        if (guarded) {
          if (!check) {
            String previous = tip;
            if (guarded) {
              if (!StringUtils.isEmpty(previous)) {
                tip = tip + "<p>" + order.getRoutingNote();
                if (!guarded) {
                  previous = order.getRoutingNote();
                  tip = previous;
                }
              } else {
                previous = order.getRoutingNote();
                tip = previous;
              }
            } else {
              tip = previous;
            }
          }
          check = StringUtils.isEmpty(tip);
        }
        if (guarded) {
          if (!check) {
            // HTML conversion happens before the later replacements, so routed unit, strategy and
            // ATS tips do not pass through toHtml.
            tip = StringUtils.toHtml(tip);
          }
          check = order.hasRoutedUnits();
        }
        if (guarded) {
          unitsCheck: {
            if (check) {
              List units = getRoutedUnits(getContext(), order, RoutedUnitTracker.Aggregate.DESTINATION, RoutedUnitTracker.UnitType.WORKING_ORDER);
              if (guarded) {
                // An order that has routed units but gets none back clears the tip to null,
                // dropping the text built above.
                if (CollectionChecks.isEmpty((Collection) units)) {
                  tip = null;
                  break unitsCheck;
                }
              }
              tip = formatUnits(units, UnitField.DETAIL);
              if (!guarded) {
                tip = null;
              }
            }
          }
          check = order.isStrategyRouted();
        }
        if (guarded) {
          if (check) {
            RouteDestination routeDestination = getDestinationUtil().findRouteDestination(order.getStrategy());
            if (routeDestination != null) {
              tip = getDestinationUtil().getStrategyTooltip(order, routeDestination, null);
            }
          }
          check = PostToAts.isSmartRoutable(order);
        }
        if (check) {
          Object shown = extractValue((OrderRow) value);
          if (shown != null) {
            // Embeds the cell's displayed value, the same text extractValue returns, in the ATS
            // tooltip.
            tip = Tags.ATS_TOOLTIP.format(new String[] { shown.toString() });
          }
        }
        if (!guarded) {
          tip = super.getToolTipText(context, value, event);
        }
      } else {
        tip = super.getToolTipText(context, value, event);
      }
      if (guarded) {
        return tip;
      }
    }
    tip = super.getToolTipText(context, value, event);
    return tip;
  }
  
  @Override
  public AdditionalParameterType getAdditionalParameterType(OrderRow row)
  {
    return AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE;
  }
  
  /**
   * With the guard on, a null list gives null. Otherwise units are sorted with ROUTED_UNIT_ORDER
   * and each unit's text for the field is joined with a comma and space, so an empty list gives an
   * empty string.
   */
  private static String formatUnits(List<RoutedUnit> units, UnitField field)
  {
    boolean unguarded = Column.isUnguarded();
    Object result = units;
    if (!unguarded) {
      if (result == null) {
        return null;
      }
      result = units.stream().sorted(ROUTED_UNIT_ORDER).map(unit -> routedUnitText(field, unit)).collect(Collectors.joining(", "));
    }
    return (String) result;
  }
  
  /**
   * A missing order is treated as DEFAULT; otherwise usesRoutedDestination decides between ROUTED
   * and DEFAULT. The editor choice, the sink and the value read in setValue all rely on this one
   * test.
   */
  private DestinationKind getDestinationKind(Order order)
  {
    boolean unguarded = Column.isUnguarded();
    boolean check = Order.isMissing(order);
    if (!unguarded) {
      if (check) {
        return DestinationKind.DEFAULT;
      }
      check = order.usesRoutedDestination();
    }
    if (check) {
      return DestinationKind.ROUTED;
    }
    return DestinationKind.DEFAULT;
  }
  
  @Override
  public Comparator<OrderRow> comparatorFor(SortContext sortContext)
  {
    return sortComparator;
  }
  
  /**
   * Unit events need no work here, because resolveValue and the tooltip query routed units afresh
   * on each call.
   */
  @Override
  public void unitAdded(RoutedUnit unit) {}
  
  @Override
  public void unitRemoved(RoutedUnit unit) {}
  
  private static String routedUnitText(UnitField field, RoutedUnit unit)
  {
    return unit.getText(field);
  }
  
  private static void showDestinationMessage(Destination destination)
  {
    Messages.DESTINATION_NOTICE.show(new String[] { destination.getName() });
  }
  
  /**
   * Applies a reloaded destination only while the editing table is still editing. That table is
   * taken from the cell context or found as the sink's ancestor, and an editing
   * additional parameter table (OrderTable2) also counts. A fixed destination list gets just the destination. When
   * refresh is enabled the choices are rebuilt as in updateTextField, and otherwise only the
   * destination is added.
   */
  private static void applyLoadedDestination(CellContext context, ItemSink sink, Order order, Destination destination)
  {
    boolean unguarded = Column.isUnguarded();
    JTable cellTable = null;
    JTable sinkTable = null;
    if (!unguarded) {
      if (context instanceof InlineTable) {
        cellTable = ((InlineTable) context).getTable();
      }
    } else {
      cellTable = ((InlineTable) context).getTable();
    }
    // The sink's enclosing JTable is looked up only when the sink is itself a Swing component.
    if (sink instanceof Component) {
      sinkTable = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, (Component) sink);
    }
    JTable table = cellTable;
    boolean editing;
    tableCheck: {
      if (!unguarded) {
        if (table != null) {
          editing = cellTable.isEditing();
          break tableCheck;
        }
        table = sinkTable;
      }
      if (!unguarded) {
        if (table == null) {
          editing = false;
        } else {
          table = sinkTable;
          editing = table.isEditing();
        }
      } else {
        editing = table.isEditing();
      }
    }
    // With the guard on, proceed is true when the cell table is editing, or, with no cell table,
    // when the sink's table is editing. An editing OrderTable2 around the sink also sets it. For
    // example, an idle cell table with the sink inside an editing OrderTable2 still proceeds.
    boolean anyEditing = editing;
    JTable candidate = sinkTable;
    boolean proceed;
    parameterCheck: {
      if (!unguarded) {
        if (candidate == null) {
          proceed = anyEditing;
          break parameterCheck;
        }
        candidate = sinkTable;
      }
      proceed = candidate instanceof OrderTable2;
      if (!unguarded) {
        if (proceed) {
          proceed = sinkTable.isEditing();
          if (!unguarded) {
            if (proceed) {
              anyEditing = true;
            }
            proceed = anyEditing;
          }
        } else {
          proceed = anyEditing;
        }
      }
    }
    if (!unguarded) {
      if (!proceed) {
        return;
      }
      proceed = ClientContext.getInstance().getSettings().isDestinationListFixed();
    }
    if (!unguarded) {
      if (proceed) {
        sink.add(destination);
        return;
      }
      proceed = getContext().isDestinationRefreshEnabled();
    }
    if (proceed) {
      // This is the same rebuild as in updateTextField, except that the reloaded destination takes
      // the place of the selected one.
      Destination currentDestination = getDestinationUtil().getDestination(order, true);
      List choices;
      if (!unguarded) {
        if (currentDestination == null) {
          choices = null;
        } else {
          choices = DestinationUtil.buildChoices(destination, currentDestination);
        }
      } else {
        choices = DestinationUtil.buildChoices(currentDestination, currentDestination);
      }
      if (currentDestination != null) {
        adjustSmartChoices(order, currentDestination, choices, destination);
      }
      DestinationUtil.applyDefaults(order, currentDestination, destination);
      sink.add(destination);
      sink.addAll(choices);
      if (!unguarded) {
        return;
      }
    }
    sink.add(destination);
  }
  
  /**
   * Builds both combos and wraps each in a MiscCellEditor that shares the one listener. It runs
   * through runLater from initialize, so the editor fields stay null until then.
   */
  private void createEditors(CellEditorListener listener)
  {
    this.destinationEditor = new TreeNodeCombo<>();
    this.algoEditor = new DestinationCombo();
    this.plainEditor = new MiscCellEditor(this.destinationEditor, false);
    this.routedEditor = new MiscCellEditor(this.algoEditor, false);
    this.plainEditor.addCellEditorListener(listener);
    this.routedEditor.addCellEditorListener(listener);
  }
  
  /**
   * These static accessors let package code that holds a column reach its private selector, reload
   * and value logic.
   */
  static SelectorHelper getSelector(OrderDestColumn column)
  {
    return column.selector;
  }
  
  /**
   * The sink update that follows is deferred by reloadDestinations, not done in this call.
   */
  static void requestReload(OrderDestColumn column, CellContext context, ItemSink sink, Order order)
  {
    column.reloadDestinations(context, sink, order);
  }
  
  /**
   * Behaves like extractValue when given this column as the listener; a null listener skips the
   * routed unit lookup.
   */
  static Object resolveValueFor(OrderRow row, Order order, RoutedUnitListener listener)
  {
    return resolveValue(row, order, listener);
  }
}
