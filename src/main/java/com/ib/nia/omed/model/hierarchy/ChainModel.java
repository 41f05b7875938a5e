/*
 * Holds the root of the chain hierarchy, built from an XML document. parse turns the XML into a
 * DOM, wraps its first node, and indexes the underlyings read from its "Underlying" elements by
 * contract id. Lookups then walk down from this root: findContract works by contract id, findLeg
 * goes from a VolCurveKey through the underlying, an optional futures chain and leg, then the
 * option chain and expiry, and resolvePath maps a tree path onto the matching nodes of this model.
 * sort orders the underlyings with the controller's model order and republishes the stock-like
 * ones into the controller's hierarchy, grouped by currency.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Nia;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChainModel extends AbstractKeyedNode<AbstractKeyedNode<?, ?>, UnderlyingNode>
{
  /**
   * Filled once in the constructor; sort only reorders the child list, so this index stays valid
   * after sorting.
   */
  private Map<ContractID, UnderlyingNode> underlyings = new HashMap<>();

  private ChainModel(Node _e)
  {
    super(_e, UnderlyingNode.class, "Underlying");

    for (UnderlyingNode und : getChildren())
    {
      underlyings.put(und.getConid(), und);
    }
    // Sorting here means a freshly parsed model is already in the controller's order and its
    // hierarchy publication is already queued.
    sort(VolCurveController.getInstance().getModelOrder());
  }

  /**
   * Create positions model structure from xml
   */
  public static ChainModel parse(String _xml)
  {
    Document docZer = null;
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    //protect XML against XXE
    PropertiesUtils.protectAgainstXXE( docFactory );
    DocumentBuilder docBuilder;
    // Parser setup and parse failures are logged and make parse return null, so callers must
    // handle a null model.
    try
    {
      docBuilder = docFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      LogWriter.Error(ChainModel.class, "Invalid XML Model", e);
      return null;
    }

    try
    {
      docZer = docBuilder.parse(new InputSource(new StringReader(_xml)));
    }
    catch (SAXException e)
    {
      LogWriter.Error(ChainModel.class, "Invalid XML Model", e);
      return null;
    }
    catch (IOException e)
    {
      LogWriter.Error(ChainModel.class, "Invalid XML Model", e);
      return null;
    }

    // The document's first child is taken as the model's root element.
    ChainModel model = new ChainModel(docZer.getFirstChild());
    // Each leg builds its structure first. The CurveDatasetRegistration is only queued on the Swing event
    // thread, so it runs after parse has returned and sees the finished model.
    for (ExpiryNode compLeg: model.getLegs())
    {
      compLeg.createStructure(); //create structure
      SwingUtilities.invokeLater(new CurveDatasetRegistration(compLeg.getOwner(), compLeg.getDataKey(), compLeg.getDataset()));
    }

    return model;
  }


  @Override
  public String getDescription()
  {
    return Messages.getString("model");
  }

  public UnderlyingNode getUnderlying(ContractID _conid)
  {
    return underlyings.get(_conid);
  }

  public Owner findContract(ContractID _conid)
  {
    // Underlying ids are answered from the map; only on a miss are the futures contracts scanned.
    Owner res = underlyings.get(_conid);

    if (res == null)
    {
      // Returns the first FutureLeg holding a contract with this id, so a futures contract
      // resolves to its leg rather than to the contract; null when nothing matches.
      for (UnderlyingNode und : getChildren())
      {
        for (ChainNode<?, ?> owner : und.getChildren())
        {
          //check futs
          if (owner instanceof AccountSpecs)
          {
            AccountSpecs fChain = ((AccountSpecs)owner);
            for (FutureLeg leg : fChain.getChildren())
            {
              for (FutureLegContract aggr : leg.getContracts())
              {
                if (_conid.equals(aggr.getConid()))
                {
                  return leg;
                }
              }
            }
          }
        }
      }
    }
    return res;
  }

  public ExpiryNode findLeg(VolCurveKey _legKey)
  {
    ExpiryNode res = null;

    UnderlyingNode und = underlyings.get(_legKey.getUnderlyingConid());
    if (und != null)
    {
      // With a futures parent, the option chain hangs under a futures leg found by futures
      // currency and leg name, otherwise directly under the underlying; both are Owners, so
      // resolveLeg serves both.
      if (_legKey.hasFutureParent()) //futures parent
      {
        AccountSpecs fChain = und.getFutChain(_legKey.getFutureCurrency());
        if (fChain == null)
        {
          //not attached chains
          return res;
        }
        FutureLeg flag = fChain.getLeg(_legKey.getFutureLegName());
        if (flag != null)
        {
          res = resolveLeg(_legKey, flag);
        }
      }
      else
      {
        res = resolveLeg(_legKey, und);
      }
    }

    return res;
  }

  private ExpiryNode resolveLeg(VolCurveKey _legKey, Owner _owner)
  {
    // The chain must match currency, exercise style, option style and multiplier, then the expiry
    // picks the node; a miss at either step gives null.
    FinancialsPeriod chain = _owner.getOptChain(_legKey.getCurrency(), _legKey.getExStyle(), _legKey.getOptStyle(), _legKey.getMultiplier());
    if (chain == null)
    {
      return null;
    }

    return chain.getExpiryNode(_legKey.getExpiry());
  }

  public List<ExpiryNode> getLegs()
  {
    // Takes each underlying's option orders and futures-leg orders, in the current child order.
    List<ExpiryNode> res = new ArrayList<>();
    for (UnderlyingNode und : getChildren())
    {
      res.addAll(und.getAllOrders());
    }
    return res;
  }

  public List<ExpiryNode> getExpiryNodes() { return getLegs(); }

  public static GregorianCalendar getCurrentTime()
  {
    return Nia.instance().service().getTimeService().getCurrentTime();
  }

  @Override
  public UnderlyingNode getChild(Object _node)
  {
    // Only contract-id keys resolve; any other key gives null.
    if (_node instanceof ContractID)
    {
      return getUnderlying((ContractID)_node);
    }
    return null;
  }

  @Override
  public Object getKey()
  {
    return this;
  }

  /**
   * Expects a non-empty path; slot 0 is always this model whatever _path[0] is, and each later
   * element is resolved against the element resolved just before it.
   */
  public Object[] resolvePath(Object[] _path)
  {
    Object[] res = new Object[_path.length];

    res[0] = this;
    for (int i = 1, n = _path.length; i < n; i++)
    {
      // The branches are tested in this order, so an element that is a keyed node is always looked
      // up by key.
      if (_path[i] instanceof AbstractKeyedNode) //look up by key in the resolved parent
      {
        KeyedNode parent = (KeyedNode)res[i - 1];
        KeyedNode node = (KeyedNode)_path[i];
        if (parent == null)
        {
          return null;
        }
        res[i] = parent.getChild(node.getKey());
        if (res[i] == null)
        {
          //node not found
          return null;
        }
      }
      else if (_path[i] instanceof Refreshable)
      {
        // A Refreshable element maps to the first child of the resolved ExpiryNode.
        res[i] = ((ExpiryNode)res[i - 1]).getChildAt(0);
      }
      else if (_path[i] instanceof OptionLeaf)
      {
        OptionLeaf leg = (OptionLeaf)_path[i];
        // An option leaf is matched through its futures chain's key in the resolved underlying,
        // then by the leg's string form.
        AccountSpecs fChain = leg.getParent();

        UnderlyingNode und = (UnderlyingNode)res[i - 1];
        AccountSpecs res_fChain = (AccountSpecs)und.getChild(fChain.getKey());
        if (res_fChain == null)
        {
          return null;
        }

        res[i] = res_fChain.getLeg(leg.toString());
      }
    }

    //just check that no elements are nulls and return them
    for (int i = 0; i < res.length; i++)
    {
      if (res[i] == null)
      {
        LogWriter.Warn(this, "NULL path element!", Arrays.toString(res));
        // An element of another type, or a lookup that found nothing, leaves a null here. For
        // example, in a 4-element path with index 3 null, the first 3 are returned; a null at
        // index 0 or 1 gives null.
        return i > 1 ? Arrays.copyOf(res, i) : null;
      }
    }
    return res;
  }
  
  public void sort(Model.ModelOrder _modelOrder)
  {
    List<UnderlyingNode> children = getChildren();
    // The sorted array is written back into the same children list before setChildren.
    UnderlyingNode[] arr = children.toArray(new UnderlyingNode[children.size()]);

    Arrays.sort(arr, _modelOrder.getComparator());

    children.clear();
    for (UnderlyingNode und : arr)
    {
      children.add(und);
    }
    setChildren(children);

    final HierarchyTree hierarchy = VolCurveController.getInstance().getHierarchy();
    final List<UnderlyingNode> final_und = children;
    // Publication is deferred through Messages.invokeLater with the hierarchy and list captured
    // now.
    Messages.invokeLater(() -> publish(hierarchy, final_und));
  }

  private static void publish(HierarchyTree _hierarchy, List<UnderlyingNode> _und_children)
  {
        //update hierarchy
        _hierarchy.clear();
        // Rebuilds from scratch: after clearing, only stock, index and basket underlyings are
        // added, each under its currency group.
        for (UnderlyingNode und: _und_children)
        {
          if (und.isStock())
          {
            _hierarchy.getCurrencyGroup(und.getCurrency()).add(und.getConid());
          }
        }
  }



}
