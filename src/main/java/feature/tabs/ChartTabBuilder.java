/*
 * Turns a ChartWindow definition node into a predefined chart window tab. build reads the global
 * chart config and fills a TwsChartSettings and a primary TwsGraphSettings from the node's
 * attributes. buildIndicators and buildIndexComparisons turn child nodes into extra lines, and
 * applyVariable types each indicator variable by its "type" attribute. Each method after the
 * constructor reads TabUtils.flags() and takes its regular path only when that returns null; a
 * non-null array switches each one to a different set of steps. getTitle picks the tab title from
 * the same "mode" attribute that build uses to choose thumbnail rendering.
 */
package feature.tabs;

import solleza.data.TimeScale;
import solleza.settings.Bars;
import solleza.settings.BidAskSettings;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.HotButtonStatus;

import belvalio.AbstractContent;
import belvalio.ChartWindowContent;
import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

import jutils.StringJoiner2;
import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

import trader.configuration.data.QuoteElement;

import twslaunch.jutils.CollectionUtils2;

class ChartTabBuilder extends TabBuilder {
  final TabUtils owner;

  ChartTabBuilder(TabUtils tabUtils) {
    super(null);
    this.owner = tabUtils;
  }

  // Builds a chart window from a ChartWindow node and its Indicator and IndexComparison children.
  @Override
  public TabContent<AbstractContent> build(DomNodeWrapper node, TabContext context) {
    // Read once and tested before most steps below; null selects the regular path.
    int[] block = TabUtils.flags();
    ChartWindowConfig chartWindowConfig = ClientContext.instance().settings()
      .getChartSettings();
    TwsChartSettings chartSettings = ChartSettingsFactory.create(chartWindowConfig);

    // Expected as "<count> <plural unit>", e.g. "3 days" splits into ["3", "days"], giving an
    // aligned period of count 3; a value without a space or with a non-numeric count throws.
    String timePeriod = node.getAttribute("timePeriod");
    boolean noTimePeriod = StringJoiner2.isNullOrEmpty(timePeriod);
    if (block == null) {
      if (!noTimePeriod) {
        String[] s = timePeriod.split(" ");
        TimeScale timeScale = TimeScale.fromPluralName(s[1]);
        TimePeriod timePeriod1 = TimePeriod.ofAligned(Integer.parseInt(s[0]), timeScale, true);
        chartSettings.setTimePeriod(timePeriod1);
        // An explicit period switches auto-period off, while a missing one falls back to AUTOMATIC
        // with auto-period on.
        chartSettings.setAutoPeriod(false);
        if (block != null) {
          chartSettings.setAutoPeriod(true);
          chartSettings.setTimePeriod(TimePeriod.AUTOMATIC);
        }
      } else {
        chartSettings.setAutoPeriod(true);
        chartSettings.setTimePeriod(TimePeriod.AUTOMATIC);
      }
    }
    // Runs on both paths, unlike the period settings above.
    chartSettings.setFromTemplate(true);

    ChartWindowContent chartWindowContent = new ChartWindowContent();
    chartWindowContent.setPredefined(true);

    ChartWindowSetting chartWindowSetting = new ChartWindowSetting();
    // Toolbar is the default and is replaced only when the regular path finds a non-empty
    // hotButtonStatus attribute.
    chartWindowSetting.setDefaultSetting(true);
    chartWindowSetting.setHotButtonStatus(HotButtonStatus.TOOLBAR);
    String hotButtonStatus = node.getAttribute("hotButtonStatus");

    if (block == null) {
      if (!StringJoiner2.isNullOrEmpty(hotButtonStatus)) {
        chartWindowSetting.setHotButtonStatus(HotButtonStatus.find(hotButtonStatus));
      }
      chartWindowSetting.setChartSettings(chartSettings);
    }

    List<TwsGraphSettings> allLines = new ArrayList<>();
    TwsGraphSettings primaryGraphSetting = new TwsGraphSettings(true);

    // Volumes show only for the exact text "true"; an absent or differently cased value gives
    // false.
    primaryGraphSetting.setShowVolumes("true".equals(node.getAttribute("showVolumes")));
    primaryGraphSetting.setContract(Contract2.EMPTY);
    HowToShow howToShow = Bars.DEFAULT;
    String howToShowValue = node.getAttribute("howToShow");
    // This boolean is reused for three attributes in turn: "line" for howToShow, then "candles",
    // then "useRTH". Each block reads it before the next one overwrites it, so these blocks must
    // stay in this order.
    boolean useIbHistory = "line".equals(howToShowValue);

    if (block == null) {
      if (useIbHistory) {
        howToShow = Bars.LINE;
      } else if (!StringJoiner2.isNullOrEmpty(howToShowValue)) {
        // A numeric value is taken as a bar size, e.g. "5" gives Bars.barForSize(5); any other
        // non-numeric text besides "line" throws NumberFormatException.
        howToShow = Bars.barForSize(Integer.parseInt(howToShowValue));
      }
      primaryGraphSetting.setHowToShow(howToShow);
      useIbHistory = "true".equals(node.getAttribute("candles"));
    }

    if (block == null) {
      if (useIbHistory) {
        primaryGraphSetting.setCandles(true);
      }
      useIbHistory = "true".equals(node.getAttribute("useRTH"));
    }

    if (block == null) {
      if (useIbHistory) {
        chartSettings.setUseRth(true);
      }
      // The primary line is added first so it comes before indicator and comparison lines in the
      // graph list.
      allLines.add(primaryGraphSetting);
    }

    List<TwsGraphSettings> indicatorLines = buildIndicators(node, primaryGraphSetting);
    // Starts as the indicator result; the regular path replaces it with the real comparisons.
    // Under flags it stays the indicator result, so the thumbnail decision below depends on
    // whether any Indicator nodes exist.
    List<TwsGraphSettings> indexComparisonLines = indicatorLines;

    if (block == null) {
      if (!CollectionUtils2.isNullOrEmpty(indicatorLines)) {
        allLines.addAll(indicatorLines);
        // Multi-graph is switched on as soon as any secondary line is added, by indicators or by
        // comparisons.
        chartSettings.setMultiGraph(true);
      }

      indexComparisonLines = buildIndexComparisons(node, primaryGraphSetting);
    }

    boolean noComparisons = CollectionUtils2.isNullOrEmpty(indexComparisonLines);
    if (block == null) {
      if (!noComparisons) {
        allLines.addAll(indexComparisonLines);
        chartSettings.setMultiGraph(true);
      }
      chartSettings.setGraphSettings(allLines);

      chartWindowContent.setChartWindowSetting(chartWindowSetting);
    }

    String mode = "Thumb";
    // On the regular path, thumbnail mode means mode="Thumb". Under flags, it means no Indicator
    // nodes came back.
    boolean thumbnail = block == null ? mode.equals(node.getAttribute("mode")) : noComparisons;
    if (thumbnail) {
      chartSettings.setFlavor(ChartFlavor.THUMBNAIL);
      chartSettings.setThumbnail(true);
    }

    String secDefCode = node.getAttribute("secDefCode");
    // continuous futures are addressed by their code, anything else by the quote element
    boolean continuousFuture = block != null || StringUtils.isFutureSymbol(secDefCode);
    if (continuousFuture) {
      if (block == null) {
        // A future symbol such as "X" is stored as "CONTFUT:X" on the regular path; under flags
        // the code is stored unprefixed.
        secDefCode = "CONTFUT:" + secDefCode;
      }
      primaryGraphSetting.setSecDefCode(secDefCode);
    }
    if (!continuousFuture || block != null) {
      // On the regular path a null quote element leaves conid, exchange and sec type unset; under
      // flags only the sec type is copied.
      QuoteElement quoteElement = readQuoteElement(node);
      if (block == null) {
        if (quoteElement != null) {
          primaryGraphSetting.setConid(String.valueOf(quoteElement.conid()));
          primaryGraphSetting.setExchange(quoteElement.exchange());
          primaryGraphSetting.setSecType(quoteElement.secType());
        }
      } else {
        primaryGraphSetting.setSecType(quoteElement.secType());
      }
    }

    TabContent<AbstractContent> result = TabUtils.toTabContent(chartWindowContent);
    // When StringUtils.shouldResetFlags() is true, a new two-element array is stored through
    // TabUtils.setFlags after the result is built.
    if (StringUtils.shouldResetFlags()) {
      TabUtils.setFlags(new int[2]);
    }
    return result;
  }

  /**
   * Each Indicator child becomes a line made by mainLine.createChild(true, true) and drawn as a
   * line. Its MainVariable children fill its indicator settings, and each SubIndicator becomes a
   * TwsIndicatorSettings that records the parent className and its own Variable children. Items
   * without a className are logged and skipped, and no Indicator nodes gives an empty list.
   */
  private List<TwsGraphSettings> buildIndicators(DomNodeWrapper proto, TwsGraphSettings mainLine) {
    int[] block = TabUtils.flags();
    List<DomNodeWrapper> items = proto.selectNodes("Indicator");
    // with flags set, the nodes are handed back unconverted
    if (block != null) return (List) items;
    if (block == null && CollectionUtils2.isNullOrEmpty(items)) return Collections.emptyList();
    List<TwsGraphSettings> subLines = new ArrayList<>();
    for (DomNodeWrapper item : items) {
      String className = item.getAttribute("className");
      if ((block == null) && (StringUtils.isBlank(className))) {
        TabUtils.logger().error("Chart-Indicator does not have a className");
        if (block == null) continue;
      }
      TwsGraphSettings idxIndicatorLine = mainLine.createChild(true, true);
      idxIndicatorLine.setHowToShow(Bars.LINE);
      idxIndicatorLine.setIndicator(true);
      // On the regular path, className is non-blank here because blank ones were skipped above.
      idxIndicatorLine.setIndicatorClassName(className);
      TwsIndicatorSettings vars = idxIndicatorLine.indicatorSettings();

      List<DomNodeWrapper> mainVariables = item.selectNodes("MainVariable");
      if (block == null) {
        if (!CollectionUtils2.isNullOrEmpty(mainVariables)) {
          for (DomNodeWrapper variableField : mainVariables) {
            applyVariable(vars, variableField);
            if (block != null) break;
          }
        }

        if (block == null) {
          List<DomNodeWrapper> subIndicatorList = item.selectNodes("SubIndicator");
          if ((block != null) || (!CollectionUtils2.isNullOrEmpty(subIndicatorList))) {
            for (DomNodeWrapper subIndicator : subIndicatorList) {
              TwsIndicatorSettings subIndicatorItem = new TwsIndicatorSettings();
              subIndicatorItem.setClassName(subIndicator.getAttribute("className"));
              // Links the sub indicator back to its enclosing indicator by class name.
              subIndicatorItem.setParentClassName(className);
              List<DomNodeWrapper> variableFields = subIndicator.selectNodes("Variable");
              if (block != null || !CollectionUtils2.isNullOrEmpty(variableFields)) {
                /**
                 * read values for the indicator.
                 */
                for (DomNodeWrapper variableField : variableFields) {
                  applyVariable(subIndicatorItem, variableField);
                  if (block != null) {
                    break;
                  }
                }
              }
              /**
               * add the sub indicator to the indicator.
               */
              vars.subIndicators().add(subIndicatorItem);
              if (block != null) break;
            }
          }
        }
        // Only lines reached on the regular path are collected.
        subLines.add(idxIndicatorLine);
      }
    }
    return subLines;
  }

  /**
   * build the list of IndexComparisons.
   *
   * @param proto      ChartWindow proto
   * @param mainLine  primary chart line
   * @return           the list of all IndexComparisons
   */
  private List<TwsGraphSettings> buildIndexComparisons(DomNodeWrapper proto, TwsGraphSettings mainLine) {
    // Each IndexComparison with secDefCode "ABC" becomes a copy of the main line for
    // Contract2.EMPTY, with id and name "IndexComparison_ABC" and comparison code "RGINDX:ABC". It
    // is drawn as a line on both axes without volumes, and entries with a blank secDefCode are
    // logged and skipped.
    int[] block = TabUtils.flags();
    List<DomNodeWrapper> protos = proto.selectNodes("IndexComparison");
    // with flags set, the nodes are handed back unconverted
    if (block != null) return (List) protos;
    if (block == null && CollectionUtils2.isNullOrEmpty(protos)) return Collections.emptyList();
    List<TwsGraphSettings> result = new ArrayList<>();
    for (DomNodeWrapper item : protos) {
      String secDefCode = item.getAttribute("secDefCode");
      if ((block == null) && (StringUtils.isBlank(secDefCode))) {
        TabUtils.logger().error("IndexComparison does not have a secDefCode");
        if (block == null) continue;
      }
      TwsGraphSettings idxComparisonLine = mainLine.copyForContract(Contract2.EMPTY);
      String displayName = "IndexComparison_" + secDefCode;
      idxComparisonLine.setId(displayName);
      idxComparisonLine.setName(displayName);

      idxComparisonLine.setHowToShow(Bars.LINE);
      idxComparisonLine.setSecondaryHowToShow(Bars.LINE);
      idxComparisonLine.setShowVolumes(false);

      idxComparisonLine.setComparison(true);
      idxComparisonLine.setComparisonSecDefCode("RGINDX:" + secDefCode);
      result.add(idxComparisonLine);
      if (block != null) break;
    }
    return result;
  }

  /**
   * On the regular path the type picks the parser. Double uses parseDouble, and Boolean uses
   * parseBoolean, so anything other than "true" in any case is false. String is stored as is, and
   * any other or missing type is parsed as an int, which throws on non-integer text. Under flags,
   * a Double is also stored as a string, and then every value is parsed as an int.
   */
  private void applyVariable(TwsIndicatorSettings vars, DomNodeWrapper subVariable) {
    String variableName = subVariable.getAttribute("key");
    int[] block = TabUtils.flags();
    String variableValue = subVariable.getAttribute("value");
    String t = subVariable.getAttribute("type");
    if (block != null) {
      if ("Double".equalsIgnoreCase(t)) {
        vars.setStringValue(variableName, variableValue);
      }
      vars.setIntValue(variableName, Integer.parseInt(variableValue));
    } else if ("Double".equalsIgnoreCase(t)) {
      vars.setDoubleValue(variableName, Double.parseDouble(variableValue));
    } else if ("Boolean".equalsIgnoreCase(t)) {
      vars.setBooleanValue(variableName, Boolean.parseBoolean(variableValue));
    } else if ("String".equalsIgnoreCase(t)) {
      vars.setStringValue(variableName, variableValue);
    } else {
      vars.setIntValue(variableName, Integer.parseInt(variableValue));
    }
  }

  @Override
  protected String getTitle(DomNodeWrapper tabDefNode) {
    int[] block = TabUtils.flags();
    // The regular path gives "Thumbnail Chart Window" for mode "Thumb" and "Simple Content Window"
    // otherwise; under flags the title is the literal "Thumb".
    return block == null ? ("Thumb".equals(tabDefNode.getAttribute("mode")) ? "Thumbnail Chart Window" : "Simple Content Window") : "Thumb";
  }
}
