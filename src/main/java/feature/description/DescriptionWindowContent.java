/*
 * Persisted state of a description window: the resize-to-fit flag, tied to a toggle button, and
 * the conid, exchange and combo key of the contract last set. setContract records the contract,
 * and getExchangePair returns the combo key or a pair built from the stored conid and exchange.
 * reset restores only the resize flag, copying this content is refused, and row and tab events are
 * ignored.
 */
package feature.description;

import java.io.Serializable;

import jclient.ComboContract;
import jclient.Contract2;

import jalrorio.ConidExchangeComboKey;

import jfix.ConidExchangePair;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import jutils.SelectableButton;
import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public class DescriptionWindowContent extends AbstractContent implements Serializable
{
  public static final String CONFIG_NAME = "DescriptionExtConfig";
  
  // persistent settings
  private boolean m_resizeToFit = true;
  private int m_conid;
  private String m_exchange;
  private ConidExchangeComboKey m_comboKey;
  
  /**
   * Prefers the stored combo key; when m_comboKey is null, a new pair is built from m_conid and
   * m_exchange on every call.
   */
  public ConidExchangePair getExchangePair()
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    if (guard != null)
    {
      return m_comboKey != null ? m_comboKey : new ConidExchangePair(m_conid, m_exchange);
    }
    else
    {
      return m_comboKey;
    }
  }
  
  @Override
  public void reset() 
  {
    // Only the resize flag is restored; the stored conid, exchange and combo key survive a reset.
    m_resizeToFit = true;
  }
  
  @Override
  public boolean isResizeToFit() 
  {
    ContractGroup.flowGuard();
    
    return m_resizeToFit;
  }
  
  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.DO_NOT_COPY;
  }
  
  public void setContract( Contract2 contract)
  {
    StringUtils[] guard = ContractGroup.flowGuard();
    
    // An empty contract leaves all three contract fields as they were, so the last valid contract
    // is kept.
    if (!Contract2.isEmpty(contract))
    {
      if (guard != null)
      {
        // A combo takes its combo-level exchange instead of the value from getExchange.
        if (contract.isCombo())
        {
          ComboContract quoin = (ComboContract) contract;

          m_exchange = quoin.getComboExchange();
        }
        else
        {
          m_exchange = contract.getExchange();
        }
      }
      else
      {
        m_exchange = contract.getExchange();
      }
      
      m_conid = contract.getConid();
      
      m_comboKey = ConidExchangePair.comboKeyOf(contract);
    }
  }

  /**
   * applyResizeToFit and readResizeToFit move the flag between this content and the toggle button
   * in opposite directions.
   */
  public void applyResizeToFit( SelectableButton button)
  {
    button.setSelected( m_resizeToFit);
  }

  public void readResizeToFit( SelectableButton button)
  {
    m_resizeToFit = button.isSelected();
  }
  
  @Override
  public String toString()
  {
    return "DescriptionFrameContent: m_resizeToFit [" + m_resizeToFit + "] " + super.toString();
  }

  @Override
  public void onRowUpdate(int rowId, ActivatableContainer anActivatableContainer)
  {
  }

  @Override
  public void onEvent(Tab tab)
  {
    
  }

  
}
