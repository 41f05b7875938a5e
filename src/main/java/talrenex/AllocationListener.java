package talrenex;

/** Told of each account's share when a trade or position is split by allocation. */
interface AllocationListener {
    void onAllocation(AllocationEntry entry);
}
