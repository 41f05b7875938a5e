package feature.combo.json;

/**
 * The context a contract subscription of a combo message was made for; its name is what a failed
 * subscription reports.
 */
class SubscriptionContext {
	private final String name;

	SubscriptionContext(final String name_) {
		this.name = name_ == null ? "" : name_;
	}

	String getName() {
		return name;
	}
}
