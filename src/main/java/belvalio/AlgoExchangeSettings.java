package belvalio;

import feature.configure.order.algo.AlgoAttributePreset;
import feature.configure.order.algo.AlgoAttributePresetMap;
import feature.xmlalgo.AlgoSettings;

import norrivio.algo.AlgoAttributeMap;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import jclient.ClientContext;
import jclient.RequestMode;

import jfix.ColumnFilter;
import jfix.FixMessageBase;

import jutils.StringUtils;

import mivalia.ISimpleMapElement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public class AlgoExchangeSettings
  implements Serializable, IFixTranslatable<AlgoExchangeSettings>, ISimpleMapElement<String>
{
  private static final Logger LOGGER = LogManager.getLogger(AlgoExchangeSettings.class);
  /**
   * Never null: setAlgoAttributeMap replaces it with a new preset map, while copyFrom and
   * deserialize add to the existing one.
   */
  private AlgoAttributePresetMap m_algoAttributeMap = new AlgoAttributePresetMap();
  private String m_algoExchange;
  
  @Override
  public String getKey()
  {
    return this.m_algoExchange;
  }
  
  public AlgoAttributePresetMap getAlgoAttributeMap()
  {
    return this.m_algoAttributeMap;
  }
  
  /** The algo strategy these settings are for: the algo exchange that runs it. */
  public String strategy()
  {
    return getAlgoExchange();
  }

  public String getAlgoExchange()
  {
    return this.m_algoExchange;
  }

  /** The name of the algo strategy; null where none is set. */
  public String name()
  {
    // Unlike getAlgoExchange, an empty name also gives null here.
    return this.m_algoExchange == null || this.m_algoExchange.isEmpty() ? null : this.m_algoExchange;
  }
  
  public boolean isAlgoAttributeMapEmpty()
  {
    return this.m_algoAttributeMap.isEmpty();
  }
  
  public void setAlgoExchange(String paramString)
  {
    this.m_algoExchange = paramString;
  }
  
  public void setAlgoAttributeMap(AlgoAttributeMap paramAlgoAttributeMap)
  {
    this.m_algoAttributeMap = new AlgoAttributePresetMap(paramAlgoAttributeMap);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof AlgoExchangeSettings)) {
      return false;
    }
    AlgoExchangeSettings localAlgoExchangeSettings = (AlgoExchangeSettings)paramObject;
    boolean bool = StringUtils.equals(this.m_algoExchange, localAlgoExchangeSettings.m_algoExchange);
    // Uses the same two fields as hashCode, which keeps the two consistent.
    bool = (bool) && (StringUtils.objectsEqual(this.m_algoAttributeMap, localAlgoExchangeSettings.m_algoAttributeMap));
    return bool;
  }
  
  @Override
  public int hashCode()
  {
    int i = 1;
    i = 31 * i + (this.m_algoAttributeMap == null ? 0 : this.m_algoAttributeMap.hashCode());
    i = 31 * i + (this.m_algoExchange == null ? 0 : this.m_algoExchange.hashCode());
    return i;
  }
  
  /**
   * If a name is set and the map has a strategy selector, an AlgoSettings request with id -1 and
   * an empty string is submitted, and the method returns without clearing anything locally.
   * Otherwise the name is dropped and the map is replaced by an empty one. A null name resets only
   * the map.
   */
  public void clearAlgoExchange(ColumnFilter paramColumnFilter)
  {
    if (this.m_algoExchange != null)
    {
      if (this.m_algoAttributeMap.hasStrategySelector())
      {
        AlgoSettings localAlgoSettings = new AlgoSettings(-1, "", paramColumnFilter, this.m_algoExchange);
        ClientContext.instance().algoManager().requestProcessor().submit(localAlgoSettings, RequestMode.DEFAULT);
        return;
      }
      this.m_algoExchange = null;
    }
    setAlgoAttributeMap(new AlgoAttributeMap());
  }
  
  public void copyFrom(AlgoExchangeSettings paramAlgoExchangeSettings)
  {
    // A null source leaves this object unchanged.
    if (paramAlgoExchangeSettings == null) {
      return;
    }
    this.m_algoExchange = paramAlgoExchangeSettings.m_algoExchange;
    this.m_algoAttributeMap.copyFrom(paramAlgoExchangeSettings.m_algoAttributeMap);
  }
  
  @Override
  public String getSeparator()
  {
    return FixMessageBase.SEPARATOR;
  }
  
  @Override
  public String serialize()
  {
    // The outer builder holds the tags. The inner one gathers the presets' serialized text, which
    // is then appended under tag -1 through appendTag.
    StringBuilder localStringBuilder1 = new StringBuilder();
    StringBuilder localStringBuilder2 = new StringBuilder();
    Iterator localIterator = this.m_algoAttributeMap.entrySet().iterator();
    appendTag(localStringBuilder1, 4089, this.m_algoExchange);
    appendTag(localStringBuilder1, 4090, Integer.valueOf(this.m_algoAttributeMap.entrySet().size()));
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localStringBuilder2.append(((AlgoAttributePreset)localEntry.getValue()).serialize());
    }
    appendTag(localStringBuilder1, -1, localStringBuilder2.toString());
    return localStringBuilder1.toString();
  }
  
  @Override
  public AlgoExchangeSettings deserialize(String paramString)
  {
    // Drop the optional 4166 header and whatever follows tag 4201
    String[] arrayOfString = paramString.contains(Integer.toString(4166) + "=1" + getSeparator()) ? paramString.split(Integer.toString(4166) + "=1" + getSeparator()) : null;
    // When the 4166=1 header is present, only the text after it is parsed. If nothing follows the
    // header, paramString becomes null and nothing is read.
    if (arrayOfString != null)
    {
      String str = null;
      if (arrayOfString.length > 1) {
        str = arrayOfString[1];
      } else {
        paramString = null;
      }
      if (StringUtils.isNotEmpty(str))
      {
        // The lookbehind and lookahead match 4201 only at the start of the text or right after a
        // separator, and only when an '=' follows, so the text before that tag is kept. "4089=X" +
        // separator + "4201=..." keeps "4089=X" plus the separator. Text that begins with 4201=
        // leaves an empty first part, so nothing is parsed.
        arrayOfString = str.contains(Integer.toString(4201)) ? str.split("(?<=^|" + Pattern.quote(getSeparator()) + ")4201(?==)") : null;
        paramString = arrayOfString != null ? arrayOfString.length > 0 ? arrayOfString[0] : str : str;
      }
    }
    else
    {
      arrayOfString = paramString.contains(Integer.toString(4201)) ? paramString.split("(?<=^|" + Pattern.quote(getSeparator()) + ")4201(?==)") : null;
      paramString = arrayOfString != null ? arrayOfString.length > 0 ? arrayOfString[0] : paramString : paramString;
    }
    if (StringUtils.isNotEmpty(paramString))
    {
      StringTokenizer localStringTokenizer = new StringTokenizer(paramString, getSeparator());
      while (localStringTokenizer.hasMoreElements())
      {
        // Tokens that do not split into exactly two parts on '=' are skipped. A key that is not
        // numeric makes parseInt throw NumberFormatException.
        String[] arrayOfString1 = localStringTokenizer.nextToken().split("=");
        if (!CollectionUtils.isEmpty(arrayOfString1)) {
          if (arrayOfString1.length == 2)
          {
            int i = Integer.parseInt(arrayOfString1[0]);
            switch (i)
            {
            case 4089: 
              this.m_algoExchange = arrayOfString1[1];
              break;
            case 4090: 
              // Tag 4090 consumes every remaining token. They are rejoined with the separator and
              // split on "4091".
              StringBuilder localStringBuilder = new StringBuilder();
              while (localStringTokenizer.hasMoreElements()) {
                localStringBuilder.append(localStringTokenizer.nextElement() + getSeparator());
              }
              arrayOfString = localStringBuilder.toString().split(Integer.toString(4091));
              // The loop runs count+1 times because part 0 is the text before the first 4091,
              // usually empty and skipped. Count 2 with "4091=a…4091=b…" gives ["", "=a…", "=b…"],
              // so parts 1 and 2 each get 4091 put back in front and are parsed as presets. A
              // count larger than the parts found ends in ArrayIndexOutOfBoundsException.
              for (int j = 0; j < Integer.parseInt(arrayOfString1[1]) + 1; j++) {
                if (CollectionUtils.isNotEmpty(arrayOfString[j]))
                {
                  AlgoAttributePreset localAlgoAttributePreset = new AlgoAttributePreset().fromString(4091 + arrayOfString[j]);
                  this.m_algoAttributeMap.addPreset(localAlgoAttributePreset);
                }
              }
              break;
            default: 
              // Any other tag is logged and skipped; parsing carries on with the next token.
              LOGGER.warn("Unexpected tag " + i + " when parsing AlgoExchangeSettings");
            }
          }
        }
      }
    }
    return this;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder("AlgoExchangeSettings ");
    localStringBuilder.append("algoExchange=").append(this.m_algoExchange);
    localStringBuilder.append(", algoAttributeMap=").append(this.m_algoAttributeMap);
    return localStringBuilder.toString();
  }

  /**
   * The algo exchanges an order for the contract takes under these settings: of the exchanges
   * offered, the one these settings name, or every one with includeAll.
   */
  public norrivio.algo.AlgoExchanges copyExchanges(jclient.Contract2 contract, norrivio.algo.AlgoExchanges offered, boolean includeAll)
  {
    // The result is a new map, but its entries share the offered AlgoExchange objects rather than
    // copies. Without includeAll it holds at most the one entry whose key matches m_algoExchange.
    // The contract is used only for the log message.
    norrivio.algo.AlgoExchanges copy = new norrivio.algo.AlgoExchanges();
    if (offered == null || !offered.hasExchanges())
    {
      LOGGER.info("No algo exchanges offered for {}", contract);
      return copy;
    }
    for (Map.Entry<String, norrivio.algo.AlgoExchange> entry : offered.getAlgoExchangeMap().entrySet())
    {
      if (includeAll || StringUtils.equals(entry.getKey(), this.m_algoExchange))
      {
        copy.getAlgoExchangeMap().put(entry.getKey(), entry.getValue());
      }
    }
    return copy;
  }
}
