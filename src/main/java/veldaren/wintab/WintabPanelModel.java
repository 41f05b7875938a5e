/*
 * Contract model that also holds an order as its settings.
 */
package veldaren.wintab;

import jclient.Order;

public interface WintabPanelModel extends ContractModel {

    public Order getSettings();

    void setSettings(Order order);

}
