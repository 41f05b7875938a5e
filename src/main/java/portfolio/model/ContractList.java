package portfolio.model;

import java.util.Collection;
import java.util.stream.Collectors;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

/** Text listing contracts for a notice to the user, one contract description per line. */
final class ContractList {

    private ContractList() {
    }

    static String describe(Collection<Contract2> contracts) {
        return contracts.stream()
                .map(StyleDecoratedRenderer::getTextContractDesc)
                .collect(Collectors.joining("\n"));
    }
}
