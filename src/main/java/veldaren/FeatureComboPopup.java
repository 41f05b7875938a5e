/*
 * Heavyweight popup for a FeatureBaseCombo over a SelectableListModel. Showing it locks the model,
 * copies the combo's selection into the list, then sizes the scroller and places it below the
 * combo. Mouse releases commit the chosen row, except for rows whose features are not yet
 * available. For those it hides the popup and shows an upgrade offer, whose commit enables the
 * features in a NodeSelector transaction and re-selects the item. Most steps branch on
 * ModernDialog.getScaleMode or getFontScale being zero.
 */
package veldaren;

import feature.selector.Feature;
import feature.selector.NodeSelector;
import feature.selector.SelectorKind;
import feature.selector.menu.MenuSupport;
import jalrotor.models.Callback;
import jclient.ClientContext;
import veldaren.plaf.ListStyler;
import veldaren.table.ItemEntry;
import jutils.StringUtils;
import trader.common.ComponentUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.PopupMenuUI;

public abstract class FeatureComboPopup extends BaseComboPopup
{
  /**
   * Only read when font scale is 0, and compared by identity, so only the Boolean.TRUE instance
   * limits the popup to the combo's maximum row count.
   */
  public static final String RESPECT_MAX_ROW_COUNT_KEY=
    "RESPECT_MAXIMUM_ROW_COUNT";

  /**
   * Alpha 100 out of 255 makes this pale yellow translucent.
   */
  public static final Color HIGHLIGHT_COLOR = new Color(255,255,175,100);

  private int pendingIndex=-1;
  /**
   * Single shared placeholder; while a SpecialRow is selected, handleMouseEvent unlocks the model
   * instead of committing.
   */
  private static final SpecialRow EMPTY_ITEM=  new SpecialRow(null);
  /**
   * Built in the constructor by the overridable createHelper, so subclass overrides run before
   * their own fields are set. clearPopup uses it to find the renderer pane.
   */
  private final WidthAdjustingCellRenderer helper;

  private PopupInputHandler popupListener;
  private Callback<Object>  selectionAction;

  private FeatureBaseCombo getCombo()
  {
    return (FeatureBaseCombo)comboBox;
  }

  /** The combo the popup belongs to. */
  static FeatureBaseCombo comboOf(FeatureComboPopup popup)
  {
    return popup.getCombo();
  }

  private static MouseEvent lastMouseEvent;

  public static MouseEvent getLastMouseEvent()
  {
    return lastMouseEvent;
  }

  protected final static ClientContext getClientInstance()
  {
    return ClientContext.getInstance();
  }

  public FeatureComboPopup(FeatureBaseCombo combo)
  {
    super( combo );
    // Subclass createHelper overrides execute here, ahead of the subclass constructor body.
    this.helper=createHelper();
  }

  @Override
  protected void configureScroller()
  {
    super.configureScroller();
    ComponentUtils.configureScrollPane( this.scroller );
  }
  protected boolean canSelect(final Object item)
  {
    return getCombo().isSelectable(item);
  }
  protected final SelectorKind[] getFeatureItems(final Object item)
  {
    return getCombo().getFeatureTags(item);
  }

  @Override
  public void setUI(PopupMenuUI ui)
  {
    // The passed UI is ignored; a FeaturePopupUI bound to this popup is always installed.
    super.setUI(new FeaturePopupUI(this));
  }
  @Override
  public void show()
  {
    // computePopupLocation locks the model and syncs the selection before the bounds are computed,
    // so sizing sees the locked model.
    final Point loc = computePopupLocation();
    show( this.comboBox, loc.x, loc.y );
  }
  protected Point computePopupLocation()
  {
    lockModel();
    syncSelection();
    return getPopupLocation();
  }

  protected void syncSelection()
  {
    selectIndex(comboBox.getSelectedIndex());
  }

  protected void lockModel()
  {
    ((SelectableListModel)this.list.getModel()).setLocked( true );
  }

  public boolean isModelLocked()
  {
    return ((SelectableListModel)this.list.getModel()).isLocked();
  }

  private void selectIndex( final int index )
  {
    // If the combo has no selection, getItemAt(-1) yields null, and setSelectedValue(null) clears
    // the list selection; scrolling is off.
    this.list.setSelectedValue(this.comboBox.getItemAt( index), false );
  }

  protected WidthAdjustingCellRenderer createHelper()
  {
    return new WidthAdjustingCellRenderer();
  }

  @Override
  public void setLightWeightPopupEnabled( final boolean aFlag )
  {
    // Whatever flag is passed, the popup stays heavyweight.
    super.setLightWeightPopupEnabled(false);
  }

  @Override
  protected JList createList()
  {
    return new FeatureList(this);
  }

  @Override
  protected int getPopupHeightForRowCount(final int maxRowCount)
  {
    // Otherwise the height is requested for every row in the model, not the combo's maximum row
    // count.
    if (ModernDialog.getFontScale()==0
        && this.comboBox.getClientProperty( RESPECT_MAX_ROW_COUNT_KEY)==Boolean.TRUE)
      return super.getPopupHeightForRowCount(maxRowCount);
    return super.getPopupHeightForRowCount(this.list.getModel().getSize());
  }
  @Override
  protected MouseListener createListMouseListener()
  {
    // The same lazily created PopupInputHandler serves as the list mouse listener and the item
    // listener.
    return getPopupListener();
  }

  @Override
  protected ItemListener createItemListener()
  {
    return getPopupListener();
  }

  @Override
  protected MouseListener createMouseListener()
  {
    return new PopupMouseListener(this,super.createMouseListener());
  }

  @Override
  protected MouseMotionListener createListMouseMotionListener()
  {
    MouseMotionListener delegate=super.createListMouseMotionListener();
    return new HoverMotionListener(this, delegate);
  }

  private PopupInputHandler getPopupListener()
  {
    if (this.popupListener==null)
    {
      this.popupListener=new PopupInputHandler(this);
    }
    return this.popupListener;
  }

  public void selectNext()
  {
    // Stops at the last row. With no selection (-1) this picks row 0.
    final int selectedIndex=this.list.getSelectedIndex()+1;
    if (selectedIndex<this.list.getModel().getSize())
    {
    this.list.setSelectedIndex(selectedIndex);
    }
  }
  public void selectPrevious()
  {
    // Stops at row 0. With no selection this computes -2, so nothing changes.
    final int selectedIndex=this.list.getSelectedIndex()-1;
    if (selectedIndex>-1)
    {
    this.list.setSelectedIndex(selectedIndex);
    }
  }
  public void handleMouseEvent(final MouseEvent e)
  {
    final int scale=ModernDialog.getFontScale();
    // At font scale 0, a selected SpecialRow unlocks the model without committing; any other row
    // commits without a point check and relocks. At other scales the model is only locked.
    if (scale==0)
    {
      if (this.list.getSelectedValue() instanceof SpecialRow)
      {
        SelectableListModel model=(SelectableListModel)this.list.getModel();
        model.setLocked(false);
      }
      else
      {
        commitSelection(null,null,e);
        lockModel();
      }
    }
    else
    {
      lockModel();
    }
    // The editor is refreshed with the selected item unless font scale is 0 and the combo is not
    // editable or has no editor.
    if (scale==0 && (!this.comboBox.isEditable() || this.comboBox.getEditor() == null)) return;
    this.comboBox.configureEditor(this.comboBox.getEditor(),
      this.comboBox.getSelectedItem());
  }

  /**
   * A commit needs the release point inside startingRect. A null rect means
   * commit without that check. Rows that are not available and not already selected open the
   * feature menu instead of being selected.
   */
  protected void commitSelection(final Rectangle startingRect,final Point endPoint, final MouseEvent event)
  {
    final int mode=ModernDialog.getScaleMode();
    final Object object = this.list.getSelectedValue();
    // ItemEntry rows never commit in scale mode 0, and in other modes only flagged ones are
    // ignored.
    if (object instanceof ItemEntry && (mode==0 || ((ItemEntry)object).isFlag()))
      return;
    if (mode!=0 && this.selectionAction!=null)
    {
      // Runs before any accept decision, even when the commit is later refused or turns into the
      // feature menu.
      this.selectionAction.execute(null);
    }
    // In scale mode 0 acceptance is just whether the model is locked. In other modes acceptMouse
    // decides, once the unavailable-item and TextItem cases have returned.
    boolean accept=((SelectableListModel)this.list.getModel()).isLocked();
    if (mode!=0)
    {
      // items that are not available yet need their features turned on first
      if (!accept
          && !((SelectableListModel)this.list.getModel()).isAvailable(object)
          && !this.getSelectedItems().contains(object))
      {
        if (acceptMouse(event))
        {
          openFeatureMenu(object);
        }
        return;
      }
      if (object instanceof TextItem)
        return;
      accept=acceptMouse(event);
    }
    if (accept)
    {
      if (null==startingRect)
      {
        this.comboBox.setSelectedItem(this.list.getSelectedValue());
      }
      else if (startingRect.contains(endPoint))
      {
        this.comboBox.setSelectedItem(this.list.getSelectedValue());
      }
      // The popup closes on acceptance even if the release point fell outside startingRect and
      // nothing was selected.
      this.comboBox.setPopupVisible( false );
    }
  }

  protected Set<Object> getSelectedItems()
  {
    // A fresh empty set, so by default no row counts as already selected; ButtonComboPopup
    // supplies real items.
    return new HashSet<Object>();
  }

  public void setSelectionAction(final Callback<Object> aAction)
  {
    this.selectionAction=aAction;
  }
  protected boolean acceptMouse( MouseEvent me)
  {
    // Hook that lets subclasses refuse a mouse event; commitFeatures passes null here.
    return true;
  }
  private void openFeatureMenu( final Object item )
  {
    final int scale=ModernDialog.getFontScale();
    // At font scale 0, an item whose required features are already present only closes the popup.
    if (scale==0 && this.getCombo().hasRequiredFeatures(item))
    {
      this.comboBox.setPopupVisible( false );
      return;
    }
    final SelectorKind[] tags = getFeatureItems(item);
    FeatureMenuAction acceptor = new FeatureMenuAction()
    {
      public void commit()
      {
        commitFeatures(item, tags);
      }
      public void cancel()
      {
        clearPopup();
      }
    };
    // Hidden before the offer is shown, so the offer never overlaps the popup.
    this.comboBox.setPopupVisible( false );
    final SelectorKind defaultTag;
    // At font scale 0 an empty tag array gives a null default. At other scales tags[0] is read
    // without a length check, so at least one tag is needed there.
    if (scale==0)
    {
     defaultTag= (tags.length<=0)?null:tags[0];
    }
    else
    {
      defaultTag=tags[0];
    }
    // The offer is owned by the nearest Window containing the combo.
    final Window window = (Window)SwingUtilities.getAncestorOfClass(
      Window.class, this.comboBox);
    MenuSupport.showUpgradeOffer( window, acceptor,scale!=0?defaultTag.getName():
        (defaultTag==null?null:defaultTag.getName()));
  }

  private void commitFeatures( final Object item, final SelectorKind... tags )
  {
    final int scale=ModernDialog.getFontScale();
    boolean ok=false;
    // The transaction, refresh and reselection happen only at font scale 0. At other scales the
    // method only logs the warning at its end, with ok false.
    if (scale==0)
    {
    if (null!=tags && tags.length > 0)
    {
      final NodeSelector selector = getClientInstance().getSelector();
      selector.beginTransaction();
      {
        // Tags with no matching feature are logged and skipped, so the commit can still succeed
        // with only part of the features enabled.
        for (int j=0; j < tags.length; ++j)
        {
          final Feature feature =
              selector.getFeatures().findByTag(
              tags[j].getName());
          if (feature != null)
          {
            feature.setEnabled(true);
            continue;
          }
          StringUtils.logWarning(
              "FeatureComboPopup.onOK: feature turn on failed, could not find feature by tag:" +
              tags[j]);
        }
        // Failure is logged with the selector's transaction state; the refresh below still runs.
        ok = selector.commitTransaction();
        if (!ok)
        {
          StringUtils.logError(
              "FeatureComboPopup.onOK: commit failed, element: " + item +
              ", tags=" + Arrays.toString(tags) +
              ", transactionOpened=" +
              selector.isTransactionOpened() +
              ", transactionStarted=" +
              selector.isTransactionStarted());
        }
      }
    }
    ((SelectableListModel)this.list.getModel()).refresh();
    // Re-selected after refresh so the commit below acts on this item rather than the previous
    // selection.
    this.list.setSelectedValue(item, false);
    // A Toggle is switched on and set on the combo directly, returning without the ok check or the
    // warning.
    if (item instanceof Toggle)
    {
      ((Toggle)item).setSelected(true);
      this.comboBox.setSelectedItem(this.list.getSelectedValue());
      return;
    }
    if (ok)
    {
      // Null rect and event make this an unchecked commit, as acceptMouse receives null.
      commitSelection(null,null,null);
      return;
    }
    }
    // Reached when no features were committed, with empty tags, a failed commit, or a nonzero font
    // scale.
    StringUtils.logWarning("FeatureComboPopup.onOK: feature turn on failed, " +
        ok + " element:" + item + ", tags=" + Arrays.toString(tags));
  }
  public void clearPopup()
  {
    Container renderer;

    renderer = SwingUtilities.getAncestorOfClass(
        CellRendererPane.class,this.helper);
    // The helper is only inside a CellRendererPane while it is being used to render; otherwise
    // there is nothing to clear.
    if (renderer == null)
    {
      return;
    }
    renderer.removeAll();
  }

  private Point getPopupLocation()
  {
    return computePopupRectangle().getLocation();
  }
  protected int getWidthAdjustment( int popupWidth)
  {
    return popupWidth;
  }

  /**
   * Example: a 150-pixel combo with popup insets of 1 and 1 starts at width 148 before the
   * subclass adjustment. The bounds are placed at the combo's height, directly below it.
   */
  protected final Rectangle computePopupRectangle()
  {
    final Dimension size=this.comboBox.getSize();
    final Insets insets=getInsets();
    int popupWidth=size.width-(insets.right+insets.left);
    popupWidth = getWidthAdjustment( popupWidth );
    size.setSize(popupWidth,
       getPopupHeightForRowCount(this.comboBox.getMaximumRowCount()));
    final Rectangle rect = computePopupBounds(0, this.comboBox.getBounds().height,
      size.width,size.height);
    size.setSize(rect.getSize());
    // Pinning the minimum, preferred and maximum sizes to the computed bounds stops layout from
    // resizing the scroller.
    this.scroller.setMaximumSize(size);
    this.scroller.setPreferredSize(size);
    this.scroller.setMinimumSize(size);
    this.list.revalidate();
    return rect;
  }

  @Override
  protected void configureList()
  {
      ListStyler.install( this.list );

      this.list.setBorder(null);
      this.list.setCellRenderer(this.comboBox.getRenderer());
      this.list.setFocusable(false);
      // Selection mode 0 is ListSelectionModel.SINGLE_SELECTION.
      this.list.setSelectionMode(0);

      // The selection is copied before the list listeners are installed, so they do not observe
      // this initial selection.
      this.syncSelection();
      this.installListListeners();
  }

  static SpecialRow getEmptyItem()
  {
    return EMPTY_ITEM;
  }
}
