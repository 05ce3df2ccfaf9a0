/*
 * Base for reports that read results one page at a time. `initialize` runs `configurePaging`,
 * which reads the continuation token, page size and page provider from settings and context. It
 * then runs `fetchPage`, which prepares the request and calls `execute` with this object as the
 * row handler. Each row comes back through `handleRow`, which counts it, keeps the first row's
 * values and calls the `beforeRow`, `processRow` and `afterRow` hooks in that order. Subclasses
 * supply `prepareRequest` and may override `configureField` and the row hooks.
 */
package VelnoRen;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class AbstractPagedReport extends ReportBase implements PagedReport, RowHandler
{
    protected HashMap firstRowValues;
    protected Hashtable cache;
    protected int rowCount;
    protected String nextPageToken;
    /**
     * True only when the context's provider is an `OffsetPageProvider` and `hasPageProvider`
     * agrees; it picks which branch `applyPageSettings` takes.
     */
    protected boolean useProviderPaging;
    protected PageProvider pageProvider;
    protected int pageSize;
    protected int providerPageSize;
    protected String pageOffset;
    /**
     * Starts true; `applyPageSettings` clears it when the provider pages itself, and `fetchPage`
     * then skips `execute`.
     */
    protected boolean shouldExecute;
    
    public AbstractPagedReport() {
        this.firstRowValues = null;
        this.cache = new Hashtable();
        this.rowCount = 0;
        this.useProviderPaging = false;
        this.shouldExecute = true;
    }
    
    @Override
    public void initialize(final ReportContext context) throws ReportException {
        this.configurePaging(context);
        this.fetchPage();
    }
    
    public void configurePaging(final ReportContext context) throws ReportException {
        this.initializeBase(context);
        // These defaults replace whatever `initializeBase` set; `prepareRequest` may change them
        // again before `applyPageSettings` copies the final values into the request.
        this.basePath = "/";
        this.httpMethod = "get";
        this.nextPageToken = this.settings.get("rows@next");
        this.pageProvider = (PageProvider)context.getAttribute("PageProvider");
        // 500 is passed to `toInt` as the default for the `PageSize` setting, and the provider is
        // given the same size.
        this.pageSize = StringUtils.toInt(this.settings.get("PageSize"), 500);
        this.providerPageSize = this.pageSize;
        // `hasPageProvider` returns true here, so by default the provider's type alone decides; a
        // subclass can override it to turn provider paging off.
        this.useProviderPaging = (this.pageProvider instanceof OffsetPageProvider && this.hasPageProvider());
    }
    
    public void fetchPage() throws ReportException {
        this.applyPageSettings();
        if (this.shouldExecute) {
            this.execute(this.connection, this.settings, this, this.request);
        }
    }
    
    protected void applyPageSettings() throws ReportException {
        if (this.useProviderPaging) {
            if (StringUtils.isNullOrEmpty(this.nextPageToken)) {
                // No continuation token: let the provider page itself and skip the request.
                ((OffsetPageProvider)this.pageProvider).setPageSize(this.providerPageSize);
                ((OffsetPageProvider)this.pageProvider).setOffset(StringUtils.toInt(this.pageOffset, 0));
                this.pageProvider.load("foo");
                this.shouldExecute = false;
                return;
            }
            final int[] valStart = new int[1];
            // With a token, only the offset that `parseToken` reads from it is kept, as text; the
            // one-element array receives a second value that this code does not use.
            this.pageOffset = StringUtils.valueOf(OffsetPageProvider.parseToken(this.nextPageToken, valStart));
        }
        else {
            // Without provider paging the offset is the token if set, else the earlier offset,
            // else "0"; a null token with a stored offset "1000" keeps "1000".
            this.pageOffset = StringUtils.firstNonEmpty(this.nextPageToken, StringUtils.firstNonEmpty(this.pageOffset, "0"));
        }
        if (this.pager != null) {
            this.pager.setPageSize(this.pageSize);
            this.pager.setOffset(this.pageOffset);
            this.pager.apply();
        }
        // `prepareRequest` runs after the pager has its size and offset and before the fields are
        // scanned, so the `basePath`, `body` and `httpMethod` it sets are the ones copied into the
        // request at the end.
        this.prepareRequest();
        // A null or empty `basePath` becomes "" before prefixing; with "/" an aggregate "items"
        // becomes "/items". Delimited paths below get no prefix.
        final String xPath = StringUtils.isNullOrEmpty(this.basePath) ? "" : this.basePath;
        for (int i = 0; i < this.fields.getCount(); ++i) {
            final FieldInfo f = this.fields.get(i);
            if (!StringUtils.isNullOrEmpty(f.getAttribute("other:aggregate"))) {
                final String path = xPath + f.getAttribute("other:aggregate");
                this.request.addAggregatePath(f.getName(), path);
            }
            final String delimitedXPath = f.getAttribute("other:delimitedxpath");
            if (!StringUtils.isNullOrEmpty(delimitedXPath)) {
                this.request.addDelimitedPath(f.getName(), delimitedXPath);
            }
            this.configureField(f);
        }
        if (this.pager != null) {
            final Enumeration keys = this.pager.getConditions().keys();
            while (keys.hasMoreElements()) {
                final Condition cond = (Condition)this.pager.getConditions().get((String)keys.nextElement());
                // Condition values whose field is marked `other:mirror` are copied into settings
                // under the lowercased field name, so field "Status" becomes key "status".
                if (cond.getField() != null && StringUtils.toBoolean(cond.getField().getAttribute("other:mirror"), false)) {
                    this.settings.set(cond.getField().getName().toLowerCase(), cond.getValue());
                }
            }
        }
        this.settings.set("usetransformsink", "true");
        this.settings.set("transform:tableName", this.tableName);
        this.request.setBody(this.body);
        this.request.setPath(this.basePath);
        this.request.setMethod(this.httpMethod);
    }
    
    public void configureField(final FieldInfo f) throws ReportException {
    }
    
    public abstract void prepareRequest() throws ReportException;
    
    public boolean hasPageProvider() throws ReportException {
        return true;
    }
    
    public void processRow(final ReportTask task) throws ReportException {
    }
    
    public void beforeRow(final ReportTask task) throws ReportException {
    }
    
    public void afterRow(final ReportTask task) throws ReportException {
        // The sink is flushed after every row, so an override that skips `super` leaves rows
        // unflushed.
        this.sink.flush();
    }
    
    @Override
    public void handleRow(final ReportTask task) throws ReportException {
        ++this.rowCount;
        if (this.firstRowValues == null) {
            this.firstRowValues = task.getValues();
        }
        this.beforeRow(task);
        this.processRow((ReportRow) task);
        this.afterRow(task);
    }
    
    @Override
    public String getStatus() {
        return null;
    }
}
