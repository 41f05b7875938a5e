package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

import jclient.Order;

/**
 * What an accept of an incoming ticket works on: the blotter manager, the ticket's order, the
 * source the edit is reported with and the question that asked for the accept.
 */
class CtciLoginThread {
   final BlotterManager manager;
   final Order order;
   final Object source;
   final BlotterQuestion settings;

   CtciLoginThread(BlotterManager manager, Order order, Object source, BlotterQuestion settings) {
      this.manager = manager;
      this.order = order;
      this.source = source;
      this.settings = settings;
   }
}
