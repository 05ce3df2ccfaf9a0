package VelnoRen;

import java.util.List;

/** Reads a join's right table: the filter its keys give, and the keys it was built from. */
public abstract class JoinTaskBase {
  protected final TableReference table;
  protected final SqlBuilder sql;
  protected boolean preloadKeys;
  protected boolean strictMatch;
  private final FieldSet fields;
  private final AdOperations operations;
  private KeyField[] keys;
  private List subkeys;
  private CriteriaGroup filter;

  public JoinTaskBase(SqlBuilder sql, TableReference table, FieldSet fields, AdOperations operations, boolean preloadKeys, boolean strictMatch) {
    this.sql = sql;
    this.table = table;
    this.fields = fields;
    this.operations = operations;
    this.preloadKeys = preloadKeys;
    this.strictMatch = strictMatch;
  }

  /**
   * preferJson is always false when filter calls it.
   */
  protected abstract boolean matchesSource(ConnectionFlags key, boolean preferJson);

  protected abstract CriteriaGroup buildFilter(ConnectionFlags key, ConnectionFlags subkey, boolean subkeyFirst, boolean caseInsensitive) throws Exception;

  /** The filter of the right table for a key of it and the left key, or null. */
  public CriteriaGroup filter(ConnectionFlags key, ConnectionFlags subkey) throws Exception {
    // A key the source does not match stores null, which replaces any earlier filter. Matching
    // ignores case and the key comes before the subkey.
    filter = matchesSource(key, false) ? buildFilter(key, subkey, false, true) : null;
    return filter;
  }

  public void setKeys(KeyField[] keys) {
    this.keys = keys;
  }

  public void setSubkeys(List subkeys) {
    this.subkeys = subkeys;
  }

  public FieldSet getFields() {
    return fields;
  }

  public AdOperations getOperations() {
    return operations;
  }

  public boolean isOuter() {
    // The outer flag is the SQL builder's.
    return sql.outer;
  }

  public void clearFilter() {
    filter = null;
  }
}
