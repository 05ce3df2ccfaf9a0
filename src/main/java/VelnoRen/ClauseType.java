/*
 * The clauses of a SELECT statement, from the select list through LIMIT.
 */
package VelnoRen;

public enum ClauseType {
  Select, Where, GroupBy, Having, OrderBy, Limit
}
