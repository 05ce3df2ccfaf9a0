/*
 * Copies every attribute of an existing FieldInfo, source table included, but passes no
 * properties, so the copy's named properties start empty.
 */
package VelnoRen;

/** Another name of FieldInfo, as a criterion's column. */
public class FieldDef extends FieldInfo {
  public FieldDef(FieldInfo f) {
    super(f.getOrdinal(), f.getCatalog(), f.getSchema(), f.getSourceTable(), f.getTable(), f.getName(), f.getAlias(), f.getDataType(),
        f.getColumnSize(), f.getPrecision(), f.getScale(), f.isKey(), f.isReadOnly(), f.isAutoIncrement(), f.isNullable(),
        f.isSearchable(), f.isCaseSensitive(), f.isHidden(), f.getDescription(), f.getDefaultValue(), null);
  }
}
