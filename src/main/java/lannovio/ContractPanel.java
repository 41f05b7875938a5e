/*
 * Builds and owns a market depth contract editor and a contract list bound to that editor. The
 * constructor gives the editor a history tied to this panel and wires an action listener, an
 * editor listener and a focus handler. The listener objects are kept in fields so dispose can
 * detach them before destroying the editor and disposing the list. setContract pushes one contract
 * into both editor and list and selects the editor text.
 */
package lannovio;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import jclient.Contract2;
import jclient.FocusSupport;

import jsecdef.OrderSubmitter;

import veldaren.contract.ContractEditor$ID;

import trader.configuration.data.BaseBookConfig;

public class ContractPanel
{
  private final TraderBookWindow book;
  private final OrderSubmitter sec;

  private final ActionListener listener;
  private final ActionListener editorListener;

  private final veldaren.contract.ContractComboEditor contractEditor;

  private BaseBookConfig readConfig()
  {
    return book.getBookConfig();
  }

  public veldaren.contract.ContractComboEditor getContractEditor()
  {
    return contractEditor;
  }

  public veldaren.contract.ContractList getContractList()
  {
    return contractList;
  }

  private final veldaren.contract.ContractList contractList;

  public ContractPanel(TraderBookWindow aBook, OrderSubmitter aSec)
  {
    book = aBook;
    sec = aSec;

    contractEditor = new veldaren.contract.ContractComboEditor(new DepthContractHistory(this));
    contractEditor.setEditorId(ContractEditor$ID.MARKET_DEPTH);
    contractEditor.installDefaults();
    contractEditor.setFocusable(false);

    // The list is built on the editor created above, so the editor has to exist first.
    contractList = new veldaren.contract.ContractList(contractEditor, false);

    editorListener = new EventTypeMapping(this, contractEditor);
    listener = new MarketplaceReimportCallback(this, contractEditor);

    contractEditor.addActionListener(editorListener);
    contractEditor.addEditorListener(listener);
    FocusSupport.install(contractEditor, new ContractFocusHandler(this, contractEditor));

  }

  public void setContract(Contract2 contract)
  {
    contractEditor.setContract(contract);
    contractList.setContract(contract);

    // select the whole text of the editor field
    Component editorComponent = contractEditor.getEditor().getEditorComponent();
    if (editorComponent instanceof JTextField) {
      JTextField focusComp = (JTextField) editorComponent;
      focusComp.setSelectionStart(0);
      focusComp.setSelectionEnd(focusComp.getText().length());
    }
  }

  public void dispose()
  {
    contractEditor.removeActionListener(editorListener);
    contractEditor.getEditor().removeActionListener(listener);

    contractEditor.destroy();
    contractList.dispose();
  }
}
