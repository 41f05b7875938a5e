package feature.description;

/**
 * Run by a loader's refresh timer once ratio updates settle: the listeners show the description
 * again with its ratios.
 */
class PortfolioObserver implements Runnable {

    final DescriptionLoader owner;

    PortfolioObserver(DescriptionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isNone()) {
            return;
        }
        DescriptionLoader.notifyListenersOf(owner, DescriptionLoader.MODE_HTML);
    }
}
