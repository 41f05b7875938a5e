/*
 * Represents one underlying contract read from an XML element's conid, ibsym, assetType and
 * undCurrency attributes. Its FutChain and OptChain children are split into futures chains, also
 * indexed by currency, and option chains, which are registered with an OrderCollector. The
 * collector and the currency index answer getChild and getOptChain, which ChainModel uses to find
 * legs. collectOrders gathers expiry nodes from the option chains and, when asked, from the
 * futures legs. Dividend and interest setters store the value and refresh the Refreshable nodes
 * below, while market data and listeners are delegated to a ReferenceDataHandler owned by this
 * node.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.model.data.DataSet;
import com.ib.nia.omed.model.control.RendererTooltipGenerator;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.basket.BasketComposition;
import com.ib.nia.omed.model.basket.BasketCache;
import com.ib.nia.omed.util.ReferenceContract;
import com.ib.nia.omed.util.ReferenceDataHandler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UnderlyingNode extends AbstractKeyedNode<ChainModel, ChainNode<?, ?>> implements Owner
{
  private ContractID conid;
  private String symbol;
  private AssetType assetType;
  private Currency currency;
  /**
   * Null until a reference is selected; getSelectedConid reports INVALID_CONID meanwhile.
   */
  private ReferenceContract selectedReference = null;

  private List<FinancialsPeriod> optChains;
  private List<AccountSpecs> futChains;
  /**
   * One chain per currency: a later chain with the same currency replaces the earlier one here but
   * both stay in futChains.
   */
  private HashMap<Currency, AccountSpecs> futChainsByCurrency;
  /**
   * Holds the registered option chains and answers getOptChain by currency, styles and multiplier.
   */
  private OrderCollector data;
  private ReferenceDataHandler handler;
  private List<ReferenceContract> referenceContracts;
  private DividendEntry dividend;
  private InterestRate interest;
  private BasketComposition basket;
  /**
   * Set to one to two fraction digits in the constructor; used by getYieldText.
   */
  private final NumberFormat format = Messages.getInstance().getFormats().getNumberFormat();



  public AssetType getAssetType()
  {
    return assetType;
  }

  public ContractID getGroupKey() { return conid; }

  public InterestRate getInterestRate() { return interest; }

  public ContractID getConid()
  {
    return conid;
  }

  public Currency getCurrency()
  {
    return currency;
  }

  public String getSymbol()
  {
    return symbol;
  }

  /**
   * @return short description
   */
  @Override
  public String getDescription()
  {
    return symbol + "/" + assetType + "/" + currency;
  }

  public List<ReferenceContract> getReferenceContracts()
  {
    return referenceContracts;
  }
  
  public ContractID getSelectedConid()
  {
    return selectedReference == null ? ContractID.INVALID_CONID : selectedReference.getConid();
  }
  
  public ReferenceContract getSelectedReference()
  {
    return selectedReference;
  }

  public void setReferenceContracts(List<ReferenceContract> _referenceContracts)
  {
    referenceContracts = _referenceContracts;
    // Re-selects the current id against the new list, so the selection follows the contract id.
    // With nothing selected, INVALID_CONID is chosen, which matches the index entry readReferences
    // puts first.
    selectReference(getSelectedConid());
  }
  
  public void selectReference(ContractID _conid)
  {
    ReferenceContract tmp = null;
    if (referenceContracts != null)
    {
      for (ReferenceContract ref : referenceContracts)
      {
        if (_conid.equals(ref.getConid()))
        {
          tmp = ref;
          break;
        }
      }
    }
    
    // An id absent from the list, or with no list at all, gets an ad hoc reference labelled with
    // the id's string, so selectedReference is never null after this method.
    if (tmp == null)
    {
      tmp = new ReferenceContract(_conid, _conid.toString());
    }
    
    selectedReference = tmp;
  }
  
  /**
   * Constructor, <taglist> - [FutChain] [OptChains]
   */
  public UnderlyingNode(Node _e)
  {
    // Pairs each child tag with its node class: FutChain builds AccountSpecs, OptChain builds
    // FinancialsPeriod.
    super(_e, AccountSpecs.class, "FutChain", FinancialsPeriod.class, "OptChain");

    format.setMinimumFractionDigits(1);
    format.setMaximumFractionDigits(2);
    handler = new ReferenceDataHandler(this);

    //read node for this symbol
    NamedNodeMap nnm = _e.getAttributes();

    // All four attributes are required: a missing one makes getNamedItem return null and throws
    // NullPointerException. A non-numeric conid throws NumberFormatException, and an unknown asset
    // name throws IllegalArgumentException from valueOf.
    int val32 = Integer.parseInt(nnm.getNamedItem("conid").getNodeValue());
    this.conid = new ContractID(val32);

    this.symbol = nnm.getNamedItem("ibsym").getNodeValue();

    String assetStr = nnm.getNamedItem("assetType").getNodeValue();
    this.assetType = AssetType.valueOf(assetStr);

    this.currency = new Currency(nnm.getNamedItem("undCurrency").getNodeValue());

    //extract chains
    optChains = new ArrayList<>();
    futChainsByCurrency = new HashMap<>();
    futChains = new ArrayList<>();
    data = new OrderCollector();

    // Any child that is not a FinancialsPeriod is cast to AccountSpecs, so the children must be
    // one of these two types.
    for (ChainNode<?, ?> serialized : getChildren())
    {
      if (serialized instanceof FinancialsPeriod)
      {
        optChains.add((FinancialsPeriod)serialized);
        data.register((FinancialsPeriod)serialized);
      }
      else
      {
        futChains.add((AccountSpecs)serialized);
        futChainsByCurrency.put(serialized.getCurrency(), (AccountSpecs)serialized);
      }
    }
    // A basket's composition comes from the shared cache, keyed by conid, symbol and currency.
    if(this.assetType == AssetType.BASKET){
      this.basket = BasketCache.getInstance().getOrCreateComposition(conid,symbol,currency);
    }
  }

  @Override
  protected void readReferences(Node _e)
  {
    // Only a PossibleRefContracts element is handled. The whole list is replaced, starting with an
    // INVALID_CONID entry labelled by the "index" message, then one entry per ReferenceContract
    // child built from its conid and label; other children are ignored.
    if ("PossibleRefContracts".equals(_e.getNodeName()))
    {
      //read <ReferenceContract> entries
      List<ReferenceContract> tmp = new ArrayList<>();
      tmp.add(new ReferenceContract(ContractID.INVALID_CONID, Messages.getString("index")));
      NodeList conList = _e.getChildNodes();
      for (int i = 0, n = conList.getLength(); i < n; i++)
      {
        Node conNode = conList.item(i);

        if ("ReferenceContract".equals(conNode.getNodeName()))
        {
          NamedNodeMap attrs = conNode.getAttributes();
          ContractID conid = new ContractID(Integer.parseInt(attrs.getNamedItem("conid").getNodeValue()));
          String label = attrs.getNamedItem("label").getNodeValue();
          tmp.add(new ReferenceContract(conid, label));
        }
      }
      referenceContracts = tmp;
    }
  }

  public DividendEntry getDividend()
  {
    return dividend;
  }

  @Override
  public ReferenceDataHandler getHandler()
  {
    return handler;
  }

  @Override
  public void setHandler(ReferenceDataHandler _value)
  {
    this.handler = _value;
    // Re-points the new handler's owner at this node, so its callbacks reach this underlying.
    handler.setOwner(this);
  }

  public void setDividend(DividendEntry _dividend)
  {
    dividend = _dividend;
    applyDividend(this, _dividend);
  }

  public InterestRate getInterest()
  {
    return interest;
  }
  
  public Double getYield()
  {
    // The first rate is scaled to percent, e.g. 0.025 gives 2.5; no interest gives 0.0.
    return interest == null ? 0.0 : interest.getRate(0) * 100.0;
  }

  public void setInterest(InterestRate _interest)
  {
    interest = _interest;
    applyInterest(this);
  }

  /**
   * Walks depth-first: a Refreshable node is refreshed and not descended into, null children are
   * skipped, and a node that disallows children ends the branch.
   */
  private void applyDividend(TreeNode _node, DividendEntry _dividend)
  {
    if (_node instanceof Refreshable)
    {
      ((Refreshable)_node).refresh();
      return;
    }
    if (_node.getAllowsChildren())
    {
      for (int i = 0, n = _node.getChildCount(); i < n; i++)
      {
        TreeNode child = _node.getChildAt(i);
        if (child != null)
        {
          applyDividend(child, _dividend);
        }
      }
    }
  }
  
  private void applyInterest(TreeNode _node)
  {
    if (_node instanceof Refreshable)
    {
      ((Refreshable)_node).refresh();
      return;
    }
    if (_node.getAllowsChildren())
    {
      for (int i = 0, n = _node.getChildCount(); i < n; i++)
      {
        TreeNode child = _node.getChildAt(i);
        if (child != null)
        {
          applyInterest(child);
        }
      }
    }
  }

  public AccountSpecs getFutChain(Currency _currency)
  {
    // Null when no futures chain has this currency.
    return futChainsByCurrency.get(_currency);
  }

  /**
   * Lookup an option chain for specified currency, styles and multiplier.
   */
  @Override
  public FinancialsPeriod getOptChain(Currency _currency, ExStyle _exStyle, OptStyle _optStyle, String _multiplier)
  {
    return data.getOptChain(_currency, _exStyle, _optStyle, _multiplier);
  }

  /**
   * @return list of known option chains. Never null;
   */
  public List<FinancialsPeriod> getOptChains()
  {
    return optChains;
  }

  /**
   * @return list of known futures chains. Never null;
   */
  public List<AccountSpecs> getFutChains()
  {
    return futChains;
  }

  /**
   * Get a specific child node from model.
   * @param _node chain to look up
   * @return child or null
   */
  @Override
  public ChainNode<?,?> getChild(Object _node)
  {
    // Resolves a chain from another tree to its counterpart here by equal attributes: futures
    // chains by currency, option chains by currency, styles and multiplier; any other type gives
    // null.
    if (_node instanceof AccountSpecs)
    {
      return getFutChain(((AccountSpecs)_node).getCurrency());
    }
    else if (_node instanceof FinancialsPeriod)
    {
      FinancialsPeriod oChain = (FinancialsPeriod)_node;
      return getOptChain(oChain.getCurrency(), oChain.getExStyle(), oChain.getOptStyle(), oChain.getMultiplier());
    }
    else
    {
      return null;
    }
  }

  @Override
  public List<ExpiryNode> getOrders()
  {
    return collectOrders(false);
  }
  
  @Override
  public List<ExpiryNode> getAllOrders()
  {
    return collectOrders(true);
  }

  private List<ExpiryNode> collectOrders(boolean _withFuts)
  {
    List<ExpiryNode> orders = new ArrayList<>();
    // Option-chain orders are always included; futures-leg orders are appended after them only
    // when _withFuts is true.
    OrderCollector.collect(optChains, orders);
    
    if(_withFuts)
    {
      if (futChains == null)
      {
        return orders;
      }
      for (AccountSpecs fChain : futChains)
      {
        List<FutureLeg> futLegs = fChain.getChildren();
        // A chain with a null leg list contributes nothing.
        if (futLegs == null)
        {
          continue;
        }

        for (FutureLeg futLeg : futLegs)
        {
          List<ExpiryNode> fOrders = futLeg.getChildren();
          OrderCollector.collect(fOrders, orders);
        }
      }
      return orders;
    }
    return orders;
  }
  
  public List<FutureLeg> getAllLegs()
  {
    List<FutureLeg> legs = new ArrayList<>();
    // Lists the FutureLegs of every futures chain, in chain order.
    for (AccountSpecs fChain : futChains)
    {
      legs.addAll(fChain.getChildren());
    }
    return legs;
  }

  @Override
  public Object getKey()
  {
    return conid;
  }

  public InterestRateValue getInterestInfo()
  {
    return VolCurveController.getInstance().getInterestRate(getCurrency());
  }
  
  public int getSize()
  {
    int size = 0;
    // Sums sizes over all orders, futures-leg ones included.
    for (ExpiryNode order : getAllOrders())
    {
      size += order.getSize();
    }
    return size;
  }

  public BasketComposition getBasket()
  {
    return basket;
  }

  public void setBasket(BasketComposition _basket)
  {
    basket = _basket;
  }

  @Override
  public void addListener(RendererTooltipGenerator _listener)
  {
    handler.addListener(_listener);
  }

  @Override
  public List<ContractID> getContractIds()
  {
    List<ContractID> res = new ArrayList<>();
    // Contains only the underlying's own contract id, not those of its chains.
    res.add(conid);
    return res;
  }

  @Override
  public DataSet getData()
  {
    return handler.getData();
  }

  @Override
  public void setData(DataSet _new) 
  {
    handler.setData(_new);
  }

  @Override
  public void removeListener(RendererTooltipGenerator _listener)
  {
    handler.removeListener(_listener);
  }

  @Override
  public String toString()
  {
    return getDescription();
  }

  public String getReferenceLabel()
  {
    return handler.getReferenceLabel();
  }

  public boolean isStock()
  {
    // Stocks, indices and baskets count as stock; ChainModel publishes only these to the
    // hierarchy.
    return assetType == AssetType.STK || assetType == AssetType.IND || assetType == AssetType.BASKET;
  }

  public String getYieldText()
  {
    // Empty when there is no interest or the rate is zero; otherwise, e.g., 0.025 gives "2.5%" and
    // 0.03 gives "3.0%" under the one-to-two-digit format, after the localized "Yield" label.
    Double yieldVal = getInterest() == null ? null : getInterest().getRate(0) * 100;
    if ((yieldVal == null) || yieldVal.equals(0.0))
    {
      return "";
    }
    return Messages.getString("Yield") + ": " + format.format(yieldVal)+ "%";
  }

  public String getLabelText()
  {
    String referenceLabel = getReferenceLabel();
    // Prefixes three spaces when the handler has a label, else gives an empty string.
    return referenceLabel.length() > 0 ? "   " + referenceLabel : "";
  }

  public String getSelectedLabel()
  {
    if (selectedReference != null)
    {
      ContractID refID = selectedReference.getConid();
      // Null both when nothing is selected and when the index entry (INVALID_CONID) is selected.
      if (!ContractID.INVALID_CONID.equals(refID))
      {
        return selectedReference.getLabel();
      }
      else
      {
        return null;
      }
    }
    return null;
  }

}
