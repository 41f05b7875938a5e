package feature.awaypta;

/**
 * The order of an allocation dialog as its allocation calculator sees it: the dialog's current
 * order, read anew on every call.
 */
class AllocatorCallback extends AwayPtaOrderAdapter {

    AllocatorCallback(AllocationDialog owner) {
        super(owner);
    }
}
