/*
 * Generic tile panel that shows a BlotterLightTileContent and gives it the blotter context. Title,
 * layouts and settings are passed through to the content, which itself serves as the settings. The
 * panel also holds the static boot flags that every tile and content instance reads. A static
 * initializer sets the flags to a non-zero default when the class loads, and several overrides
 * below choose their result from those flags or from the mask derived from them.
 */
package feature.blotter.lighttile;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterContext;
import feature.blotter.BlotterOptions;
import feature.blotter.BlotterSettings;
import feature.blotter.tickets.TicketActionFactory;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.desktop.tiles.TileEditor;
import feature.font.FontType;

import java.awt.Component;
import java.awt.Window;

import jclient.Order;
import jclient.BlotterComponent;

import jcolumn.Layout;

import pelbetec.HotkeyMgr;

import belvalio.WindowGroup;

import jtable.layout.ColumnResizeStrategy;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.ContextKey;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;

public abstract class BlotterLightTilePanel<TContent extends BlotterLightTileContent, TContentPanel extends TileContent>
    extends TileBase implements BlotterContext {

  /**
   * Runs during construction, so a subclass override of createHotkeyHandler runs before that
   * subclass's own fields are initialized.
   */
  private TileEditor hotkeyHandler = createHotkeyHandler();

  @Override
  public String getTitle() 
  {
    return getContent().getTitle();
  }

  @Override
  @SuppressWarnings("unchecked")
  public TContent getContent() {
    return (TContent) super.getContent();
  }

  @Override
  @SuppressWarnings("unchecked")
  public TContentPanel getContentPanel() {
    return (TContentPanel) super.getContentPanel();
  }

  @Override
  public HotkeyHandler2 getHotkeyHandler() {
    return hotkeyHandler;
  }

  public abstract BlotterConfig getConfig();

  protected TileEditor createHotkeyHandler() {
    return new TileEditor(this, OrderKind.BLOTTER);
  }

  public BlotterLightTilePanel(TContent content) {
    super(content);
  }

  @Override
  public ContextKey getTheme() {
    return Icons.BLOTTER;
  }
  @Override
  public String getName() {
    // Options override the name only while boot flags are set and the options report overrides;
    // getTileOptions returns BlotterOptions.DEFAULT unless a subclass replaces it.
    if (getBootFlags()!= 0){
      if(getTileOptions().hasOverrides()) {
        return getTileOptions().getName();
      }
    }    
    return super.getName();    
  }

  @Override
  public FontType getFontType() {
    if (getBootFlags()!= 0){
      if(getTileOptions().hasOverrides()) {
        return getTileOptions().getFont();
      }
    }    
    return super.getFontType();    
  }
  
  
  @Override
  public WindowAction getActionHandler() {
    // A mask of 0 means boot flags are set, the same condition as the checks in getName and
    // getFontType.
    if (getDefaultMask() == 0) {
      if (getTileOptions().hasOverrides()) {
        return getTileOptions().getAction(getContent());
      }
    }
    return super.getActionHandler();
  }
  
  @Override
  public WindowGroup getWindowGroup() {
    final int mask = getDefaultMask();
    ActivatableContainer container = getContainer();
    // With boot flags set, a tile without a container falls into GROUP_NONE; with flags at 0 the
    // container is used without a null check, so the tile must already be attached.
    if (mask == 0) {
      if (container == null) {
        return WindowGroup.GROUP_NONE;
      }
      container = getContainer();
    }
    return container.getWindowGroup();
  }
  
  @Override
  public HotkeyMgr getHotkeyManager() {
    return getConfig().getHotkeyMgr();
  }
  
  @Override
  public BlotterComponent getAuxiliary() 
  {
    return null;
  }
  
  @Override
  public Layout getMainLayout() {
    return getContent().getBodyLayout();
  }

  @Override
  public Layout getColumnLayout() {
    // Columns follow the content's body layout, which this base content reports as null.
    return getMainLayout();
  }

  @Override
  public BlotterSettings getSettings() {
    return settings();
  }
  @Override
  public ColumnResizeStrategy getTableLayout() {
    return null;
  }
  @Override
  public BlotterSettings settings() {
    // The content object is the settings, so changes made through it show up directly in the tile.
    return getContent();
  }
  @Override
  public ActivatableContainer getFrame() {
    return getContainer();
  }
  
  @Override
  public Window getWindow() {
    return getContainer();
  }
  @Override
  public void onFocusChange(boolean gained, Component opposite, long... timestamps) {
  }
  
  @Override
  public Layout getFooterLayout() {
    return getContent().getFooterLayout();
  }
  
  @Override
  public boolean isCloseable() {
    return true;
  }
  
  @Override
  public BlotterOptions getTileOptions() 
  {
    return BlotterOptions.DEFAULT;
  }
  @Override
  public TicketActionFactory getFilterFactory() 
  {
   
    // The factory applies isApplicable, which rejects every order, so no ticket action is offered.
    return BlotterLightTilePanel::isApplicable;
  }
  private static boolean isApplicable(final Order order)
  {
    return false;
  }
  /**
   * Plain static shared by all panels and content instances, read and written without
   * synchronization.
   */
  private static int bootFlags;
  public static void setBootFlags(int flag){
    bootFlags = flag;
  }
  public static int getBootFlags(){
    return bootFlags;
  }
  // 32 while no boot flags are set, 0 otherwise
  public static int getDefaultMask() {
    return (getBootFlags() == 0)?1<<5:0; 
  }
  static {
    if (getBootFlags() == 0){
      // 1|2|8|16 is 27, so a class loaded while the flags are 0 starts at 27 and getDefaultMask
      // then returns 0.
      setBootFlags(1|2|8|16);  
    }
  }  
}
