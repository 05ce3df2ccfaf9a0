/*
 * Holds a column's name, field name, type and SQL type; `toElement` turns them into a
 * `ColumnField` whose catalog and schema are fixed literals and whose table comes from the type
 * argument. `setWriter` must be called before `toElement`, since the writer's `normalizeNames`
 * flag decides whether each name passes through `StringUtils.normalizeName`.
 */
package VelnoRen;

import java.sql.Types;

/**
 * Builds the column metadata for a generated schema element; the SQL type defaults to VARCHAR.
 */
public class XmlColumnSpec
{
    /**
     * One shared type table, created with null, supplies size, precision and scale for every
     * instance.
     */
    private static final SqlTypeInfo typeInfo;
    protected String name;
    protected String fieldName;
    protected SchemaWriter writer;
    private String fieldType;
    private int sqlType;
    private String columnFormat;
    
    public XmlColumnSpec() {
        this.sqlType = Types.VARCHAR;
        this.columnFormat = null;
    }
    
    public XmlColumnSpec(final String name, final String fieldName) {
        this.sqlType = Types.VARCHAR;
        this.columnFormat = null;
        this.name = name;
        this.fieldName = fieldName;
    }
    
    public XmlColumnSpec(final String name, final String fieldName, final String fieldType, final int fieldSqlType) {
        this.sqlType = Types.VARCHAR;
        this.columnFormat = null;
        this.name = name;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        // The four-argument form replaces the VARCHAR default with the given SQL type.
        this.sqlType = fieldSqlType;
    }
    
    public void setWriter(final SchemaWriter writer) {
        this.writer = writer;
    }
    
    public FieldInfo toElement(final int index, final String type) {
        // VARCHAR always reports a length of 255; other types take their size from the shared type
        // table.
        final int columnSize = (this.sqlType == Types.VARCHAR) ? 255 : XmlColumnSpec.typeInfo.getColumnSize(this.sqlType);
        final String catalog = this.writer.normalizeNames ? StringUtils.normalizeName("CData") : "CData";
        final String schema = this.writer.normalizeNames ? StringUtils.normalizeName("GoogleAds") : "GoogleAds";
        // Source table and table both come from type, and column name and alias both from name, so
        // each pair is always equal.
        final String sourceTable = this.writer.normalizeNames ? StringUtils.normalizeName(type) : type;
        final String table = this.writer.normalizeNames ? StringUtils.normalizeName(type) : type;
        final String columnName = this.writer.normalizeNames ? StringUtils.normalizeName(this.name) : this.name;
        final String alias = this.writer.normalizeNames ? StringUtils.normalizeName(this.name) : this.name;
        return new ColumnField(index, catalog, schema, sourceTable, table, columnName, alias, this.sqlType, 0, columnSize, XmlColumnSpec.typeInfo.getPrecision(this.sqlType), XmlColumnSpec.typeInfo.getScale(this.sqlType), false, false, false, true, false, false, false, this.columnFormat, null, null);
    }
    
    public String getFieldName() {
        return this.fieldName;
    }
    
    public String getFieldType() {
        return this.fieldType;
    }
    
    static {
        typeInfo = new SqlTypeInfo(null);
    }
}
