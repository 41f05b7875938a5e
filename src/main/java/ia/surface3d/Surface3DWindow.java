/*
 * Builds and manages a tabbed window view that shows a three-dimensional surface for one contract.
 * It wires together a contract combo header, a contract searcher toolbar, a quote zone and a label
 * that shows the current contract's description. The current contract lives in the
 * SurfaceEcWindowContent reached through the facade; this view listens to it through ecListener,
 * and each contract-change event refreshes the container title and the label. When the hosting
 * container is ready, layoutTabContent fills the container header and tabableReady hands the
 * option content to the container configuration. Much of the behavior branches on whether a static
 * lookup key is set, and the static initializer sets one when none is present.
 */
package ia.surface3d;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.desktop.PortfolioTransferHandler;
import feature.event.PayloadEvent;
import feature.event.PayloadEventListener;
import feature.font.FontType;
import feature.group.GroupManager;

import app.gui.GuiBase;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowAdapter;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.UIManager;

import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.CtciSessionManager;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ToolbarPanel;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.ClearingHandler;
import veldaren.wintab.ContractComboController;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.RendererShapeSelector;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabFacade;
import veldaren.wintab.quotezone.QuoteZonePanel;
import veldaren.wintab.window.TabableContent;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

public class Surface3DWindow extends AbstractWintabView
    implements TabableContent, PayloadEventListener {

  protected final ContractComboController header;
  protected final ContractSearcher toolbarPanel;
  /**
   * Forwards every WintabEvent through dispatchEvent to onEcChangeEvent; the constructor adds this
   * same instance to the contract holder and removeEcListener removes it, so both must use this
   * field.
   */
  protected final WintabEventListener ecListener = WintabEventListener.of(this::dispatchEvent);

  private final WindowAction surfaceAction;

  protected QuoteZonePanel quoteZone;
  protected JLabel ecLabel;
  
  /**
   * Created in onContainerAttached the first time a container is attached, and cleared in destroy
   * after it has been removed from the container and from desktopRegistration.
   */
  protected WindowAdapter windowListener;
  private PortfolioTransferHandler desktopRegistration;
  private final RendererShapeSelector menuProvider = new AccountSpecs(this);

  /**
   * Returned as the view model; it passes font changes to ecLabel and to this window's applyFont.
   */
  private final ClearingHandler settingsWindow = new SurfaceWindowSettings(this, null);
  
  /**
   * Shared by every instance and by the other classes of this package; a non-null value selects
   * the guarded branches throughout.
   */
  private static String LOOKUP_KEY = null;
  static {
    // Runs once at class initialization and installs a key only when none is present.
    if (getLookupKey() == null) {
      setLookupKey("OtqESc");
    }
  }

  @Override
  public void handlePayloadEvent(PayloadEvent event) {
    // Payload events go straight to the contract holder, whose broadcast filters them by window
    // group before passing them on.
    getEcWindow().handlePayloadEvent(event);
  }

  @Override
  public String getTitle() {
    return Surface3DConstants.TITLE.getText();
  }

  @Override
  public ClearingHandler getViewModel() {
    return settingsWindow;
  }

  @Override
  public String getShortTitle() {
    return getTitle();
  }

  @Override
  public void setSideComponent(final Component component) {}

  @Override
  public FontType getFontType() {
    return GuiBase.FONT_TYPE;
  }

  @Override
  public WindowAction getPrimaryAction() {
    return null;
  }

  public PercentLookupImpl getView() {
    // Casts the superclass's component; a component of any other type fails here with a
    // ClassCastException, and the same holds for the facade and content getters below.
    return (PercentLookupImpl) super.getComponent();
  }

  public Surface3DFacade getWindowContent() {
    return (Surface3DFacade) super.getFacade();
  }

  public Option3DSurfaceContent getOptionContent() {
    return (Option3DSurfaceContent) super.getContent();
  }

  @Override
  public String getStyleName() {
    return "Classic";
  }

  public RendererShapeSelector getMenuProvider() {
    return menuProvider;
  }

  private SurfaceEcWindowContent getEcWindow() {
    return getWindowContent().getEcWindow();
  }

  /**
   * Order matters: getEcWindow reads through the facade handed to super, so super must run first,
   * and the quote zone and view are built on that contract holder before ecListener is added.
   * Applying the option content goes through CollectionUtils.runLater instead of running inline.
   */
  public Surface3DWindow(final Surface3DFacade content, final Option3DSurfaceContent optionContent) {
    super(content, optionContent);

    surfaceAction = new SurfaceAction(this);

    header = new ContractComboController(content);

    ecLabel = new JLabel();
    ecLabel.setForeground(UIManager.getColor(".foreground"));
    ecLabel.setOpaque(false);
    ecLabel.setFont(getFontType().font());

    toolbarPanel = new ContractSearcher(content);

    // Paired with unregister in destroy.
    GroupManager.getInstance().register(this);

    quoteZone = new QuoteZonePanel(getEcWindow(), GuiBase.QUOTE_STYLE, getFontType());

    // Register listener
    setView(new PercentLookupImpl(getEcWindow()));
    // Without this registration, contract changes would not update the title or ecLabel.
    getEcWindow().addListener(ecListener);

    CollectionUtils.runLater(() -> applyContent(optionContent));
    if (Surface3DWindow.getLookupKey() == null) {
      StringUtils.verify(StringUtils.currentToken());
    }
  }

  /**
   * Content that is not yet initialized is pushed into the toolbar searcher through
   * refreshContent; initialized content is left as it is.
   */
  private void checkContentState(final Option3DSurfaceContent optionContent) {
    if (!optionContent.isInitialized()) {
      refreshContent();
    }
  }

  protected void refreshContent() {
    toolbarPanel.setContent(getOptionContent());
  }

  public void removeEcListener() {
    getEcWindow().removeListener(ecListener);
  }

  protected void applyFont(final Font font) {
    getView().applyFont(font);
  }

  /**
   * Only contract-change events act here; others are ignored. With a key set, the title is
   * refreshed only when a container is found, and the label then shows the holder's current
   * contract.
   */
  protected void onEcChangeEvent(WintabEvent event) {
    if (event.isECChangeEvent()) {
      ActivatableContainer act = getActivatableContainer();
      if (Surface3DWindow.getLookupKey() != null) {
        if (act != null) {
          act.refreshTitle(this);
        }
      } else {
        act.refreshTitle(this);
      }
      updateEcLabel(getEcWindow().getEc());
    }
  }
  
  @Override
  protected void refreshDateFormat() {
    getEcWindow().fireEvent(WintabEvent.DATE_FORMAT_CHANGED);
  }
  
  @Override
  public AppMode getAppMode() {
    return Surface3DConstants.APP_MODE;
  }
  
  @Override
  public ContextKey getContextKey() {
    return Surface3DConstants.CONTEXT_KEY;
  }
  
  protected ContractMenuFlavour getContextMenuFlavour() { 
    return Surface3DConstants.MENU_FLAVOUR;
  }

  /**
   * With a key set, an empty contract shows as an empty label and tooltip without calling
   * getDescription, so Contract2.EMPTY yields "".
   */
  protected void updateEcLabel(final Contract2 ec) {
    if (ecLabel != null) {
      String targetText;
      if (Surface3DWindow.getLookupKey() != null) {
        if (Contract2.isEmpty(ec)) {
          targetText = "";
        } else {
          targetText = ec.getDescription();
        }
      } else {
        targetText = ec.getDescription();
      }
      ecLabel.setText(targetText);
      ecLabel.setToolTipText(targetText);
    }
  }

  @Override
  public void destroy() {
    // With a key set, a second call returns at once because isDestroyed is checked first.
    if (Surface3DWindow.getLookupKey() != null) {
      if (isDestroyed()) {
        return;
      }
      LogWriter.Debug(this, "destroy");
    }
    ActivatableContainer act = getActivatableContainer();
    // The window listener is removed from the container and the desktop registration before the
    // field is dropped, and only when a container is found. The group registration, header, quote
    // zone and ecListener are then released, and the superclass cleanup runs last.
    if (Surface3DWindow.getLookupKey() != null) {
      if (act != null) {
        if (windowListener != null) {
          act.removeWindowListener(windowListener);
          if (desktopRegistration != null) {
            desktopRegistration.removeListener(windowListener);
            desktopRegistration = null;
          }
          windowListener = null;
        }
      }
      GroupManager.getInstance().unregister(this);
      destroyTarget(header);
      silentDestroy(quoteZone);
      removeEcListener();
    }
    super.destroy();
  }
  
  /**
   * Destroys the given {@link Disposable} unless it is null.
   */
  protected static void destroyTarget(final Disposable disposable) {
    Disposable target = disposable;

    if (Surface3DWindow.getLookupKey() != null) {
      if (target == null) {
        return;
      }
      target = disposable;
    }

    target.destroy();
  }
  
  /**
   * Destroys the given object without passing on exceptions.
   */
  protected static void silentDestroy(final Destroyable destroyable) {
    Destroyables.silentDestroy(destroyable);
  }
  
  @Override
  public void tabableReady(boolean activate) {
    LogWriter.Debug(this, "tabable ready");
    ActivatableContainer act = getActivatableContainer();
    layoutTabContent(act);
    WindowConfiguration configuration = act.getConfiguration();
    configuration.setContent(getOptionContent());
    configuration.setReady(true);
    if (Surface3DWindow.getLookupKey() != null) {
      if (!getOptionContent().isInitialized()) {
        refreshContent();
      }
      act.setVisible(true);
      act.toFront();
    }
    restoreFocus();
  }
  
  @Override
  public void onTabableReady() {
    tabableReady(true);
  }
  
  @Override
  protected void onContainerAttached(ActivatableContainer act, boolean activate) {
    // With a key set, the window listener is created and added only on the first attach, so
    // repeated attaches do not stack listeners.
    if (Surface3DWindow.getLookupKey() != null) {
      if (windowListener == null) {
        windowListener = new SurfaceWindowListener(this);
        act.addWindowListener(windowListener);
        restoreFocus();
      }
    }
    super.onContainerAttached(act, activate);
  }

  @Override
  public ActivatableContainer getActivatableContainer() {
    // Finds the container holding this view's tab panel through the desktop registry's session tab
    // manager; the key-set branches of callers allow for a null result.
    return getDesktopRegistry().getSession().getTabManager().getContainer(getTabPanel());
  }

  @Override
  public void layoutTabContent(ActivatableContainer act) {
    PanelDecorator decorator;

    if (Surface3DWindow.getLookupKey() != null) {
      if (act == null) {
        decorator = null;
      } else {
        decorator = act.getHeaderDecorator();
      }
    } else {
      decorator = act.getHeaderDecorator();
    }

    if (Surface3DWindow.getLookupKey() != null) {
      if (decorator == null) {
        return;
      }
      act.refreshTitle(this);
    }
    ToolbarPanel panel = new ToolbarPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(new CtciSessionManager(getMenuProvider().getMenu(), this));
    panel.add(ecLabel);

    act.setHeaderPanel(panel);
    act.addHeaderComponent(ContractComboEditor.wrap(quoteZone.getComponent()));
    act.addAction(surfaceAction, Icons.SURFACE_3D);
  }
  
  @Override
  public Component getComponent() {
    return getView();
  }

  @Override
  public WintabFacade getFacade() {
    return getWindowContent();
  }

  @Override public AbstractContent getContent() { return getOptionContent(); }

  /**
   * Runs the check that the constructor deferred through runLater.
   */
  private void applyContent(final Option3DSurfaceContent optionContent) {
    checkContentState(optionContent);
  }
  
  /**
   * Passes listener events on to {@link #onEcChangeEvent(WintabEvent)}.
   */
  private void dispatchEvent(final WintabEvent event) {
    onEcChangeEvent(event);
  }

  /**
   * Package-level entry points for the other classes here; both helpers only restore focus on the
   * given window.
   */
  static void refreshView(Surface3DWindow subj) {
    subj.restoreFocus();
  }

  static void refreshTab(Surface3DWindow subj) {
    subj.restoreFocus();
  }

  static SurfaceEcWindowContent getEcWindowOf(Surface3DWindow subj) {
    return subj.getEcWindow();
  }

  /**
   * Changes the shared key for every instance and for the whole package at once, which switches
   * the branches they take.
   */
  public static void setLookupKey(String key) {
    LOOKUP_KEY = key;
  }

  public static String getLookupKey() {
    return LOOKUP_KEY;
  }

}
