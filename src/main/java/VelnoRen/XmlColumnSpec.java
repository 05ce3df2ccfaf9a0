package VelnoRen;

/**
 * Builds the column metadata for a generated schema element; the SQL type defaults to 12.
 */
public class XmlColumnSpec
{
    private static final SqlTypeInfo typeInfo;
    protected String name;
    protected String fieldName;
    protected SchemaWriter writer;
    private String fieldType;
    private int sqlType;
    private String columnFormat;
    
    public XmlColumnSpec() {
        this.sqlType = 12;
        this.columnFormat = null;
    }
    
    public XmlColumnSpec(final String name, final String fieldName) {
        this.sqlType = 12;
        this.columnFormat = null;
        this.name = name;
        this.fieldName = fieldName;
    }
    
    public XmlColumnSpec(final String name, final String fieldName, final String fieldType, final int fieldSqlType) {
        this.sqlType = 12;
        this.columnFormat = null;
        this.name = name;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.sqlType = fieldSqlType;
    }
    
    public void setWriter(final SchemaWriter writer) {
        this.writer = writer;
    }
    
    public FieldInfo toElement(final int index, final String type) {
        // Type 12 always reports a length of 255; other types take their size from the shared type
        // table.
        final int charOctetLength = (this.sqlType == 12) ? 255 : XmlColumnSpec.typeInfo.getColumnSize(this.sqlType);
        // setWriter must be called before this method, or normalizeNames throws a
        // NullPointerException.
        final String dataPropRef = this.writer.normalizeNames ? StringUtils.normalizeName("CData") : "CData";
        final String intPattern = this.writer.normalizeNames ? StringUtils.normalizeName("GoogleAds") : "GoogleAds";
        final String extPath = this.writer.normalizeNames ? StringUtils.normalizeName(type) : type;
        final String extName = this.writer.normalizeNames ? StringUtils.normalizeName(type) : type;
        final String caption = this.writer.normalizeNames ? StringUtils.normalizeName(this.name) : this.name;
        final String columnCaption = this.writer.normalizeNames ? StringUtils.normalizeName(this.name) : this.name;
        return new ColumnField(index, dataPropRef, intPattern, extPath, extName, caption, columnCaption, this.sqlType, 0, charOctetLength, XmlColumnSpec.typeInfo.getPrecision(this.sqlType), XmlColumnSpec.typeInfo.getScale(this.sqlType), false, false, false, true, false, false, false, this.columnFormat, null, null);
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
