package feature.fx.gui;

import feature.font.FontType;
import feature.fx.FxManager;

import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import trader.common.tag.Tags;
import trader.tab.Tab;

/**
 * The page of an FX trader window: the cell grid above the quote rows. It registers itself with
 * its manager when built.
 */
public class FxFrame
  extends Tab
{
  private final FxManager manager;
  private final FxQuotePanel quotePanel = new FxQuotePanel();
  private final FxTableView tableView;

  public FxFrame(FxManager manager)
  {
    super(manager.getFxContent());
    this.manager = manager;
    manager.setFrame(this);
    this.tableView = new FxTableView(manager);
    setTitle(Tags.FX_TRADER_TITLE.getText());
    setFontType(FontType.FX_MATRIX);
    setHotkeyHandler(manager.getHotkeyHandler());
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.tableView, this.quotePanel);
    split.setResizeWeight(0.7);
    setPanel(split);
  }

  public FxManager getManager()
  {
    return this.manager;
  }

  public FxQuotePanel getQuotePanel()
  {
    return this.quotePanel;
  }

  public FxTableView getTableView()
  {
    return this.tableView;
  }

  /** The page menu offers loading the saved FX content into the grid. */
  @Override
  public void populateMenu(JPopupMenu menu)
  {
    super.populateMenu(menu);
    menu.add(this.manager.getController().getLoadAction());
  }

  /** Hotkeys act on the FX trader's selection. */
  @Override
  public pelbetec.selection.HotkeySelection getSelectionProvider()
  {
    return this.manager.getSelectionHandler();
  }
}
