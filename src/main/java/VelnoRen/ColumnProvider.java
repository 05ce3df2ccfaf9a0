/*
 * Supplies a column description list as an array of FieldInfo.
 */
package VelnoRen;

public interface ColumnProvider {
    FieldInfo[] getColumns();
}
