package jutils;

/** Facts about the machine that the hardware reader can give. */
public enum HardwareInfoUtil$HardwareTag {
  /** The processor's model name. */
  PROCESSOR,
  /** The processor's clock speed in MHz. */
  PROCESSOR_SPEED
}
