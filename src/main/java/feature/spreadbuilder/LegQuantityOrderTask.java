/*
 * Scales an order's quantity by the ratio of the combo's single leg and places it with the order
 * manager. When SpreadBuilderFacade.mode() is nonzero the scaled quantity goes on a copy made with
 * new Order(order); when it is zero the stored order itself is changed. If onlyOneLeg() returns
 * null, the order is placed with its quantity as given.
 */
package feature.spreadbuilder;

import jclient.Order;
import jclient.order.OcoScope;

import trader.option.combo.ComboLeg;

class LegQuantityOrderTask implements Runnable {

    final SpreadBuilder builder;

    final Order order;

    LegQuantityOrderTask(SpreadBuilder spreadbuilder, Order order) {
        builder = spreadbuilder;
        this.order = order;
    }

    @Override
    public void run() {
        int flag = SpreadBuilderFacade.mode();
        Order order1 = order;
        int flag1 = flag;
        ComboLeg combolead = SpreadBuilder.combo(builder).onlyOneLeg();
        ComboLeg comboleg = combolead;
        int flag2;
        if (flag1 != 0) {
            if (comboleg != null) {
                order1 = new Order(order);
                comboleg = combolead;
                // The ratio's sign is dropped: a leg ratio of -2 on an order quantity of 5 places
                // 10.
                flag2 = Math.abs(comboleg.getRatio());
                order1.setQuantity(order.getQuantity().multiply((long) flag2));
            }
        } else if (comboleg != null) {
            flag2 = Math.abs(comboleg.getRatio());
            order1.setQuantity(order.getQuantity().multiply((long) flag2));
        }
        Order order2 = order1;
        // Placed with no OCO grouping; PlacedOrderCallback receives this task and the placed order.
        SpreadBuilder.services().orderManager().place(order2, OcoScope.NONE, new PlacedOrderCallback(this, order2));
    }
}
