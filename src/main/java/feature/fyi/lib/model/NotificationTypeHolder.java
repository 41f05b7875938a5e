/*
 * Holds a notification type. Built from a DeliveryInfo, it resolves the type at once, with null
 * becoming DeliveryInfo.DEFAULT. Built from a string, it resolves the type only on the first
 * getType call, through DeliveryInfo.fromValue.
 */
package feature.fyi.lib.model;

public class NotificationTypeHolder {

	private DeliveryInfo type;
	private final String value;

	public NotificationTypeHolder(DeliveryInfo type) {
		this.type = type == null ? DeliveryInfo.DEFAULT : type;
		this.value = this.type.getValue() == null ? "" : this.type.getValue();
	}

	/**
	 * type stays null here until getType resolves it; a null string is stored as "".
	 */
	public NotificationTypeHolder(String value) {
		this.value = value == null ? "" : value;
	}

	public DeliveryInfo getType() {
		if (type == null) {
			synchronized (value) {
				if (type == null) {
					type = DeliveryInfo.fromValue(value);
				}
			}
		}
		return type;
	}
	
	@Override
	public String toString() {
		// Shows the raw value until getType has resolved the type, and the type's own text
		// afterwards.
		return type != null ? type.toString() : value;
	}

}
