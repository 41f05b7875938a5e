package jfix;

/**
 * The kinds of order preset request (tag 8166, sent as the constant name, which replies echo)
 * and the preset levels they address (tag 8176, sent as the level id).
 */
public final class FixOrderPresetRequest {

 /** What a preset request asks for. */
 public enum PresetMessageType {
  LIST, GET, GET_DEFINITIONS, ADD, CREATE_OR_UPDATE, DELETE;

  /** The value of tag 8166: the constant name. */
  public String fixTag() {
   return name();
  }
 }

 /** The level presets are kept at. */
 public enum PresetVariant {
  ORDER_PRESET_GLOBAL_LEVEL(0),
  ORDER_PRESET_SEC_TYPE_LEVEL(1);

  private final int id;

  PresetVariant(int id) {
   this.id = id;
  }

  public int id() {
   return id;
  }
 }

 private FixOrderPresetRequest() {
 }
}
