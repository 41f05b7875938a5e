/*
 * Reports one use of an analytics feature through the control queue. The feature's tag is the
 * payload, and parse turns a tag back into the feature with NiaFeature.fromTag, so a message
 * written and read again refers to the same feature by its tag.
 */
package com.ib.nia.control.message;

import com.ib.nia.NiaFeature;
import com.ib.nia.control.RefStoreListener;

/**
 * Reports one use of an analytics feature for the usage statistics.
 */
public class FeatureUsageMessage extends QueueMessage {

    private final NiaFeature feature;

    public FeatureUsageMessage(long sequenceNo, RefStoreListener source, NiaFeature feature) {
        super(sequenceNo, source);
        this.feature = feature;
    }

    public NiaFeature getFeature() {
        return feature;
    }

    @Override
    public MsgName name() {
        return MsgName.FeatUse;
    }

    /** The tag the feature is reported under. */
    @Override
    public String payload() {
        // A message without a feature writes an empty tag instead of failing on null.
        return feature == null ? "" : feature.getTag();
    }

    public static FeatureUsageMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        // The tag is passed to NiaFeature.fromTag as it is, without trimming or checking it here.
        return new FeatureUsageMessage(sequenceNo, source, NiaFeature.fromTag(payload));
    }

    @Override
    public String toString() {
        return super.toString() + " | " + feature;
    }
}
