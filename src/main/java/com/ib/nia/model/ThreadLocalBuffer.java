package com.ib.nia.model;

/**
 * Thread local buffer of day buckets; a bucket for a number of days sits at index max(0, days - 100)
 * and is reset on every access.
 */
class ThreadLocalBuffer extends ThreadLocal<Object> {
    private ThreadLocalBuffer() {
    }

    @Override
    protected Object initialValue() {
        return new DayBucket[DayLimits.MAX_DAYS - 100 + 3];
    }

    public DayBucket entryFor(int days) {
        DayBucket[] collector = (DayBucket[]) get();

        // Days up to 100 share index 0. The array fits days up to MAX_DAYS + 2, and larger values
        // throw. A bucket keeps the days of the first request for its index.
        int index = Math.max(0, days - 100);
        DayBucket retObj = collector[index];
        if (retObj == null) {
            retObj = new DayBucket(days);
            collector[index] = retObj;
        }
        // Reset on every access, so a caller always gets a cleared bucket; callers on one thread
        // share the same instance.
        retObj.reset();
        return retObj;
    }
}
