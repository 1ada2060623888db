/*
 * Holds one int constant, set once in a static initializer.
 */
package app.values;

public abstract class AttrIds {
  public static final int attrId;

  static
  {
    attrId = 2130903973;
  }
}
