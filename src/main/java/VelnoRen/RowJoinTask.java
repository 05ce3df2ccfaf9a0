package VelnoRen;

import java.util.List;

class RowJoinTask extends JoinTaskBase
{
    RowJoinTask(final SqlBuilder sql, final TableReference temps, final FieldSet selectedFields, final AdOperations adOps, final boolean identifiersAreX, final boolean identifiersAreY) {
        super(sql, temps, selectedFields, adOps, identifiersAreX, identifiersAreY);
    }
    
    @Override
    protected boolean matchesSource(final ConnectionFlags key, final boolean preferJson) {
        // A key matches when the name of its owning table equals this table's alias.
        return NameUtils.sameName(((KeyField)key).getOwner().getName(), this.table.getAlias());
    }
    
    @Override
    protected CriteriaGroup buildFilter(final ConnectionFlags key, final ConnectionFlags subkey, final boolean subkeyFirst, final boolean isCaseInsensitive) throws Exception {
        final KeyService subkeyService = this.context.getKeyService();
        final KeyList subkeyList = (KeyList)subkey;
        // With preloading on, keys are set even when no filter is built later, unless the filter
        // option clears them.
        if (this.preloadKeys) {
            final List subkeys = subkeyList.getKeys(subkeyService, true);
            if (subkeys != null && !subkeys.isEmpty()) {
                this.setKeys(new KeyField[] { (KeyField)key });
                this.setSubkeys(subkeys);
            }
        }
        final Object list = this.context.getOption(JoinFilterBuilder.optionKey());
        // A filter is built only when the filter option is present and enabled.
        if (list instanceof FilterOption && ((FilterOption)list).isEnabled()) {
            final QueryValue[] queryValues = { ((KeyField)key).getExpression() };
            final List subkeys2 = subkeyList.getValues(subkeyService, true);
            if (subkeys2 != null && !subkeys2.isEmpty()) {
                final CriteriaGroup filter = JoinFilterBuilder.build(this.table, (FilterOption)list, queryValues, this.getFields(), subkeys2, this.getOperations(), isCaseInsensitive, this.isOuter(), this.strictMatch);
                if (filter != null) {
                    return filter;
                }
            }
            // No filter could be built: drop the collected keys.
            this.clearFilter();
            this.setKeys((KeyField[])null);
            this.setSubkeys((List)null);
        }
        return null;
    }
}
