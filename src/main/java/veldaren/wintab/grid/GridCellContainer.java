/*
 * Builds one grid cell as a transparent BorderLayout panel, with a horizontal header strip on top
 * and a center panel below for the cell's content. The constructor reads the configuration's title
 * key and, when the window's event source exposes feature permissions, picks a subscribe button or
 * a details panel for the header. It registers a font listener for DAILY_LINEUP changes; destroy
 * removes that listener and destroys any details panel that was created. Most branches depend on
 * whether WintabViewMode.getFlags() returns non-null.
 */
package veldaren.wintab.grid;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.FontChangeListener;

import ji18n.Language;

import veldaren.border.EdgeLineBorder;
import veldaren.layout.Expandable;
import veldaren.wintab.WintabFeatureProvider;
import veldaren.wintab.WintabFeatures;
import veldaren.wintab.WintabWindow;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class GridCellContainer extends JPanel
  implements Expandable, Disposable
{
  private final WintabWindow window;
  private final IWintabGridCellConfiguration cellConfiguration;
  private boolean expanded;
  private JLabel titleLabel;
  private final JPanel centerPanel;
  private final JPanel headerPanel;
  private Component centerComponent;
  /**
   * Kept in a field so destroy can remove the same instance the constructor registered.
   */
  private FontChangeListener settingsListener = new ContainerFontListener(this);
  /**
   * Set only when addDetailsPanel actually creates a panel; stays null otherwise, and destroy
   * checks for that.
   */
  private GridCellPanel detailsPanel;

  public Component getCenterComponent()
  {
    return this.centerComponent;
  }

  public void setExpanded(final boolean paramBoolean)
  {
    expanded = paramBoolean;
    // Marks the layout stale so the next validation pass sees the new expanded state, which
    // isExpanded reports through Expandable.
    invalidate();
  }

  /**
   * With flags present, any earlier center component is removed from centerPanel and the new one
   * is recorded; otherwise the component goes straight into this panel's center and is not
   * recorded.
   */
  public void setCenterComponent(final Component paramComponent) {
    JPanel target = this;
    if (WintabViewMode.getFlags() != null) {
      if (centerComponent != null)
        centerPanel.remove(centerComponent);
      centerComponent = paramComponent;
      target = centerPanel;
    }
    target.add(paramComponent, "Center");
  }

  public GridCellContainer(final WintabWindow window, final IWintabGridCellConfiguration cellConfiguration)
  {
    final int[] flags = WintabViewMode.getFlags();
    setLayout(new BorderLayout());
    setOpaque(false);
    this.window = window;
    this.cellConfiguration = cellConfiguration;
    headerPanel = new JPanel();
    // Axis 0 is BoxLayout.X_AXIS, so header items run left to right, and the glue added before
    // later items pushes them to the right edge.
    headerPanel.setLayout(new BoxLayout(headerPanel, 0));
    headerPanel.setOpaque(false);
    add(headerPanel, "North");
    // A non-empty title key decides both whether a title label is created and whether the center
    // panel gets a border line.
    final String str = this.cellConfiguration.getTitleKey();
    boolean bool = StringUtils.isNotEmpty(str);
    if (flags != null)
    {
      if (bool)
      {
        titleLabel = new JLabel(StringUtils.format(Language.translate(str)));
        titleLabel.setForeground(Color.WHITE);
        // Starts with 4 pixels of top padding; addDetailsPanel, addHeaderComponent and
        // addSubscribeButton later replace this padding.
        titleLabel.setBorder(new EmptyBorder(4, 0, 0, 0));
        headerPanel.add(titleLabel);
      }
      // From here bool means the event source exposes feature permissions, which are read only in
      // that case.
      bool = this.window.getEventSource() instanceof WintabFeatureProvider;
    }

    // header shows either a subscribe button or the details panel
    if (bool) {
      WintabFeatures localWintabFeatures = ((WintabFeatureProvider)window.getEventSource()).getFeatures();
      bool = needsSubscribeButton(localWintabFeatures);
      if (flags != null)
      {
        // The subscribe button takes precedence; the details panel is considered only when no
        // subscription is needed.
        if (bool) {
          addSubscribeButton(localWintabFeatures);
        }
        else {
          bool = needsDetailsPanel(localWintabFeatures);
          if (bool)
            addDetailsPanel();
        }
      }
      else {
        if (bool)
          addDetailsPanel();
        addDetailsPanel();
      }
    }
    else {
      addDetailsPanel();
    }

    centerPanel = new JPanel(new BorderLayout());
    centerPanel.setOpaque(false);
    if (flags != null)
    {
      // The 1-pixel border line is drawn only for a cell that has a title.
      if (StringUtils.isNotEmpty(str)) {
        centerPanel.setBorder(new EdgeLineBorder(ColorPalette.BORDER_LINE, 1,
          false, false, true, false));
      }

      add(centerPanel, "Center");

      ClientContext.getInstance().getFontManager().addFontListener(FontType.DAILY_LINEUP, settingsListener);
    }

    if (StringUtils.isEnabled())
      WintabViewMode.setFlags(new int[2]);
  }

  /**
   * Applies the scaled bigger DAILY_LINEUP font to the title; with flags present it returns early
   * when no title label exists.
   */
  public void updateTitleFont()
  {
    if (WintabViewMode.getFlags() != null) { if (titleLabel == null) return; }
    titleLabel.setFont(ComponentUtils.scaleFont(FontType.DAILY_LINEUP.biggerFont()));
  }

  @Override
  public boolean isExpanded() {
    return this.expanded;
  }

  /**
   * Adds the details panel only when the configuration has title text, with glue first so it sits
   * at the right; the title padding then changes from 4 top and 0 bottom to 2 top and 2 bottom.
   */
  private void addDetailsPanel() {
    final int[] flags = WintabViewMode.getFlags();
    if (flags != null) {
      if (!StringUtils.isNotEmpty(cellConfiguration.getTitleText())) return;
      detailsPanel = new GridCellPanel(window, cellConfiguration);
      headerPanel.add(Box.createHorizontalGlue());
      headerPanel.add(detailsPanel);
    }
    if (flags != null) { if (titleLabel == null) return; }
    titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
  }

  /**
   * Each call adds its own glue, so several added components share the free header space between
   * them.
   */
  public void addHeaderComponent(final Component paramComponent) {
    headerPanel.add(Box.createHorizontalGlue());
    final int[] flags = WintabViewMode.getFlags();
    headerPanel.add(paramComponent);
    if (flags != null) { if (titleLabel == null) return; }
    titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
  }

  private void addSubscribeButton(final WintabFeatures paramWintabFeatures) {
    headerPanel.add(Box.createHorizontalGlue());
    final int[] flags = WintabViewMode.getFlags();
    headerPanel.add(new ServiceSubscribePanel(paramWintabFeatures));
    if (flags != null) { if (titleLabel == null) return; }
    // Removes all title padding when the subscribe button is shown.
    titleLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  /**
   * With flags present: false when the service cannot be viewed, false when it can be edited, else
   * true only if it cannot trade. Example: canView true, canEdit false, canTrade false gives true.
   * Without flags it returns canView.
   */
  private boolean needsSubscribeButton(final WintabFeatures paramWintabFeatures) {
    final int[] flags = WintabViewMode.getFlags();
    boolean bool = paramWintabFeatures.canView();
    if (flags != null)
    {
      if (!bool) return false;
      bool = paramWintabFeatures.canEdit();
    }

    if (flags != null)
    {
      if (bool) return false;
      bool = paramWintabFeatures.canTrade();
    }

    if (flags == null) {
      return bool;
    }

    return !bool;
  }

  /**
   * With flags present, true only when the service can edit but cannot trade; without flags it
   * returns canEdit.
   */
  private boolean needsDetailsPanel(final WintabFeatures paramWintabFeatures)
  {
    final int[] flags = WintabViewMode.getFlags();
    boolean bool = paramWintabFeatures.canEdit();

    if (flags != null)
    {
      if (!bool) return false;
      bool = paramWintabFeatures.canTrade();
    }

    if (flags == null) {
      return bool;
    }

    return !bool;
  }

  @Override
  public void destroy() {
    ClientContext.getInstance().getFontManager().removeFontListener(FontType.DAILY_LINEUP, settingsListener);

    GridCellPanel localGridCellPanel = detailsPanel;
    if (WintabViewMode.getFlags() != null) if (localGridCellPanel == null) return;
    localGridCellPanel.destroy();
  }
}
