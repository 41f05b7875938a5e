/*
 * Renders and describes the order status column. The constructors fix column id, width and sort
 * priority. prepareRenderer chooses the label text and then applies fix-state styling. getToolTip
 * delegates to statusText, and updateBackground recolours linked rows after the superclass has set
 * its background. statusText and isStatusRelevant are static, take the value lookup and context as
 * parameters, and read configuration and settings through getContext().
 */
package jcolumn.composite;

import feature.activitymonitor.ui.ActivityMonitorPanel;
import feature.blotter.BlotterClickTarget;

import norrivio.attribs.history.CompletedStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import tordenex.BasketLayout;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.DetailRow;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.NonEditableOrderColumn;
import jcolumn.ColumnType;
import jcolumn.LayoutKeys;
import jcolumn.model.ColumnModel2;
import jcolumn.model.QuantityMode;

import jfix.FixOptionExercise;
import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.jtsrow.TableRow;
import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import trader.action.rfq.RfqRules;
import trader.common.tag.Tags;

public class PlainStatusColumn
    extends NonEditableOrderColumn
{
  @Override
  public boolean isEditable()
  {
    return false;
  }

  @Override
  public boolean isApplicableTo( final TableRow row )
  {
    return false;
  }

  @Override
  public boolean isRequired()
  {
    return true;
  }

  /**
   * Returns true if status is enabled
   */
  private static boolean isStatusEnabled()
  {
    return getContext().getConfig().isEnabled();
  }

  /**
   * Constructs the status column
   */
  public PlainStatusColumn()
  {
    // The status column is built with id 3304, a preferred width of 40 and sort priority 4.
    super( 3304, ColumnType.STANDARD );
    setPreferredWidth( 40 );
    setSortPriority( 4 );
  }

  /**
   * Constructor
   * 
   * @param valueLookup
   */
  public PlainStatusColumn( final ColumnModel2 valueLookup )
  {
    // Delegates to the no-argument constructor first so id, width and priority are set before the
    // value lookup is attached.
    this();
    setValueLookup( valueLookup );
  }

  @Override
  public void initialize( final ClientContext clientContext, final Layout layout, final int layoutKind )
  {
    // Header text comes from the status tag once the superclass has been initialised.
    super.initialize( clientContext, layout, 3304 );
    setHeaderText( Tags.STATUS.text() );
  }

  /**
   * Returns whether the layout behind the context hides column 3283. Only LayoutTableView contexts
   * carry a layout; any other context leaves the text visible.
   */
  private boolean isTextHidden( final CellContext context )
  {
    final StringUtils[] sig = Converter.getChecks();
    Layout layout = null;
    if( sig != null )
    {
      if( context instanceof LayoutTableView )
      {
        layout = ( (LayoutTableView) context ).getLayout();
      }
      else
      {
        return false;
      }
    }
    if( sig == null )
      return ( (LayoutTableView) context ).getLayout().isHidden( 3283 );

    if( layout != null )
    {
      return layout.isHidden( 3283 );
    }
    return false;
  }

  @Override
  public void prepareRenderer( final CellContext context, final Object value, final Component comp,
      final boolean isSelected, final boolean hasFocus )
  {
    // The superclass prepares the component first, so the text and style set below override what
    // it chose.
    final StringUtils[] sc = Converter.getChecks();
    super.prepareRenderer( context, value, comp, isSelected, hasFocus );
    final OrderRow position = (OrderRow) value;
    final Order order = resolveData( position );
    // Empty orders keep the superclass rendering untouched.
    if( Order.isEmptyOrder( order ) )
      return;

    final JLabel label = (JLabel) comp;
    label.setHorizontalAlignment( m_alignment );

    final boolean showStatus = isStatusEnabled();
    if( sc != null )
    {
      // There are three text cases, in order. If status is enabled and relevant for this view, the
      // label shows the normalised quantity text. Otherwise an RFQ order gets centred RFQ text.
      // Otherwise the label shows the quantity text, or an empty string when the layout hides
      // column 3283.
      if( showStatus && isStatusRelevant( context, order ) )
      {
        label.setText( StringUtils.normalize( QuantityMode.forPosition( position ).formatPosition( position,
            getValueLookup() ) ) );
      }
      else if( RfqRules.isRfq( order ) )
      {
        label.setHorizontalAlignment( SwingConstants.CENTER );
        label.setText( RfqRules.getText( order ) );
      }
      else
      {
        final boolean textHidden = isTextHidden( context );
        label.setText( textHidden ? "" : QuantityMode.forPosition( position ).formatPosition( position,
            getValueLookup() ) );
      }
    }
    if( sc == null )
      label.setText( showStatus ? "" : QuantityMode.forPosition( position ).formatPosition( position, getValueLookup() ) );

    // Styling only applies to BlotterClickTarget contexts. There, a row that is not hidden gets
    // only the base fix-state style and returns early. Every other case falls through to the full
    // fix-state styling of the label.
    boolean rowHidden = context instanceof BlotterClickTarget;
    if( sc == null || rowHidden )
    {
      if( sc != null )
      {
        rowHidden = position.isHidden();
      }
      if( !rowHidden )
      {
        order.getFixState().getBaseState().applyStyle( comp, getContext().getStatusStyle() );
        if( sc != null )
          return;
      }
    }
    order.getFixState().apply( label, order, getContext().getStatusStyle() );
  }

  @Override
  public String getCellText( final CellContext context, final Object row )
  {
    // The status suffix is set before the superclass builds the cell text.
    setSuffix( Tags.STATUS_SUFFIX );
    String text = super.getCellText( context, row );
    return text;
  }

  @Override
  public String getToolTip( final CellContext context, final Object objValue, final MouseEvent e )
  {
    final OrderRow position = (OrderRow) objValue;
    final Order order = resolveData( position );
    // The tooltip is the same text statusText produces for this row's resolved order.
    return statusText( context, order, objValue, getValueLookup() );
  }

  /**
   * Builds the status description through a chain of early exits. It returns null unless the
   * display setting shows status, the value is a ChildOrder that is a combo leg, and the order is
   * not empty. Exercise orders and status-relevant orders then get their own texts, and RFQ orders
   * their RFQ status. Anything else falls back to the fix state's description.
   */
  public static String statusText( final CellContext context, final Order order, final Object objValue,
      final ColumnModel2 valueLookup )
  {
    final StringUtils[] sc = Converter.getChecks();

    boolean showStatus = getContext().getSettings().display().isShowStatus();
    if( sc != null )
    {
      if( !showStatus )
      {
        return null;
      }
      if( !( objValue instanceof ChildOrder ) )
      {
        return null;
      }
      if( !( (ChildOrder) objValue ).isComboLeg() )
      {
        return null;
      }
      if( Order.isEmptyOrder( order ) )
      {
        return null;
      }
      // Unquoted orders with an exercise attribute are mapped by exercise type. For EXERCISE, a
      // FILLED state gives EXERCISE_DONE, PENDING_SUBMIT or PRE_SUBMITTED gives EXERCISE_PENDING,
      // and any other state gives EXERCISE_REQUESTED. LAPSE and ABANDON have their own texts, and
      // any other type gives NO_EXERCISE.
      if( order.getAttributes().hasExercise() && !order.isQuoted() )
      {
        final FixOptionExercise exercise = order.getAttributes().getExerciseType();
        if( exercise == FixOptionExercise.EXERCISE )
        {
          final FixOrderState orderState = order.getFixState();
          if( orderState == FixOrderState.FILLED )
          {
            return Tags.EXERCISE_DONE.text();
          }
          if( orderState == FixOrderState.PENDING_SUBMIT )
          {
            return Tags.EXERCISE_PENDING.text();
          }
          if( orderState == FixOrderState.PRE_SUBMITTED )
          {
            return Tags.EXERCISE_PENDING.text();
          }
          return Tags.EXERCISE_REQUESTED.text();
        }
        if( exercise == FixOptionExercise.LAPSE )
        {
          return Tags.LAPSE_REQUESTED.text();
        }
        if( exercise == FixOptionExercise.ABANDON )
        {
          return Tags.ABANDON_REQUESTED.text();
        }
        return Tags.NO_EXERCISE.text();
      }
      // showStatus is reused here: it now holds the config flag instead of the display setting
      // checked above.
      showStatus = isStatusEnabled();
      if( showStatus && isStatusRelevant( context, order ) )
      {
        // show the quantity text for filled orders, otherwise the completion description
        String statusText;
        if( CompletedStatus.status( order ) != CompletedStatus.FILLED )
        {
          statusText = CompletedStatus.description( order );
        }
        else
        {
          statusText = QuantityMode.forPosition( (OrderRow) objValue ).format( (OrderRow) objValue, valueLookup );
        }
        // Blank text becomes null so the caller gets no tooltip; otherwise the trimmed text is
        // returned.
        return StringUtils.hasText( statusText ) ? StringUtils.trimmed( statusText ) : null;
      }
      // This is reached only when status is not relevant, so showStatus now means the order is an
      // RFQ.
      showStatus = RfqRules.isRfq( order );
    }
    if( showStatus )
    {
      return RfqRules.getStatus( order );
    }
    String statusText = order.getFixState().describe( order, true );
    return statusText;
  }

  /**
   * Determines if status is relevant for the given cell context: basket, detail and activity monitor views use the
   * direct routing flag, all other views the quoted flag.
   * 
   * @param context
   * @param order
   * @return boolean isStatusRelevant
   */
  public static boolean isStatusRelevant( final CellContext context, final Order order )
  {
    final StringUtils[] sc = Converter.getChecks();
    // Basket layouts, detail rows and tables placed inside an ActivityMonitorPanel decide
    // relevance by the direct-routing flag. Every other view uses the quoted flag.
    boolean result = context instanceof BasketLayout;
    if( sc == null )
      return result;

    if( result || context instanceof DetailRow || javax.swing.SwingUtilities.getAncestorOfClass( ActivityMonitorPanel.class, context.getTable() ) != null )
    {
      result = order.isDirectRouted();
    }
    else
    {
      result = order.isQuoted();
    }
    return result;
  }

  @Override
  public void updateBackground( final OrderRow orderRow, final boolean isSelected,
      final Component component )
  {
    // The superclass background is applied first, so the linked-row colour below replaces it.
    super.updateBackground( orderRow, isSelected, component );
    final StringUtils[] sc = Converter.getChecks();

    final Layout layout = getLayout();
    if( sc == null || layout != null )
    {
      // Only the LINKED_ROWS layout changes the background. Within it, rows with an empty order
      // return early, and only orders reporting isLinked() are recoloured.
      if( layout.getLayoutKey() == LayoutKeys.LINKED_ROWS )
      {
        boolean isOrder = Order.isEmptyOrder( orderRow.getOrder() );
        if( sc != null )
        {
          if( isOrder )
          {
            return;
          }
          isOrder = orderRow.getOrder().isLinked();
        }
        if( isOrder )
        {
          // linked rows take the layout's background
          final Color backgroundColor = isSelected ? layout.getSelectedBackground() : layout.getBackground();
          // The colour follows selection: a selected row takes the layout's selected background,
          // any other row its plain background.
          component.setBackground( backgroundColor );
        }

      }

    }
  }

}
