/*
 * Plain holder for one column's metadata in public fields; `getTable` and `getTableName` both
 * return the same table field.
 */
package VelnoRen;

public class ColumnInfo
{
    public String name;
    public String dataType;
    public long size;
    public long scale;
    public String label;
    public String description;
    public String table;

    public String getTable() { return table; }
    public String getTableName() { return table; }
    public String getName() { return name; }
}
