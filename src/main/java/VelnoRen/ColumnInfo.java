package VelnoRen;

public class ColumnInfo
{
    public String name;
    public String dataType;
    public long size;
    public long scale;
    public String label;
    public String description;
}
