/*
 * Captures the client's settings and feature switches into two maps when created, then writes them
 * to a StateSink as two titled dumps, state first and features second. Each create call reads the
 * current ClientContext afresh. The revision from StatePanel picks how much is gathered: at zero,
 * news subscriptions, company, limits and other extras are added and every feature is listed.
 */
package feature.diagnostics.state;

import feature.rss.newswire.NewsFeed;
import feature.selector.Feature;

import java.util.HashMap;

import jclient.ClientContext;

import jfix.AppConfig;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.StateSink;

public class DiagnosticState {
   /**
    * Label to value pairs; as a HashMap it keeps no insertion order and a repeated label keeps
    * only its last value.
    */
   private final HashMap<String, Object> stateMap;
   private final HashMap<String, Object> featureMap;

   public static DiagnosticState create() { 
      return new DiagnosticState();
   }
   
   private static ClientContext client() {
      return ClientContext.instance();
   }

   private AppConfig config() {
      return client().appConfig();
   }
   
   private DiagnosticState() {
      // StatePanel's revision starts at zero, which selects the full capture below.
      int args = StatePanel.getRevision() ;
      stateMap = new HashMap<>();
      featureMap = new HashMap<>();
      stateMap.put("IB Types", config().ibTypes());
      stateMap.put("FracIBTypes", client().getTypeSettings().fracIbTypes() );
      stateMap.put("CashQtyIBTypes", client().getTypeSettings().cashQtyIbTypes() );
      stateMap.put("Allowed Features", StringUtils.replaceAndWrap(config().allowedFeatures(), ";", "\n", 120));
      stateMap.put("Allow Greek Portfolio", config().allowGreekPortfolio() );
      stateMap.put("Allow Blotter", config().allowBlotter() );
      stateMap.put("Allow Algo Trader", config().allowAlgoTrader() );
      stateMap.put("Allow Away Trades", config().allowAwayTrades() );
      stateMap.put("Has Fundamentals", config().hasFundamentals() );
      stateMap.put("Is PDF User", config().isPdfUser() );
      stateMap.put("Market Types", client().getMarketSettings().marketTypes());
      stateMap.put("OmniBus", client().isOmnibus() );
      stateMap.put("FA", client().isFa() );
      stateMap.put("iBroker FA", client().isIBrokerFa() );
      if (args == 0) {
         if (!client().isNewsDisabled()) {
            NewsFeed[] feeds = client().getNewsManager().getNewswire().getFeeds();

            for (NewsFeed blurb : feeds) {
               // Feed source codes share the state map, so a code equal to an existing label
               // overwrites that entry.
               stateMap.put(blurb.sourceCode(), blurb.isSubscribed() );
               if (args != 0) {
                  break;
               }
            }
         }
         stateMap.put("Prohibit Groups", client().prohibitGroups() );
         stateMap.put("Super User", client().isSuperUser() );
         stateMap.put("Company Name", client().getCompany().getName() );
         stateMap.put("Short Company Name", client().getCompany().getShortName() );
         stateMap.put("Max API Tickers", client().getTickerLimits().maxApiTickers() );
         stateMap.put("Max TWS Tickers", client().getTickerLimits().maxTwsTickers() );
         stateMap.put("Max API MktDepth", client().getDepthSettings().getLimits().maxApi() );
         stateMap.put("Max TWS MktDepth", client().getDepthSettings().getLimits().maxTws() );
      }

      
      Feature[] features = client().getFeatureSelector().getRegistry().getFeatures();

      // Keys are prefixed "Feature: ", so two features with the same name keep one entry; a
      // non-zero revision keeps only the first feature.
      for (Feature f : features) {
         featureMap.put("Feature: " + f.getName(), f.isEnabled() );
         if( args != 0) {
            break;
         }
      }
   }
   
   /**
    * Both dumps go to the same sink in order: TWS State, then Features State.
    */
   public void save( StateSink sink) {
      CollectionUtils2.dump(stateMap, "TWS State", sink);
      CollectionUtils2.dump(featureMap, "Features State", sink);
   }
   
}
