package jclient;

/** A rule an order must comply with before it goes out. */
public interface ComplianceRule {

    /** True when the order meets the rule. */
    boolean comply( Order order);
}
