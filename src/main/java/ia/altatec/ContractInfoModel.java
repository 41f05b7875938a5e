package ia.altatec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jfix.ContractInfoSimple;

/**
 * The contract information of the underlying an option model view shows. Listeners hear of every
 * change; null clears the information while a new contract loads.
 */
public class ContractInfoModel {

    private volatile ContractInfoSimple info;
    private final List<Consumer<ContractInfoSimple>> listeners = new CopyOnWriteArrayList<>();

    public ContractInfoSimple getContractInfo() {
        return info;
    }

    public void setContractInfo(ContractInfoSimple info) {
        this.info = info;
        listeners.forEach(l -> l.accept(info));
    }

    public boolean hasContractInfo() {
        return info != null;
    }

    public void addListener(Consumer<ContractInfoSimple> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<ContractInfoSimple> listener) {
        listeners.remove(listener);
    }
}
