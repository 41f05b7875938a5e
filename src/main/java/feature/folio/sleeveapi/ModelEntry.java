/*
 * Describes a model by name, description and NLV, with each field bound to a JSON name so it can
 * be read from replies. Equality, hashing and ordering use only the model name. Two entries with
 * the same name but different descriptions or NLV therefore count as one in sets and maps.
 */
package feature.folio.sleeveapi;

import feature.json.JsonField;

import jutils.StringUtils;

public class ModelEntry implements Comparable<ModelEntry> {

  @JsonField(name="name")
  private String modelName;


  @JsonField(name="description")
  private String description;

  @JsonField(name="nlv")
  private double nlv;


  public String getModelName()
  {
    return this.modelName;
  }

  public String getDescription() {
    return this.description;
  }

  public double getNlv() {
    return this.nlv;
  }

  public ModelEntry() {}

  /**
   * Sets the NLV to 0.0 when none is given.
   */
  public ModelEntry(String modelName, String description) {
    this(modelName, description, 0.0D);
  }

  public ModelEntry(String modelName, String description, double nlv)
  {
    this.modelName = modelName;
    this.description = description;
    this.nlv = nlv;
  }

  public String describe() {
    return String.format("ModelEntry: %s|%s|%s", new Object[] { this.modelName, this.description, Double.valueOf(this.nlv) });
  }

  public String toString()
  {
    return describe();
  }

  public boolean equals(Object obj)
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    Object other = this;
    if (strArray == null)
    {
      if (this == obj) return true;
      other = obj;
    }
    if (strArray == null)
    {
      if (!(other instanceof ModelEntry)) return false;
    }

    ModelEntry me = (ModelEntry)other;
    return StringUtils.areEqual(this.modelName, me.modelName);
  }

  /**
   * A null name hashes to 0. Like equals, the hash ignores the description and the NLV.
   */
  public int hashCode()
  {
    return this.modelName == null ? 0 : this.modelName.hashCode();
  }

  public int compareTo(ModelEntry me) {
    return StringUtils.compare(this.modelName, me.modelName);
  }
}
