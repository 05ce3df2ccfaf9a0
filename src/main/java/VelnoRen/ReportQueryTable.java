/*
 * Query table that stores the driver info and creates its own empty item queue and name list;
 * every other behaviour is inherited from `QueryTableBase`.
 */
package VelnoRen;

class ReportQueryTable extends QueryTableBase
{
    private DriverInfo driverInfo;
    private ItemQueue items;
    private NameList names;
    
    public ReportQueryTable(final Object connPool, final Object query, final DriverInfo driverInfo) {
        super(connPool, query);
        this.items = new ItemQueue();
        this.names = new NameList();
        this.driverInfo = driverInfo;
    }
}
