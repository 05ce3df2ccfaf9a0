/*
 * Join task that matches a key to this table by comparing the key owner's name with the table
 * alias. It builds join criteria from subkey values when the join filter option is enabled.
 */
package VelnoRen;

import java.util.List;

class RowJoinTask extends JoinTaskBase
{
    RowJoinTask(final SqlBuilder sql, final TableReference table, final FieldSet selectedFields, final AdOperations adOps, final boolean preloadKeys, final boolean strictMatch) {
        super(sql, table, selectedFields, adOps, preloadKeys, strictMatch);
    }
    
    @Override
    protected boolean matchesSource(final ConnectionFlags key, final boolean preferJson) {
        return NameUtils.sameName(((KeyField)key).getOwner().getName(), this.table.getAlias());
    }
    
    @Override
    protected CriteriaGroup buildFilter(final ConnectionFlags key, final ConnectionFlags subkey, final boolean subkeyFirst, final boolean isCaseInsensitive) throws Exception {
        final KeyService subkeyService = this.sql.getKeyService();
        final KeyList subkeyList = (KeyList)subkey;
        // With preloading, the key and subkeys are stored only when subkeys were found.
        if (this.preloadKeys) {
            final List subkeys = subkeyList.getKeys(subkeyService, true);
            if (subkeys != null && !subkeys.isEmpty()) {
                this.setKeys(new KeyField[] { (KeyField)key });
                this.setSubkeys(subkeys);
            }
        }
        final Object option = this.sql.getOption(JoinFilterBuilder.optionKey());
        // When the option is missing or disabled, null is returned and any preloaded keys stay in
        // place.
        if (option instanceof FilterOption && ((FilterOption)option).isEnabled()) {
            final QueryValue[] queryValues = { ((KeyField)key).getExpression() };
            final List subkeyValues = subkeyList.getValues(subkeyService, true);
            if (subkeyValues != null && !subkeyValues.isEmpty()) {
                // A null result from the builder falls through to clearing the filter and keys,
                // including keys preloaded above.
                final CriteriaGroup filter = JoinFilterBuilder.build(this.table, (FilterOption)option, queryValues, this.getFields(), subkeyValues, this.getOperations(), isCaseInsensitive, this.isOuter(), this.strictMatch);
                if (filter != null) {
                    return filter;
                }
            }
            // No filter could be built: drop the collected keys.
            this.clearFilter();
            this.setKeys(null);
            this.setSubkeys(null);
        }
        return null;
    }
}
