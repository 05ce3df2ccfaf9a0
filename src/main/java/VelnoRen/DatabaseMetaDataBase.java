/*
 * Answers JDBC's questions about a read-only driver from the ConnectionSession it is built with.
 * Capability methods return fixed values, and relationships the driver has no data for, such as
 * keys between tables, privileges and functions, come back as empty result sets with JDBC's column
 * layouts. Schema, table, column and key lookups build a SchemaCatalog from the session's details
 * on each call, keep the entries whose catalog and patterns match, and return them through
 * MetadataRows. The one procedure reported, CreateReportSchema, is described from the
 * CREATE_REPORT_SCHEMA table, whose order sets its parameters' ordinal positions.
 */
package VelnoRen;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * What a read-only driver answers about itself. The driver's names and versions come from the
 * subclass.
 */
public abstract class DatabaseMetaDataBase implements DatabaseMetaData {
  /**
   * The source of the connection, URL, catalog, default schema and schema list that the answers
   * read; the constructor stores it without checks.
   */
  protected final ConnectionSession session;

  public DatabaseMetaDataBase(ConnectionSession session) {
    this.session = session;
  }

  @Override
  public Connection getConnection() throws SQLException {
    // Returns whatever connection the session holds when asked.
    return session.getConnection();
  }

  @Override
  public String getURL() throws SQLException {
    return session.getUrl();
  }

  /**
   * Procedures are not promised to be callable for every user, every table is reported as
   * selectable, and the user name is empty.
   */
  @Override public boolean allProceduresAreCallable() throws SQLException { return false; }
  @Override public boolean allTablesAreSelectable() throws SQLException { return true; }
  @Override public String getUserName() throws SQLException { return ""; }
  /**
   * The driver reports itself read-only, matching the false answers given below for positioned
   * updates, batch updates and transactions.
   */
  @Override public boolean isReadOnly() throws SQLException { return true; }
  /**
   * Nulls sort low: below every other value, so first when ascending and last when descending,
   * rather than at a fixed end.
   */
  @Override public boolean nullsAreSortedHigh() throws SQLException { return false; }
  @Override public boolean nullsAreSortedLow() throws SQLException { return true; }
  @Override public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  @Override public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  @Override public boolean usesLocalFiles() throws SQLException { return false; }
  @Override public boolean usesLocalFilePerTable() throws SQLException { return false; }
  /**
   * Per JDBC these answers say identifiers, quoted or not, are compared without regard to case but
   * kept in the case they were written; quoted names use a double quote.
   */
  @Override public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
  @Override public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
  @Override public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  @Override public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
  @Override public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  @Override public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  @Override public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  @Override public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
  @Override public String getIdentifierQuoteString() throws SQLException { return "\""; }
  /**
   * The function lists are JDBC's comma-separated names; only the functions named here are
   * advertised to tools.
   */
  @Override public String getSQLKeywords() throws SQLException { return ""; }
  @Override public String getNumericFunctions() throws SQLException { return "ABS,MOD"; }
  @Override public String getStringFunctions() throws SQLException { return "SUBSTRING,UPPER,TRIM"; }
  @Override public String getSystemFunctions() throws SQLException { return "ISNULL"; }
  @Override public String getTimeDateFunctions() throws SQLException { return "CURRENT_TIMESTAMP,UTC_DATE"; }
  /**
   * A backslash escapes % and _ in the name patterns the lookup methods below take.
   */
  @Override public String getSearchStringEscape() throws SQLException { return "\\"; }
  @Override public String getExtraNameCharacters() throws SQLException { return ""; }
  /**
   * No table changes or CONVERT function are offered, whatever the pair of types.
   */
  @Override public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
  @Override public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
  @Override public boolean supportsColumnAliasing() throws SQLException { return true; }
  @Override public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
  @Override public boolean supportsConvert() throws SQLException { return false; }
  @Override public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
  /**
   * Query features on offer: aliases for tables and columns, ORDER BY and GROUP BY on expressions
   * and unselected columns, and LIKE with ESCAPE.
   */
  @Override public boolean supportsTableCorrelationNames() throws SQLException { return true; }
  @Override public boolean supportsDifferentTableCorrelationNames() throws SQLException { return true; }
  @Override public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
  @Override public boolean supportsOrderByUnrelated() throws SQLException { return true; }
  @Override public boolean supportsGroupBy() throws SQLException { return true; }
  @Override public boolean supportsGroupByUnrelated() throws SQLException { return true; }
  @Override public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
  @Override public boolean supportsLikeEscapeClause() throws SQLException { return true; }
  /**
   * One result per statement and no transactions to run side by side.
   */
  @Override public boolean supportsMultipleResultSets() throws SQLException { return false; }
  @Override public boolean supportsMultipleTransactions() throws SQLException { return false; }
  @Override public boolean supportsNonNullableColumns() throws SQLException { return true; }
  /**
   * Only the minimum ODBC grammar is claimed, and no ANSI-92 level or integrity facility.
   */
  @Override public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
  @Override public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  @Override public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  @Override public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
  @Override public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  @Override public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  @Override public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
  /**
   * Left and right outer joins are supported; full outer joins are not.
   */
  @Override public boolean supportsOuterJoins() throws SQLException { return true; }
  @Override public boolean supportsFullOuterJoins() throws SQLException { return false; }
  @Override public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
  /**
   * Names read catalog first, then schema and table, joined by dots.
   */
  @Override public String getSchemaTerm() throws SQLException { return "schema"; }
  @Override public String getProcedureTerm() throws SQLException { return "procedure"; }
  @Override public String getCatalogTerm() throws SQLException { return "catalog"; }
  @Override public boolean isCatalogAtStart() throws SQLException { return true; }
  @Override public String getCatalogSeparator() throws SQLException { return "."; }
  /**
   * Catalog and schema names may qualify tables in queries and procedure calls, but there are no
   * definitions to qualify.
   */
  @Override public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
  @Override public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
  @Override public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
  @Override public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
  @Override public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
  @Override public boolean supportsCatalogsInDataManipulation() throws SQLException { return true; }
  @Override public boolean supportsCatalogsInProcedureCalls() throws SQLException { return true; }
  @Override public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  @Override public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  @Override public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
  /**
   * No positioned updates, deletes or SELECT FOR UPDATE, since nothing is written.
   */
  @Override public boolean supportsPositionedDelete() throws SQLException { return false; }
  @Override public boolean supportsPositionedUpdate() throws SQLException { return false; }
  @Override public boolean supportsSelectForUpdate() throws SQLException { return false; }
  @Override public boolean supportsStoredProcedures() throws SQLException { return true; }
  /**
   * Subqueries work in comparisons and IN lists only: not in EXISTS or quantified comparisons, not
   * correlated, and UNION in neither form.
   */
  @Override public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
  @Override public boolean supportsSubqueriesInExists() throws SQLException { return false; }
  @Override public boolean supportsSubqueriesInIns() throws SQLException { return true; }
  @Override public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
  @Override public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
  @Override public boolean supportsUnion() throws SQLException { return false; }
  @Override public boolean supportsUnionAll() throws SQLException { return false; }
  /**
   * With no transactions, no cursor or statement is said to survive a commit or rollback.
   */
  @Override public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
  @Override public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
  @Override public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
  @Override public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
  /**
   * Per JDBC, zero for each of these limits means there is no limit or it is not known.
   */
  @Override public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  @Override public int getMaxCharLiteralLength() throws SQLException { return 0; }
  @Override public int getMaxColumnNameLength() throws SQLException { return 0; }
  @Override public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  @Override public int getMaxColumnsInIndex() throws SQLException { return 0; }
  @Override public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  @Override public int getMaxColumnsInSelect() throws SQLException { return 0; }
  @Override public int getMaxColumnsInTable() throws SQLException { return 0; }
  @Override public int getMaxConnections() throws SQLException { return 0; }
  @Override public int getMaxCursorNameLength() throws SQLException { return 0; }
  @Override public int getMaxIndexLength() throws SQLException { return 0; }
  @Override public int getMaxSchemaNameLength() throws SQLException { return 0; }
  @Override public int getMaxProcedureNameLength() throws SQLException { return 0; }
  @Override public int getMaxCatalogNameLength() throws SQLException { return 0; }
  @Override public int getMaxRowSize() throws SQLException { return 0; }
  @Override public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  @Override public int getMaxStatementLength() throws SQLException { return 0; }
  @Override public int getMaxStatements() throws SQLException { return 0; }
  @Override public int getMaxTableNameLength() throws SQLException { return 0; }
  @Override public int getMaxTablesInSelect() throws SQLException { return 0; }
  @Override public int getMaxUserNameLength() throws SQLException { return 0; }
  /**
   * TRANSACTION_NONE is both the default and the sole level accepted, because transactions are not
   * supported.
   */
  @Override public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
  @Override public boolean supportsTransactions() throws SQLException { return false; }
  @Override public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
  @Override public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
  @Override public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  @Override public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  @Override public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  /**
   * Privileges are not tracked, so both lookups return no rows, only JDBC's columns for them.
   */
  @Override public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return none("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE"); }
  @Override public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return none("TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE"); }
  /**
   * Row identifiers and version columns share the ROW_ID column list and never return rows.
   */
  @Override public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return none(ROW_ID); }
  @Override public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return none(ROW_ID); }
  /**
   * Imported keys, exported keys and cross references share the KEYS column list and return no
   * rows, even though getPrimaryKeys does list key columns.
   */
  @Override public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return none(KEYS); }
  @Override public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return none(KEYS); }
  @Override public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return none(KEYS); }
  /**
   * Indexes are not described; the result keeps JDBC's thirteen columns for index information.
   */
  @Override public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { return none("TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE:boolean INDEX_QUALIFIER INDEX_NAME TYPE:short ORDINAL_POSITION:short COLUMN_NAME ASC_OR_DESC CARDINALITY:long PAGES:long FILTER_CONDITION"); }
  /**
   * Only forward-only, read-only result sets are accepted; any other type or concurrency answers
   * false.
   */
  @Override public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY; }
  @Override public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
  /**
   * Result sets never see changes, their own or others', since rows are never changed.
   */
  @Override public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
  @Override public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
  @Override public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
  @Override public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
  @Override public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
  @Override public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
  @Override public boolean updatesAreDetected(int type) throws SQLException { return false; }
  @Override public boolean deletesAreDetected(int type) throws SQLException { return false; }
  @Override public boolean insertsAreDetected(int type) throws SQLException { return false; }
  @Override public boolean supportsBatchUpdates() throws SQLException { return false; }
  /**
   * User-defined types, type and table hierarchies and attributes are not described and come back
   * empty.
   */
  @Override public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return none("TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE:int REMARKS BASE_TYPE:short"); }
  /**
   * No savepoints, named parameters, multiple open results or generated keys.
   */
  @Override public boolean supportsSavepoints() throws SQLException { return false; }
  @Override public boolean supportsNamedParameters() throws SQLException { return false; }
  @Override public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  @Override public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  @Override public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return none("TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME"); }
  @Override public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return none("TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME"); }
  @Override public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return none("TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE:int ATTR_TYPE_NAME ATTR_SIZE:int DECIMAL_DIGITS:int NUM_PREC_RADIX:int NULLABLE:int REMARKS ATTR_DEF SQL_DATA_TYPE:int SQL_DATETIME_SUB:int CHAR_OCTET_LENGTH:int ORDINAL_POSITION:int IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:short"); }
  /**
   * HOLD_CURSORS_OVER_COMMIT is both the one holdability accepted and the default.
   */
  @Override public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  @Override public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  /**
   * Splits the subclass's product version on dots; for "23.1.4" this gives major 23 and minor 1,
   * so the version needs at least two numeric parts.
   */
  @Override public int getDatabaseMajorVersion() throws SQLException { return Integer.parseInt(getDatabaseProductVersion().split("\\.")[0]); }
  @Override public int getDatabaseMinorVersion() throws SQLException { return Integer.parseInt(getDatabaseProductVersion().split("\\.")[1]); }
  /**
   * The driver claims JDBC 4.2.
   */
  @Override public int getJDBCMajorVersion() throws SQLException { return 4; }
  @Override public int getJDBCMinorVersion() throws SQLException { return 2; }
  /**
   * Reports SQLSTATE codes in the form set by the SQL standard, DatabaseMetaData's sqlStateSQL.
   */
  @Override public int getSQLStateType() throws SQLException { return sqlStateSQL; }
  @Override public boolean locatorsUpdateCopy() throws SQLException { return false; }
  @Override public boolean supportsStatementPooling() throws SQLException { return false; }
  /**
   * Row ids, statement pooling and stored functions called with call syntax are not supported.
   */
  @Override public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
  @Override public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  @Override public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
  /**
   * Client info properties, functions, their columns and pseudo columns are not described, so
   * these return no rows.
   */
  @Override public ResultSet getClientInfoProperties() throws SQLException { return none("NAME MAX_LEN:int DEFAULT_VALUE DESCRIPTION"); }
  @Override public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return none("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE:short SPECIFIC_NAME"); }
  @Override public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return none("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE:short DATA_TYPE:int TYPE_NAME PRECISION:int LENGTH:int SCALE:short RADIX:short NULLABLE:short REMARKS CHAR_OCTET_LENGTH:int ORDINAL_POSITION:int IS_NULLABLE SPECIFIC_NAME"); }
  @Override public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return none("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:int COLUMN_SIZE:int DECIMAL_DIGITS:int NUM_PREC_RADIX:int COLUMN_USAGE REMARKS CHAR_OCTET_LENGTH:int IS_NULLABLE"); }
  @Override public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Hands the cast to DriverUtils.unwrap.
    return DriverUtils.unwrap(this, iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Checks only this object's own type, so DatabaseMetaData.class or any subclass answers true,
    // and nothing wrapped is consulted.
    return iface.isInstance(this);
  }
  /**
   * Directions in the parameter table; getProcedureColumns compares them by reference, so entries
   * must use these constants and not equal strings.
   */
  private static final String IN = "IN", OUT = "OUT";
  /**
   * The fourteen columns JDBC gives every key result, shared by the imported, exported and
   * cross-reference lookups.
   */
  private static final String KEYS = "PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM "
      + "FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ:short UPDATE_RULE:short DELETE_RULE:short FK_NAME PK_NAME DEFERRABILITY:short";
  /**
   * The eight columns JDBC gives best-row-identifier and version-column results.
   */
  private static final String ROW_ID = "SCOPE:short COLUMN_NAME DATA_TYPE:int TYPE_NAME COLUMN_SIZE:int BUFFER_LENGTH:int "
      + "DECIMAL_DIGITS:short PSEUDO_COLUMN:short";

  /** A result with no rows and the columns JDBC specifies for it, as MetadataRows names them. */
  private static ResultSet none(String columns) throws SQLException {
    // Splits on single spaces, so a column spec must hold no spaces and a doubled space would make
    // an empty column name.
    return new MetadataRows(columns.split(" ")).toResultSet();
  }

  /** The SQL types the driver's columns take, in DATA_TYPE order. */
  @Override
  public ResultSet getTypeInfo() throws SQLException {
    // The eighteen columns JDBC's getTypeInfo result has, in its order.
    MetadataRows rows = new MetadataRows(("TYPE_NAME DATA_TYPE:int PRECISION:int LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS "
        + "NULLABLE:short CASE_SENSITIVE:boolean SEARCHABLE:short UNSIGNED_ATTRIBUTE:boolean FIXED_PREC_SCALE:boolean "
        + "AUTO_INCREMENT:boolean LOCAL_TYPE_NAME MINIMUM_SCALE:short MAXIMUM_SCALE:short SQL_DATA_TYPE:int "
        + "SQL_DATETIME_SUB:int NUM_PREC_RADIX:int").split(" "));
    // The eight SQL types the driver reports.
    for (int t : new int[] {Types.BIGINT, Types.DECIMAL, Types.INTEGER, Types.DOUBLE, Types.VARCHAR, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP}) {
      // Only the type goes to TypeSizes.compute; from its array, index 1 serves as precision and
      // index 2 as the maximum scale.
      int[] size = TypeSizes.compute(null, t, null, null, null, false);
      // VARCHAR, DATE and TIMESTAMP take quoted literals; the others apart from BOOLEAN (BIGINT,
      // DECIMAL, INTEGER, DOUBLE) count as numbers.
      boolean quoted = t == Types.VARCHAR || t == Types.DATE || t == Types.TIMESTAMP, number = t != Types.BOOLEAN && !quoted;
      // Quoted types get a single quote as literal prefix and suffix, only VARCHAR is
      // case-sensitive, minimum scale is 0, DECIMAL's maximum scale equals its precision, and
      // numbers get radix 10 while the others get null.
      rows.add(JDBCType.valueOf(t).getName(), t, size[1], quoted ? "'" : null, quoted ? "'" : null, null, typeNullable,
          t == Types.VARCHAR, typeSearchable, false, false, false, null, 0, t == Types.DECIMAL ? size[1] : size[2], null, null,
          number ? 10 : null);
    }
    return rows.toResultSet();
  }
  /** CreateReportSchema's parameters as CreateReportSchemaAction reads them: name, direction, SQL type, description. */
  static final Object[][] CREATE_REPORT_SCHEMA = {
      {"ReportName", IN, Types.VARCHAR, "The name of the new view; by default the resource name in PascalCase."},
      {"ResourceName", IN, Types.VARCHAR, "The Google Ads resource the view reads, such as ad_group."},
      {"AttributeResources", IN, Types.VARCHAR, "Comma-separated resources whose columns the view adds."},
      {"SegmentingResources", IN, Types.VARCHAR, "Comma-separated segmenting resources whose columns the view adds."},
      {"Metrics", IN, Types.VARCHAR, "Comma-separated metric columns to add."},
      {"Segments", IN, Types.VARCHAR, "Comma-separated segment columns to add."},
      {"Description", IN, Types.VARCHAR, "The description of the view."},
      {"WriteToFile", IN, Types.VARCHAR, "Whether the schema is written to Location (default true); else it is returned in FileData."},
      {"FileStream", IN, Types.JAVA_OBJECT, "An OutputStream the schema is written to instead."},
      {"Success", OUT, Types.VARCHAR, "True when the schema was created."},
      {"SchemaFile", OUT, Types.VARCHAR, "The path of the schema file written."},
      {"FileData", OUT, Types.VARCHAR, "The schema, Base64-encoded, when it is not written to a file or stream."}};

  /**
   * A null pattern matches every name; any other goes to QueryEvaluator.like.
   */
  private static boolean matches(String value, String pattern) {
    return pattern == null || QueryEvaluator.like(value, pattern);
  }

  /**
   * A null or empty catalog means any; otherwise it must equal the session's catalog ignoring
   * case, so with catalog "Main" both "main" and "MAIN" match and "Other" matches nothing.
   */
  private boolean isCatalog(String catalog) {
    return catalog == null || catalog.isEmpty() || catalog.equalsIgnoreCase(session.getDetails().getCatalog());
  }

  @Override
  public ResultSet getCatalogs() throws SQLException {
    // One row: the session's catalog.
    return new MetadataRows("TABLE_CAT").add(session.getDetails().getCatalog()).toResultSet();
  }

  @Override
  public ResultSet getSchemas() throws SQLException {
    // Null catalog and pattern list every schema.
    return getSchemas(null, null);
  }

  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // A catalog that does not match fails the test for each schema, so the result is empty.
    MetadataRows rows = new MetadataRows("TABLE_SCHEM", "TABLE_CATALOG");
    for (Schema schema : new SchemaCatalog(session.getDetails()).schemas)
      if (isCatalog(catalog) && matches(schema.name, schemaPattern))
        rows.add(schema.name, session.getDetails().getCatalog());
    return rows.toResultSet();
  }

  @Override
  public ResultSet getTableTypes() throws SQLException {
    // Only the two types that tables() gives out: SYSTEM TABLE and VIEW.
    return new MetadataRows("TABLE_TYPE").add("SYSTEM TABLE").add("VIEW").toResultSet();
  }

  /** The tables that match, as {schema, table, type} sorted by type, schema and name. */
  private List<Object[]> tables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    List<Object[]> tables = new ArrayList<Object[]>();
    // A catalog that does not match ends the search before any schema is read.
    if (!isCatalog(catalog))
      return tables;
    try {
      // The schema list is rebuilt from the session's details on every call.
      for (Schema schema : new SchemaCatalog(session.getDetails()).schemas) {
        if (!matches(schema.name, schemaPattern))
          continue;
        // The INFORMATION_SCHEMA schema's tables are system tables; those of every other schema
        // are views.
        String type = SchemaCatalog.INFORMATION_SCHEMA.equals(schema.name) ? "SYSTEM TABLE" : "VIEW";
        // A null types array keeps every table; otherwise the type must appear exactly, case
        // included, so an empty array keeps none.
        for (ResourceConfig t : schema.tableSource.listViews(catalog, schemaPattern, tableNamePattern))
          if (types == null || Arrays.asList(types).contains(type))
            tables.add(new Object[] {schema, t, type});
      }
    } catch (Exception e) {
      // Any failure while listing reaches the caller as the exception DriverUtils.wrap builds.
      throw DriverUtils.wrap(e);
    }
    // Orders by type, then schema name, then table name, all by String order, which is
    // case-sensitive; for example "SYSTEM TABLE" rows come before "VIEW" rows.
    tables.sort(Comparator.comparing((Object[] t) -> (String) t[2]).thenComparing(t -> ((Schema) t[0]).name)
        .thenComparing(t -> ((ResourceConfig) t[1]).getName()));
    return tables;
  }

  @Override
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String types[]) throws SQLException {
    // The ten columns JDBC's getTables result has; the type and self-reference columns stay null.
    MetadataRows rows = new MetadataRows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT",
        "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION");
    // REMARKS takes the view's description.
    for (Object[] t : tables(catalog, schemaPattern, tableNamePattern, types))
      rows.add(session.getDetails().getCatalog(), ((Schema) t[0]).name, ((ResourceConfig) t[1]).getName(), t[2],
          ((ResourceConfig) t[1]).getDescription(), null, null, null, null, null);
    return rows.toResultSet();
  }

  @Override
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    // The twenty-four columns JDBC's getColumns result has, in its order.
    MetadataRows rows = new MetadataRows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE:int",
        "TYPE_NAME", "COLUMN_SIZE:int", "BUFFER_LENGTH:int", "DECIMAL_DIGITS:int", "NUM_PREC_RADIX:int", "NULLABLE:int",
        "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int",
        "ORDINAL_POSITION:int", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE:short",
        "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN");
    // Every table type is searched for columns.
    for (Object[] t : tables(catalog, schemaPattern, tableNamePattern, null)) {
      FieldInfo[] columns;
      try {
        // Each table's columns are read from its own schema's source; a ReportException is wrapped
        // for the caller.
        columns = ((Schema) t[0]).tableSource.getColumns((ResourceConfig) t[1]);
      } catch (ReportException e) {
        throw DriverUtils.wrap(e);
      }
      // Ordinal positions count every column of the table, including those the pattern skips, so
      // the third column reports 3 whatever is filtered.
      for (int i = 0; i < columns.length; i++) {
        FieldInfo c = columns[i];
        // Rows take the column's JDBC type and its name, size, scale, radix 10, nullability both
        // as a code and as YES/NO, and its description and default; CHAR_OCTET_LENGTH repeats the
        // column size and IS_GENERATEDCOLUMN is always NO.
        if (matches(c.getName(), columnNamePattern))
          rows.add(session.getDetails().getCatalog(), ((Schema) t[0]).name, ((ResourceConfig) t[1]).getName(), c.getName(),
              c.getDataType(), JDBCType.valueOf(c.getDataType()).getName(), c.getColumnSize(), null, c.getScale(), 10,
              c.isNullable() ? columnNullable : columnNoNulls, c.getDescription(), c.getDefaultValue(), null, null,
              c.getColumnSize(), i + 1, c.isNullable() ? "YES" : "NO", null, null, null, null,
              c.isAutoIncrement() ? "YES" : "NO", "NO");
      }
    }
    return rows.toResultSet();
  }

  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    // The six columns JDBC's getPrimaryKeys result has; PK_NAME stays null.
    MetadataRows rows = new MetadataRows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ:short", "PK_NAME");
    // The schema and table are used as patterns here, so they match through LIKE as in the other
    // lookups.
    for (Object[] t : tables(catalog, schema, table, null)) {
      // KEY_SEQ restarts for each table and counts key columns in column order; keys in the second
      // and fifth columns get 1 and 2.
      int seq = 0;
      try {
        for (FieldInfo c : ((Schema) t[0]).tableSource.getColumns((ResourceConfig) t[1]))
          if (c.isKey())
            rows.add(session.getDetails().getCatalog(), ((Schema) t[0]).name, ((ResourceConfig) t[1]).getName(),
                c.getName(), ++seq, null);
      } catch (ReportException e) {
        throw DriverUtils.wrap(e);
      }
    }
    return rows.toResultSet();
  }

  /**
   * CreateReportSchema is reported under the session's default schema and catalog, so the schema
   * pattern is tested against that schema.
   */
  private boolean isProcedure(String catalog, String schemaPattern, String procedureNamePattern) {
    return isCatalog(catalog) && matches(session.getDetails().getSchema(), schemaPattern)
        && matches("CreateReportSchema", procedureNamePattern);
  }

  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    // The nine columns JDBC's getProcedures result has.
    MetadataRows rows = new MetadataRows("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2",
        "RESERVED3", "REMARKS", "PROCEDURE_TYPE:short", "SPECIFIC_NAME");
    // At most one row, for CreateReportSchema, which returns no result set.
    if (isProcedure(catalog, schemaPattern, procedureNamePattern))
      rows.add(session.getDetails().getCatalog(), session.getDetails().getSchema(), "CreateReportSchema", null, null, null,
          "Creates a view schema (.rsd) for a Google Ads resource.", procedureNoResult, "CreateReportSchema");
    return rows.toResultSet();
  }

  @Override
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    // The twenty columns JDBC's getProcedureColumns result has.
    MetadataRows rows = new MetadataRows("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME",
        "COLUMN_TYPE:short", "DATA_TYPE:int", "TYPE_NAME", "PRECISION:int", "LENGTH:int", "SCALE:short", "RADIX:short",
        "NULLABLE:short", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int",
        "ORDINAL_POSITION:int", "IS_NULLABLE", "SPECIFIC_NAME");
    // An empty result keeps the column layout when the procedure does not match.
    if (!isProcedure(catalog, schemaPattern, procedureNamePattern))
      return rows.toResultSet();
    // Ordinal positions follow the table's order from 1 and count entries the column pattern
    // skips.
    for (int i = 0; i < CREATE_REPORT_SCHEMA.length; i++) {
      Object[] p = CREATE_REPORT_SCHEMA[i];
      int type = (Integer) p[2];
      // ResourceName is the single required parameter; every other one is reported as nullable.
      boolean required = "ResourceName".equals(p[0]);
      // Each parameter reports precision and length 2000, scale 0, radix 10, the table's
      // description, and IN or OUT by its direction.
      if (matches((String) p[0], columnNamePattern))
        rows.add(session.getDetails().getCatalog(), session.getDetails().getSchema(), "CreateReportSchema", p[0],
            p[1] == IN ? procedureColumnIn : procedureColumnOut, type, JDBCType.valueOf(type).getName(), 2000, 2000, 0,
            10, required ? procedureNoNulls : procedureNullable, p[3], null, null, null, null, i + 1,
            required ? "NO" : "YES", "CreateReportSchema");
    }
    return rows.toResultSet();
  }
}
