/*
 * Property table that handles two properties itself, the resource index and whether subsites are
 * included, and passes every other property to the base class. Reads return the current value as
 * text, while writes store the parsed value and return an empty string.
 */
package VelnoRen;

class SharePointSubsiteTable extends PropertyTable
{
    private DriverInfo driverInfo;
    public boolean loaded;
    private int resourceIndex;
    private boolean includeSubsites;
    private int pageIndex;
    private NameList sites;
    private NameList lists;
    private NameList folders;
    private NameList files;
    private NameList items;
    
    public SharePointSubsiteTable(final Object connectionPool, final Object query, final DriverInfo driverInfo) {
        super(connectionPool, query);
        this.driverInfo = driverInfo;
        this.loaded = false;
        // Stays -1 until set, so a read before any write returns "-1".
        this.resourceIndex = -1;
        this.pageIndex = -1;
        this.includeSubsites = false;
        this.sites = new NameList();
        this.lists = new NameList();
        this.folders = new NameList();
        this.files = new NameList();
        this.items = new NameList();
    }
    
    @Override
    protected String handleProperty(final PropertyPart part) throws ConnectorException {
        if (part.isNamed("SharePointResourceIndex")) {
            if (part.isRead()) {
                return this.resourceIndex + "";
            }
            this.resourceIndex = part.getInt();
            return "";
        }
        else if (part.isNamed("IncludeSharePointSubsites")) {
            if (part.isRead()) {
                // Reads give "True" or "False", starting with "False".
                return this.includeSubsites ? "True" : "False";
            }
            this.includeSubsites = part.getBoolean();
            return "";
        }
        else {
            return super.handleProperty(part);
        }
    }
}
