/*
 * Adapts a LinkLabel to WinTabContext. Contract searching comes from the label's win-tab info, and
 * both the component and the contract editor are the header's contract editor. The context always
 * reports itself as selectable.
 */
package feature.optionseries;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractComboEditor;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.WinTabContext;

class OptionSeriesWinTabContext
  implements WinTabContext
{
  final LinkLabel owner;

  OptionSeriesWinTabContext(LinkLabel paramLinkLabel)
  {
    this.owner = paramLinkLabel;
  }

  @Override
  public ContractSearcher getWinTabInfo()
  {
    return LinkLabel.accessWinTabInfo(this.owner);
  }

  @Override
  public JComponent getComponent() {
    return LinkLabel.accessHeader(this.owner).getContractEditor();
  }

  @Override
  public ContractComboEditor getContract() {
    return LinkLabel.accessHeader(this.owner).getContractEditor();
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public ContractMenuFlavour getMenuFlavour() {
	  // Smart-stock underlyings get the OPTION_SERIES_SMART_STOCK menu flavour; every other
	  // underlying gets OPTION_SERIES.
	  return this.owner.getState().getUnderlyingInfo().isSmartStock()
	      ? ContractMenuFlavour.OPTION_SERIES_SMART_STOCK
	      : ContractMenuFlavour.OPTION_SERIES;
	}
}
