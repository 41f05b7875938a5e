/*
 * Collects contract-info results into a list the caller supplies. A null result is ignored, and
 * each callback appends, so repeated callbacks add up in the same list.
 */
package norrivio.attribs;

import java.util.List;

import optionmodel.order.ContractInfo;
import optionmodel.order.ContractInfoListener;

class OrderListCollector implements ContractInfoListener {
    final HedgeConid conid;
    final List list;

    OrderListCollector(HedgeConid hedgeConid, List list) {
        this.conid = hedgeConid;
        this.list = list;
    }

    @Override
    public void onContracts(int requestId, List<ContractInfo> contractInfoList) {
        if (contractInfoList == null) {
            return;
        }
        // Adds the elements to the shared list in place; the caller owns the list and sees every
        // addition.
        list.addAll(contractInfoList);
    }
}
