/*
 * Exposes both SortDirection constants as static fields; it cannot be instantiated.
 */
package VelnoRen;

/** Another name of SortDirection. */
public final class SortOrder {
  public static final SortDirection Asc = SortDirection.Asc;
  public static final SortDirection Desc = SortDirection.Desc;

  private SortOrder() {
  }
}
