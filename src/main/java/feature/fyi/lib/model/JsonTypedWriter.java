/*
 * Extends the base field writer with one callback per outgoing request kind, covering commands,
 * statuses, queries, subscriptions, configuration, meta, target, delivery and delivery-preference
 * messages, and identifiers. Each receives the message and a caller-supplied value of type T.
 */
package feature.fyi.lib.model;

public interface JsonTypedWriter<T extends Object> extends JsonFieldWriter<T> {

	void writeNamedCommand(NamedCommand w, T value);
	void writeNamedStatus(NamedStatus w, T value);
	void writeNamedQuery(NamedQuery w, T value);
	void writeSubscription(SubscriptionRequest w, T value);
	void writeConfiguration(ConfigUpdate w, T value);
	void writeMeta(MetaRequest w, T value);
	void writeTarget(TargetRequest w, T value);
	void writeNotification(DisclaimerMessage w, T value);
	void writeDelivery(DeliveryRequest w, T value);
	void writeCommand(DeliveryPrefsQuery w, T value);
	void writeFilter(DeliveryPrefsUpdate newInstance, T value);
	void writeEnvelope(DeliveryPrefsRemove newStyle, T value);
	void writeIdentifier(IdentifierRequest newInstance, T value);
	
}
