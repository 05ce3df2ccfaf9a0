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
    
    /**
     * Picks a schema in this order: DESCRIBE target, explicit or fixed schema, first qualified
     * table, configured schema, then INFORMATION_SCHEMA.
     */
    public String resolve() {
        Statement selectNode = this.query.getStatement();
        if (selectNode != null && this.query.getKind() != QueryKind.OTHERS) {
            if (this.query.getKind() == QueryKind.DESCRIBE) {
                // A DESCRIBE without a table schema uses the configured schema when it is
                // non-empty.
                return (selectNode.getTable().getSchema() != null) ? selectNode.getTable().getSchema() : ((this.db.getSchema() != null && this.db.getSchema().length() > 0) ? this.db.getSchema() : "INFORMATION_SCHEMA");
            }
            if (selectNode instanceof SchemaStatement) {
                if (((SchemaStatement)selectNode).getSchemaName() != null) {
                    return ((SchemaStatement)selectNode).getSchemaName();
                }
                if (this.db.isSchemaFixed()) {
                    return this.db.getSchema();
                }
            }
            // Queries with no table, or only DUAL, resolve to INFORMATION_SCHEMA.
            if (selectNode.getTable() == null) {
                return "INFORMATION_SCHEMA";
            }
            if (StringUtils.equalsIgnoreCase("DUAL", selectNode.getTableName())) {
                return "INFORMATION_SCHEMA";
            }
            NodeList<TableReference> result = new NodeList<TableReference>();
            try {
                result = TableCollector.collect(selectNode, new TableVisitor());
            }
            catch (Exception ex) {}
            if (result.size() == 0) {
                // Unlike the final branch, an empty configured schema is returned here as it is.
                return (this.db.getSchema() != null) ? this.db.getSchema() : "INFORMATION_SCHEMA";
            }
            // The catalog is preferred over the schema of the first table.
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
        public TableReference transform(final TableReference pattern, final TableKind type) {
            final TableReference _table = TableReference.builder(pattern.getCatalog(), pattern.getSchema(), pattern.getName()).alias(pattern.getAlias()).build();
            if (this.firstTable == null) {
                this.firstTable = _table;
            }
            return _table;
        }
        
        @Override
        public boolean accept(final TableReference pattern, final TableKind type) {
            // Only simple tables that carry a schema or catalog are accepted.
            return this.firstTable == null && TableKind.SimpleTable == type && (pattern.getSchema() != null || pattern.getCatalog() != null);
        }
        
        @Override
        public boolean descend(final TableReference pattern, final TableKind type) {
            return this.firstTable == null && (TableKind.NestedQuery == type || TableKind.SimpleTable == type);
        }
    }
}
