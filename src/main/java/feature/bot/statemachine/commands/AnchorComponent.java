package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * The contracts offered to the user to anchor a command on, with the query tree they came from;
 * the tree is null when the contracts were not found by a query.
 */
public class AnchorComponent {
    private final List<Contract2> contracts = new ArrayList<>();
    private final DestinationTree destinationTree;

    public AnchorComponent(List<Contract2> contracts, DestinationTree destinationTree) {
        this.contracts.addAll(contracts);
        this.destinationTree = destinationTree;
    }

    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    public DestinationTree getDestinationTree() {
        return destinationTree;
    }
}
