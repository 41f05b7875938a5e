package feature.selector;

/** Handle of a feature listener registration; remove() unregisters the listener once. */
public class FeatureListenerRemover extends MissingContractDetailsColumn {

    public FeatureListenerRemover(Runnable remover) {
        super(remover);
    }
}
