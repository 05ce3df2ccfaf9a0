/*
 * Picks the schema name to report for a query, and `withQuery` must be called before `resolve`.
 * Describe statements and statements that name a schema answer directly. Statements without a
 * table, or on DUAL, give INFORMATION_SCHEMA. Other statements use the first schema- or
 * catalog-qualified table that `TableVisitor` finds. When there is no usable statement, the
 * configured schema or INFORMATION_SCHEMA is returned.
 */
package VelnoRen;

final class SchemaNameResolver
{
    private final DatabaseConfig db;
    private QueryInfo query;
    
    public SchemaNameResolver(final DatabaseConfig db) {
        this.db = db;
    }
    
    public SchemaNameResolver withQuery(final QueryInfo query) {
        this.query = query;
        return this;
    }
    
    public String resolve() {
        Statement statement = this.query.getStatement();
        if (statement != null && this.query.getKind() != QueryKind.OTHERS) {
            if (this.query.getKind() == QueryKind.DESCRIBE) {
                // A describe uses the table's own schema, then a non-empty configured schema, then
                // INFORMATION_SCHEMA.
                return (statement.getTable().getSchema() != null) ? statement.getTable().getSchema() : ((this.db.getSchema() != null && this.db.getSchema().length() > 0) ? this.db.getSchema() : "INFORMATION_SCHEMA");
            }
            if (statement instanceof SchemaStatement) {
                if (((SchemaStatement)statement).getSchemaName() != null) {
                    return ((SchemaStatement)statement).getSchemaName();
                }
                // A fixed configured schema is used only when the statement names no schema
                // itself.
                if (this.db.isSchemaFixed()) {
                    return this.db.getSchema();
                }
            }
            if (statement.getTable() == null) {
                return "INFORMATION_SCHEMA";
            }
            if (StringUtils.equalsIgnoreCase("DUAL", statement.getTableName())) {
                return "INFORMATION_SCHEMA";
            }
            NodeList<TableReference> result = new NodeList<TableReference>();
            try {
                result = TableCollector.collect(statement, new TableVisitor());
            }
            catch (Exception ex) {}
            if (result.size() == 0) {
                // Here a non-null configured schema is returned even when empty, unlike the
                // describe and no-statement paths.
                return (this.db.getSchema() != null) ? this.db.getSchema() : "INFORMATION_SCHEMA";
            }
            // The catalog of the first qualified table is preferred over its schema.
            return (result.get(0).getCatalog() != null) ? result.get(0).getCatalog() : result.get(0).getSchema();
        }
        else {
            if (this.db.getSchema() != null && this.db.getSchema().length() > 0) {
                return this.db.getSchema();
            }
            return "INFORMATION_SCHEMA";
        }
    }
    
    // Remembers the first table seen and stops the traversal once one is found.
    class TableVisitor implements TableFilter
    {
        private TableReference firstTable;
        
        private TableVisitor() {
        }
        
        @Override
        public TableReference transform(final TableReference table, final TableKind kind) {
            final TableReference copy = TableReference.builder(table.getCatalog(), table.getSchema(), table.getName()).alias(table.getAlias()).build();
            // Every table is copied, but only the first copy is remembered.
            if (this.firstTable == null) {
                this.firstTable = copy;
            }
            return copy;
        }
        
        @Override
        public boolean accept(final TableReference table, final TableKind kind) {
            // Once a table is remembered, nothing more is accepted or descended into, which ends
            // the search early.
            return this.firstTable == null && TableKind.SimpleTable == kind && (table.getSchema() != null || table.getCatalog() != null);
        }
        
        @Override
        public boolean descend(final TableReference table, final TableKind kind) {
            return this.firstTable == null && (TableKind.NestedQuery == kind || TableKind.SimpleTable == kind);
        }
    }
}
