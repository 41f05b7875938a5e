package feature.description;

/** Run when the details of the described contract are loaded: the description is shown again. */
class DetailsLoadedTask implements Runnable {

    final DescriptionLoader owner;

    DetailsLoadedTask(DescriptionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DescriptionLoader.notifyClearOf(owner);
    }
}
