/*
 * An order error whose message is Labels.RECORD_TAG filled with the record name, the parent name
 * and the tag's text, in that order.
 */
package trader.order.proc;

import jclient.Order;

import ixnorel.Labels;

import trader.common.tag.Tag;

public class TaggedAction extends AggregationException {
   public TaggedAction(Order order, String parentName, String recordName, Tag tag) {
      super(order, Labels.RECORD_TAG.format(new String[]{recordName, parentName, tag.text()}));
   }
}
