/*
 * Path filter whose lookups go through a `PathIndex` that `parseFilter` builds and
 * `complete(true)` releases. The mode read from the filter value decides how `findPath` answers:
 * mode 0 enables both the index pattern lookup and the base class lookup, 1 only the pattern
 * lookup, and 2 only the base lookup. Once the index is released, `matchesItem` returns false and
 * `findPath` returns null.
 */
package VelnoRen;

import java.util.Hashtable;

class FolderPathFilter extends PathFilterBase
{
    private int mode;
    private PathIndex index;
    
    public FolderPathFilter(final QueryContext ctx, final int op, final Literal value) throws Exception {
        super(ctx, op, value);
        this.mode = FilterModes.modeOf(value);
    }
    
    private boolean isReadAllowed() {
        return this.mode == 1 || this.mode == 0;
    }
    
    private boolean isWriteAllowed() {
        return this.mode == 2 || this.mode == 0;
    }
    
    private String findMatchingPath(final String path) {
        for (int i = 0; i < this.index.getPatternCount(); ++i) {
            // The first matching pattern wins, so pattern order in the index decides the result.
            if (StringUtils.matches(path, this.index.getPattern(i))) {
                return this.index.getPath(i);
            }
        }
        return null;
    }
    
    @Override
    protected String defaultFilter(final String filter) {
        return StringUtils.isNullOrEmpty(filter) ? "/*/*" : filter;
    }
    
    @Override
    protected void complete(final boolean valid) throws Exception {
        if (valid) {
            this.index = null;
        }
    }
    
    @Override
    protected boolean matchesItem(final String filter, final int itemType) {
        return this.index != null && this.index.matches(this.buildItemPath(filter, itemType, true));
    }
    
    @Override
    protected String resolvePath(final String filter) throws Exception {
        return this.index.matches(filter) ? this.index.getCurrentPath() : null;
    }
    
    @Override
    protected int getResultCount() {
        return this.index.getMatchCount();
    }
    
    @Override
    protected String getResult(final int index) {
        return this.index.getMatch(index);
    }
    
    @Override
    protected boolean[] parseFilter(final String pathValue, final String filterPath) {
        this.index = new PathIndex();
        this.index.setIgnoreCase(true);
        this.index.load(pathValue);
        this.index.build();
        // A filter ending in "]" already carries its own selection.
        final boolean hasNotSelections = !filterPath.trim().endsWith("]");
        return new boolean[] { hasNotSelections, false };
    }
    
    @Override
    protected String findPath(final String filter) {
        if (this.index == null) {
            return null;
        }
        String path = null;
        if (this.isReadAllowed()) {
            path = this.findMatchingPath(filter);
        }
        // The base lookup is tried only when the pattern lookup was not allowed or found nothing.
        if (StringUtils.isNullOrEmpty(path) && this.isWriteAllowed()) {
            path = super.findPath(filter);
        }
        return path;
    }
    
    @Override
    protected void incrementCount(final String key, final Hashtable<String, int[]> counts) {
        // A new key starts at {1, 0} and each call adds one to the second counter, so the first
        // call stores {1, 1} and the second {1, 2}.
        final int[] counters = counts.containsKey(key) ? counts.get(key) : new int[] { 1, 0 };
        ++counters[1];
        counts.put(key, counters);
    }
}
