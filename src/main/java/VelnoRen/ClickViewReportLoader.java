/*
 * Turns the query's customer filter and date conditions into the list of values a report reads:
 * one per customer, or one per customer and day when the filtered table has dates.
 * `loadReportValues` first resolves the customer id, then builds the day list, then pairs every
 * customer with every day. When the resolved id is "All", each customer returned by an
 * accessible-customers request is used; otherwise the id is split on commas.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class ClickViewReportLoader
{
    private final ConnectionDetails details;
    private final ReportContext context;
    private final ReportTask rootRow;
    private final QueryRequest request;
    
    public ClickViewReportLoader(final ConnectionDetails details, final ReportContext context, final QueryRequest request) throws ReportException {
        this.details = details;
        this.context = context;
        this.rootRow = this.context.getRootRow();
        // Options from the context are copied onto the root row up front, so later requests run
        // with `rootRow` carry them.
        StringUtils.copyValues(this.context.getOptions(), this.rootRow, false);
        this.request = request;
    }
    
    public ArrayList<String> loadReportValues() throws ReportException {
        final String customerIds = this.resolveCustomerId();
        final ArrayList<DateValue> dates = this.buildDateFilters();
        final ArrayList<String> clickViewCustomerIds = new ArrayList<String>();
        // "All" or a comma list can arrive here only from the `ClientCustomerId` connection
        // property, because `resolveCustomerId` rejects both when they come from the query or from
        // `ManagerId`.
        if (StringUtils.equalsIgnoreCase("All", customerIds)) {
            new LinkedCustomerLoader().load(this.context, this.details, this.rootRow);
            final ReportTask[] linkedCustomers = this.context.execute(new AccessibleCustomersRequest(), this.rootRow);
            for (final ReportTask linkedCustomer : linkedCustomers) {
                // The id is the second "/"-separated segment of the resource name, so "x/123"
                // gives "123" before normalizing.
                final String clientCustomerId = QueryUtils.normalizeCustomerId(StringUtils.split(linkedCustomer.getValue("CustomerResourceName"), "/")[1]);
                final ArrayList<String> customerValues = this.expandWithDates(dates, clientCustomerId);
                clickViewCustomerIds.addAll(customerValues);
            }
        }
        else {
            final String[] clientCustomerIds = StringUtils.splitList(QueryUtils.normalizeCustomerId(customerIds), true, ",");
            for (final String clientCustomerId : clientCustomerIds) {
                final ArrayList<String> customerValues = this.expandWithDates(dates, clientCustomerId);
                clickViewCustomerIds.addAll(customerValues);
            }
        }
        return clickViewCustomerIds;
    }
    
    private String resolveCustomerId() throws ReportException {
        String managerId = null;
        final HashSet<String> linkedCustomers = new HashSet<String>();
        if (QueryUtils.requiresManagerId(this.request.getSourceQuery().getTableName())) {
            // A `ManagerId` condition in the query wins over the `ManagerId` connection property,
            // and the chosen manager id then takes precedence over any `CustomerId` condition.
            managerId = StringUtils.firstNonEmpty(SchemaFactory.findConditionValue(this.request.getQuery().getCondition(), "ManagerId"), this.details.getProperty("ManagerId"));
            // The local set is stored here empty and gets the resolved raw id added just before
            // returning.
            SchemaFactory.storeSetting(SchemaFactory.settingsOf(this.context), "LINKEDCUSTOMERIDS", linkedCustomers);
        }
        String queryCustomerIds = StringUtils.firstNonEmpty(managerId, SchemaFactory.findConditionValue(this.request.getQuery().getCondition(), "CustomerId"));
        if (StringUtils.isNullOrEmpty(queryCustomerIds)) {
            queryCustomerIds = this.details.getProperty("ClientCustomerId");
        }
        else if (StringUtils.equalsIgnoreCase(queryCustomerIds, "All") || StringUtils.contains(queryCustomerIds, ",", false)) {
            throw QueryException.create(true, "Invalid filter: 'CustomerId' must not contain multiple values or 'ALL'. Please provide a single valid CustomerId.", new Object[0]);
        }
        linkedCustomers.add(queryCustomerIds);
        return QueryUtils.normalizeCustomerId(queryCustomerIds);
    }
    
    private ArrayList<DateValue> buildDateFilters() throws ReportException {
        if (!StringUtils.equalsIgnoreCase(this.request.getQuery().getTableName(), "ClickViewFilteredReport")) {
            // Only the filtered report table is split by day; for any other table null is
            // returned, and `expandWithDates` then yields one value per customer.
            return null;
        }
        final ArrayList<DateValue> dates = new ArrayList<DateValue>();
        final QueryValue[] dateConditions = this.findDateConditions(this.request.getQuery().getCondition(), "Date");
        final boolean fixedDate = SchemaFactory.getDateFlag((ConnectionSettings)this.details);
        DateRange dateRange = new DateRange();
        for (final QueryValue queryValue : dateConditions) {
            final ComparisonNode conditional = (ComparisonNode)queryValue;
            // = names its one day in the query itself, as GoogleAdsQueryBuilder sends it
            if (conditional.getOperator() == Operator.EQUAL)
                continue;
            final boolean isCustomDateRange = conditional.getOperator() == Operator.CUSTOM && StringUtils.equalsIgnoreCase(conditional.getOperatorName(), "DURING");
            // BETWEEN is >= its first value and <= its last
            final boolean isBetween = conditional.getOperator() == Operator.BETWEEN;
            // DURING takes its text from `customDateRange`, BETWEEN takes its first list value,
            // and every other operator takes its right-hand constant.
            final String dateString = isCustomDateRange ? QueryUtils.customDateRange(conditional) : (isBetween ? ((ValueList)conditional.getRight()).getValues().get(0) : conditional.getRight()).getValue().asString(null);
            dateRange = DateRange.addCondition(dateRange, dates, isBetween ? Operator.BIGGER_EQUAL : conditional.getOperator(), dateString, fixedDate, isCustomDateRange);
            if (isBetween)
                dateRange = DateRange.addCondition(dateRange, dates, Operator.SMALLER_EQUAL, ((ValueList)conditional.getRight()).getValues().get(1).getValue().asString(null), fixedDate, false);
        }
        // The range must have a start whenever it has an end; otherwise the query is rejected
        // before any days are added.
        if (dateRange.getStart() == null && dateRange.getEnd() != null) {
            throw QueryException.create(true, "ClickViewFilteredReport is read one day at a time: a Date range needs its first day (Date >= 'yyyy-MM-dd', Date >, BETWEEN or DURING).");
        }
        QueryUtils.addDates(dates, dateRange.getStart(), dateRange.getEnd());
        return dates;
    }
    
    private ArrayList<String> expandWithDates(final ArrayList<DateValue> dates, final String clickViewCustomerId) {
        if (dates == null || dates.size() == 0) {
            // With no days, as for other tables or when every Date condition uses =, the customer
            // id alone is returned.
            return StringUtils.toList(new String[] { clickViewCustomerId });
        }
        final ArrayList<String> customerValues = new ArrayList<String>();
        for (final DateValue date : dates) {
            // Each value is the id and the day joined by "|", such as "123|" followed by the day
            // in yyyy-MM-dd form.
            customerValues.add(clickViewCustomerId + "|" + date.format("yyyy-MM-dd"));
        }
        return customerValues;
    }
    
    // Walks the AND branches of the condition tree and collects comparisons on the given column.
    private QueryValue[] findDateConditions(final ConditionExpression condition, final String fieldname) {
        if (condition == null) {
            return new QueryValue[0];
        }
        // Nodes are taken from the front of the list, so the tree is read breadth-first.
        final Vector<Object> nodes = new Vector<Object>();
        nodes.add(condition);
        final List<QueryValue> dateConditions = new ArrayList<QueryValue>();
        while (nodes.size() > 0) {
            final QueryValue node = (QueryValue)nodes.remove(0);
            if (node instanceof ComparisonNode) {
                final ComparisonNode condNode = (ComparisonNode)node;
                if (condNode.getLeft() instanceof ColumnReference && ((NamedExpression)condNode.getLeft()).hasName(fieldname)) {
                    dateConditions.add(condNode);
                }
            }
            else {
                // Date comparisons under OR or any other operator are not collected, because only
                // And branches are expanded.
                if (!(node instanceof LogicalNode)) {
                    continue;
                }
                final LogicalNode opNode = (LogicalNode)node;
                if (opNode.getOperator() != LogicalOperator.And) {
                    continue;
                }
                nodes.add(opNode.getLeft());
                nodes.add(opNode.getRight());
            }
        }
        return dateConditions.toArray(new QueryValue[dateConditions.size()]);
    }
}
