package com.ib.nia.service;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Source;

/**
 * A subscriber to the volatility curves the model service publishes. Each curve comes with the
 * source it was taken from and the mode of its channel.
 */
public abstract class VolCurveSubscriber extends Subscriber {

    public abstract void onVolCurve(VolCurve curve, Source source, Channel.Mode mode);
}
