/*
 * Non-instantiable factory: each create call returns a fresh, empty Row.
 */
package VelnoRen;

public final class RowFactory {
  private RowFactory() {
  }

  public static Row create() {
    return new Row();
  }
}
