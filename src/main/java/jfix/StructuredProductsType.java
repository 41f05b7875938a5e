package jfix;

/**
 * How much the server has told about a structured product: nothing, only its skeleton (issuer and
 * type, no terms), or its full terms.
 */
public enum StructuredProductsType {
 NONE,
 SKELETAL,
 COMPLETE;

 public boolean hasTerms() { return this == COMPLETE; }
}
