package feature.optionexercise.instruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

/**
 * The order source of exercise instructions: it keeps the known orders by contract id and the
 * observers registered per contract, so order events reach the instructions of that contract.
 */
public class ContractOrderSource extends ExerciseOrderSource {

    /** Each observer with the contract id it watches. */
    private final Map<Observer, Integer> observers = new ConcurrentHashMap<>();
    private final Map<Integer, CopyOnWriteArrayList<Observer>> observersByContract = new ConcurrentHashMap<>();
    private final Map<Integer, CopyOnWriteArrayList<Order>> ordersByContract = new ConcurrentHashMap<>();

    public ContractOrderSource() {
    }

    static Map<Observer, Integer> getObservers(ContractOrderSource entry) {
        return entry.observers;
    }

    static Map<Integer, CopyOnWriteArrayList<Observer>> getObserversByContract(ContractOrderSource entry) {
        return entry.observersByContract;
    }

    /** Records an order, so later loads for its contract include it, and tells the contract's observers. */
    public void addOrder(Order order) {
        int conid = order.getContract().getContractId();
        CopyOnWriteArrayList<Order> orders = ordersByContract.computeIfAbsent(conid, k -> new CopyOnWriteArrayList<>());
        if (!orders.contains(order)) {
            orders.add(order);
        }
        List<Observer> watching = observersByContract.get(conid);
        if (watching != null) {
            for (Observer observer : watching) {
                observer.update(null, order);
            }
        }
    }

    /** Forgets all orders and tells every observer to drop what it aggregated. */
    public void reset() {
        ordersByContract.clear();
        for (Observer observer : observers.keySet()) {
            observer.update(null, app);
        }
    }

    @Override
    public List<Order> loadOrders(AccountSpec account, Contract2 contract, Observer observer) {
        int conid = contract.getContractId();
        if (observer != null) {
            removeObserver(observer);
            observers.put(observer, conid);
            observersByContract.computeIfAbsent(conid, k -> new CopyOnWriteArrayList<>()).add(observer);
        }
        List<Order> result = new ArrayList<>();
        List<Order> orders = ordersByContract.get(conid);
        if (orders != null) {
            String accountId = account != null ? account.getAccount() : null;
            for (Order order : orders) {
                if (accountId == null || accountId.isEmpty() || accountId.equals(order.getAccount())) {
                    result.add(order);
                }
            }
        }
        return result;
    }

    @Override
    public void removeObserver(Observer observer) {
        Integer conid = observers.remove(observer);
        if (conid != null) {
            List<Observer> watching = observersByContract.get(conid);
            if (watching != null) {
                watching.remove(observer);
            }
        }
    }
}
