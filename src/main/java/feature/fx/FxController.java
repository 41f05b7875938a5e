/*
 * Opens FX content in a window: the constructor selects the FX trader selector, then either
 * reopens an existing FxManager with this controller or creates a new one, which reads the tabs
 * and content back from this controller, and finally sets the handler factory on the manager's
 * cell manager. It also serves as the cell-loader provider for that content.
 */
package feature.fx;

import feature.selector.SelectorCategory;

import jclient.ClientContext;

import belvalio.FxContent;

import trader.tab.ActivatableContainer;

public class FxController
  implements ArCellLoaderProvider
{
  public static final FxHandlerFactory DEFAULT_FACTORY = new Converter2();
  private final ClientContext client;
  private final FxContent fxContent;
  private final ActivatableContainer tabs;
  private FxManager manager;
  
  public FxContent getFxContent()
  {
    return this.fxContent;
  }
  
  public ActivatableContainer getTabs()
  {
    return this.tabs;
  }
  
  public FxController(FxManager paramFxManager, ActivatableContainer paramActivatableContainer, FxContent paramFxContent)
  {
    this(paramFxManager, paramActivatableContainer, paramFxContent, DEFAULT_FACTORY);
  }
  
  public FxController(FxManager paramFxManager, ActivatableContainer paramActivatableContainer, FxContent paramFxContent, FxHandlerFactory paramFxHandlerFactory)
  {
    // Tabs and content must be assigned before new FxManager(this) runs, since that constructor
    // reads them back.
    this.tabs = paramActivatableContainer;
    this.client = ClientContext.instance();
    this.manager = paramFxManager;
    this.fxContent = paramFxContent;
    this.client.getSelectors().select(SelectorCategory.FX_TRADER);
    if (this.manager != null) {
      refreshHandler();
    } else {
      this.manager = new FxManager(this);
    }
    this.manager.getCellManager().setHandler(paramFxHandlerFactory);
  }
  
  protected void refreshHandler()
  {
    this.manager.open(this);
  }
  
  @Override
  public ArCellLoader loadCellLoader()
  {
    return this.fxContent == null ? ArCellLoader.EMPTY : this.fxContent.getCellLoader();
  }
}
