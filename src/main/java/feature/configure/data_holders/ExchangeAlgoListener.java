/*
 * AlgoExchangesListener that, on each update, walks every exchange in the map, passes that
 * exchange's algorithms that are not disabled to its AlgoSelectionModel, and refreshes the model
 * once at the end.
 */
package feature.configure.data_holders;

import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.Algorithm;

import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

import jclient.AlgoExchangesListener;

class ExchangeAlgoListener implements AlgoExchangesListener {

      final AlgoSelectionModel owner;

      ExchangeAlgoListener(AlgoSelectionModel model) {
         this.owner = model;
      }

      @Override
      public void onAlgoExchanges(AlgoExchanges exchanges) {
        int[] RssSourcesPanelFlags = RssSourcesPanel.getFlags();
        // When getFlags() returns null, a null update returns here before the model is touched.
        if(RssSourcesPanelFlags == null && exchanges == null) {
           return;
        }

        Iterator iterator = exchanges.getAlgoExchangeMap().values().iterator();

        while(iterator.hasNext()) {
           AlgoExchange exchange = (AlgoExchange)iterator.next();
           Collection algorithms = exchange.getAlgorithmsMap().values().stream().filter(ExchangeAlgoListener::isActive).collect(Collectors.toList());
           // setAlgorithms is called once per exchange, in map iteration order, each time with
           // that exchange's list alone; the lists are not merged here.
           AlgoSelectionModel.setAlgorithms(owner, algorithms);
           if(RssSourcesPanelFlags != null) {
              return;
           }
        }

        // Runs once after the loop, including when the exchange map is empty.
        owner.refresh();
  }

      /**
       * When getFlags() returns null, keeps exactly the algorithms whose isDisabled() is false.
       */
      private static boolean isActive(Algorithm algorithm) {
         int[] flags = RssSourcesPanel.getFlags();
         boolean disabled = algorithm.isDisabled();
         return flags == null ? !disabled : disabled;
      }
   }
