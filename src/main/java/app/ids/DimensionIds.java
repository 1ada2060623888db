/*
 * Holds one int constant, set once in a static initializer.
 */
package app.ids;

public abstract class DimensionIds {
  public static final int dimenId;

  static
  {
    dimenId = 2131165302;
  }
}
