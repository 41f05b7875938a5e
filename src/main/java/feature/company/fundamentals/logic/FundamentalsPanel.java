/*
 * Hosts the fundamentals sections held in the model's PanelSet and rebuilds its children from them
 * in a fixed order: info, the two trade sections, then the last section, after which the client
 * styles are reapplied. The model also supplies the drag-and-drop transfer handler, which is set
 * in the constructor and detached in destroy.
 */
package feature.company.fundamentals.logic;

import jclient.ClientContext;

import feature.selector.SelectorHelper;

import trader.common.TaggedPanel;

import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class FundamentalsPanel
  extends TaggedPanel
  implements Disposable
{
  private final FundamentalsModel context;
  private final SelectorHelper selector = new SelectorHelper();
  
  public PanelSet getPanels()
  {
    return this.context.getPanelSet();
  }
  
  private ClientContext getSession()
  {
    return ClientContext.instance();
  }
  
  public FundamentalsPanel(FundamentalsModel paramFundamentalsModel)
  {
    super(Tags.FUNDAMENTALS, false);
    this.context = paramFundamentalsModel;
    
    setTransferHandler(this.context.transferHandler());
    initialize();
  }
  
  @Override
  public void rebuild()
  {
    PanelSet localPanelSet = this.context.getPanelSet();
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    
    // Children are removed before they are added again, so a repeated rebuild does not show any
    // section twice.
    this.selector.destroy();
    removeAll();
    add(localPanelSet.infoSection().component());
    if (arrayOfInt == null)
    {
      // Trading sections are only added when trading actions are allowed
      if (getSession().permissions().allowsTradingAction())
      {
        add(localPanelSet.firstTradeSection().component());
        add(localPanelSet.secondTradeSection().component());
      }
      add(localPanelSet.lastSection().component());
    }
    // Styling runs after all sections are added so the new children are covered, and updateUI then
    // refreshes their look.
    getSession().services().ui().styles().apply(this);
    super.updateUI();
  }
  
  @Override
  public void destroy()
  {
    setTransferHandler(null);
  }
}
