/*
 * The two ORDER BY directions the parser assigns; ascending is the default.
 */
package VelnoRen;

public enum SortDirection {
  Asc, Desc
}
