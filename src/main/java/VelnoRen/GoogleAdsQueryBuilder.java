/*
 * Assembles a SELECT … FROM … WHERE … ORDER BY … LIMIT query string from calls made in any order,
 * then joins the pieces in buildQuery, which should come after every add and set call. Select,
 * where and order-by text build up in separate builders, and each begins with its keyword on its
 * first append. Fields seen as segments in ORDER BY or WHERE are kept in segmentFields, and
 * selectedNames tracks projected names; buildQuery uses both to add default columns without
 * repeats. Sliced range conditions are kept out of WHERE and go into a date range, and any dates
 * or set segment date turn into a segments.date condition.
 */
package VelnoRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class GoogleAdsQueryBuilder
{
    private StringBuilder selectClause = new StringBuilder();
    private StringBuilder orderByClause = new StringBuilder();
    private StringBuilder whereClause = new StringBuilder();
    private StringBuilder queryBuffer = new StringBuilder();
    private String tableName;
    private String resourceName;
    private ResourceMetadata fieldMetadata;
    /**
     * An empty string means no limit was set, which lets applyDefaultLimit supply one.
     */
    private String limitClause = "";
    private boolean includeDefaultFields;
    /**
     * Filled by sliced range conditions; when it is non-empty, buildQuery adds a segments.date
     * condition.
     */
    private ArrayList<DateValue> dates = new ArrayList<>();
    private ParameterHandler parameterHandler = new DefaultParameterHandler();
    private Hashtable<String, FieldInfo> segmentFields = new Hashtable<>();
    private String segmentDate;
    private boolean fixedDate = false;
    private String timeZone;
    private boolean adjustSmaller;
    private DateRange dateRangeHelper = new DateRange();
    /**
     * Display names already written to SELECT, used to skip duplicates when default fields are
     * added.
     */
    private HashSet<String> selectedNames = new HashSet<>();
    private boolean linkedManagerEnabled;
    private FieldInfo[] explicitFields;

    public GoogleAdsQueryBuilder(ResourceConfig resource, ResourceMetadata fieldMetadata, String timeZone)
    {
        this.fieldMetadata = fieldMetadata;
        String internalName = resource.getProperty("other:internalname");
        // Uses the resource's internal name for FROM when one is set; otherwise it falls back to
        // the resource name.
        this.tableName = StringUtils.isEmpty(internalName)? resource.getName() : internalName;
        this.resourceName = resource.getName();
        this.timeZone = timeZone;
        this.linkedManagerEnabled = QueryUtils.isLinkedManagerResource(resource.getName());
    }

    public void setAdjustSmaller(boolean adjustSmaller)
    {
        this.adjustSmaller = adjustSmaller;
    }

    /**
     * Only a constant numeric value is accepted, so a constant 50 gives " LIMIT 50". Any other
     * value throws, which means a true result is the only normal return.
     */
    public boolean addLimit(QueryValue limit) throws ReportException
    {
        if (limit instanceof ConstantValue)
        {
            var limitValue = limit.getValue();
            if (limitValue.getType() != ValueType.NUMBER)
                throw QueryException.create("Only numeric value types are supported in the LIMIT clause!");
            parameterHandler.addParameter(limit);
            this.limitClause = " LIMIT " + limitValue.asString("");
            return true;
        }
        throw QueryException.create("Value not supported in the LIMIT clause!");
    }

    public void setIncludeDefaultFields(boolean includeDefaultFields)
    {
        this.includeDefaultFields = includeDefaultFields;
    }


    public boolean isIncludeDefaultFields()
    {
        return includeDefaultFields;
    }

    /**
     * Mirrored fields, and LinkedManagerId on linked-manager resources, are left out of the
     * projection; if every field is skipped, validateSelect later throws.
     */
    public void addSelectField(FieldInfo field)
    {
        boolean isLinkedManagerCustId = linkedManagerEnabled && StringUtils.isEqual(field.getName(), "LinkedManagerId");

        if (!StringUtils.toBoolean(field.getProperty("other:mirror"), false) && !isLinkedManagerCustId)
        {
            this.selectClause.append((this.selectClause.length() > 0 ? ", " : "SELECT "));
            appendField(field);
        }

    }

    /**
     * The field's select name is used when present, so a field with SELECTNAME "segments.date"
     * sorted descending adds " ORDER BY segments.date DESC". Segment fields are also recorded so
     * that buildQuery can project them.
     */
    public void addOrderBy(OrderByClause orderBy) throws ReportException
    {
        this.orderByClause.append((this.orderByClause.length() > 0 ? ", " : " ORDER BY "));
        var fieldName = orderBy.getFieldName();
        String sortingDirection = (orderBy.getSortOrder() == SortOrder.Asc ? " ASC" : " DESC");
        FieldInfo field = fieldMetadata.getField(fieldName);
        String selectName = field.getProperty("OTHER:SELECTNAME");
        String displayName = StringUtils.isEmpty(selectName) ? field.getName() : selectName;
        if (StringUtils.isEqual(field.getProperty("OTHER:BEHAVIOR"), "SEGMENT"))
            this.segmentFields.put(displayName, field);
        this.orderByClause.append(displayName).append(sortingDirection);
    }


    /**
     * Formats the value first, then writes the condition, routes it into a date range, or expands
     * a timestamp equality into a two-sided range.
     */
    public void addWhereCondition(Condition where) throws ReportException
    {
        FieldInfo field = where.getField();
        String displayName = StringUtils.defaultIfEmpty(field.getProperty("OTHER:SELECTNAME"), field.getName());
        String sliced = field.getProperty("other:sliced");
        Operator operator = where.getOperator();
        String value = formatValue(where);
        String customOperator = where.getCustomOperator();
        String sqlOperator = (StringUtils.isEmpty(customOperator) ? operatorToSql(operator) : " " + customOperator + " ");
        String isNotClause = (where.isNegated() ? " NOT" : "");

        if (StringUtils.isEqual(field.getProperty("OTHER:BEHAVIOR"), "SEGMENT") || StringUtils.isEqual(displayName, "keyword_theme_constant.resource_name"))
            this.segmentFields.put(displayName, field);

        // A sliced range condition writes nothing to WHERE, so no " AND " is added for it. The
        // length check also skips " AND " when only " WHERE " is present, as happens after a first
        // condition that was sliced.
        if (this.whereClause.length() == 0)
            this.whereClause.append(" WHERE ");
        else if ((!StringUtils.isEqual(sliced, "true") || operator == Operator.EQUAL) && this.whereClause.length() > " WHERE ".length())
            this.whereClause.append(" AND ");
        // sliced fields with a range operator are collected into date ranges instead of the WHERE clause
        if (StringUtils.parseBoolean(sliced, false) && operator != Operator.EQUAL)
        {
            // Range conditions on sliced fields update the running date range; the last argument
            // marks a DURING operator, whether given as a custom operator or as Operator.CUSTOM.
            this.dateRangeHelper = DateRange.addCondition(this.dateRangeHelper, this.dates, operator, value, fixedDate, StringUtils.isEqual(sqlOperator, " DURING "));

           QueryUtils.addRange(this.dates, this.dateRangeHelper.getEnd(), this.dateRangeHelper.getStart());

        } else if (field.getType() == Types.TIMESTAMP && operator == Operator.EQUAL)
            addDateRangeCondition(value, displayName);
        else
            whereClause.append(displayName).append(isNotClause).append(sqlOperator).append(value);
    }

    /**
     * With no time zone set, the date is returned unchanged.
     */
    private DateValue shiftToTimeZone(DateValue date) throws ReportException
    {
        return this.timeZone == null? date : DateValue.inTimeZone(date, timeZone);
    }

    /**
     * Turns one timestamp into an open interval "field > 'before' AND field < 'after'", with
     * before and after shifted one unit either side by DateValue.shift. An empty time zone
     * normalizes the values instead of converting them.
     */
    private void addDateRangeCondition(String value, String field) throws ReportException
    {
        DateValue before = DateValue.parse(value, false, true);
        before.shift(-1);
        DateValue after = DateValue.parse(value, false, true);
        after.shift(1);
        String beforeText = StringUtils.isEmpty(this.timeZone) ? before.normalize().format("yyyy-MM-dd HH:mm:ss") :
                DateValue.inTimeZone(before, this.timeZone).format("yyyy-MM-dd HH:mm:ss");
        String afterText = StringUtils.isEmpty(this.timeZone) ? after.normalize().format("yyyy-MM-dd HH:mm:ss") :
                DateValue.inTimeZone(after, this.timeZone).format("yyyy-MM-dd HH:mm:ss");
        whereClause.append(field).append(operatorToSql(Operator.BIGGER)).append("'").append(beforeText).append("'").append(" AND ").
                append(field).append(operatorToSql(Operator.SMALLER)).append("'").append(afterText).append("'");
    }

    /**
     * With default fields on, a non-empty explicitFields array replaces the metadata scan
     * entirely; otherwise metadata fields that are defaults or referenced segments are added
     * unless already selected.
     */
    public String buildQuery() throws ReportException
    {
        if (this.includeDefaultFields)
        {
            if (explicitFields != null && explicitFields.length > 0)
            {
                for (FieldInfo field : explicitFields)
                {
                    boolean isLinkedManagerCustId = linkedManagerEnabled &&
                                                               StringUtils.isEqual(field.getName(), "LinkedManagerId");
                    if (!isLinkedManagerCustId)
                    {
                        this.selectClause.append(selectClause.length() > 0 ? ", " : "SELECT ");
                        appendField(field);
                    }
                }
            }else
            {
                for (FieldInfo field : this.fieldMetadata.getFields())
                {
                    boolean defaultField = StringUtils.parseBoolean(field.getProperty("OTHER:DEFAULTFIELD"), false);
                    String displayName = StringUtils.defaultIfEmpty(field.getProperty("OTHER:SELECTNAME"), field.getName());
                    boolean contains = this.segmentFields.containsKey(displayName);
                    boolean isLinkedManagerCustId = this.linkedManagerEnabled &&
                                                               StringUtils.isEqual(field.getName(), "LinkedManagerId");
                    if ((defaultField || contains) &&
                        !this.selectedNames.contains(displayName) && !isLinkedManagerCustId)
                    {
                        this.selectClause.append((this.selectClause.length() > 0 ? ", " : "SELECT "));
                        appendField(field);
                    }
                }
            }
        }
        // a request for one of the days of ClickViewFilteredReport, also when its Date condition is not sent (BETWEEN)
        if (this.dates.size() != 0 || !StringUtils.isEmpty(this.segmentDate))
        {
            String dateFieldCriteria = " segments.date = ";
            // A clause of 9 characters or fewer is treated as holding no real condition (the bare
            // " WHERE " is 7), so it is rebuilt as " WHERE segments.date = '<segmentDate>'".
            if (this.whereClause.length() <= 9)
                this.whereClause = new StringBuilder(" WHERE").append(dateFieldCriteria + "'" + this.segmentDate + "'");
            else
                this.whereClause = this.whereClause.append(" AND " + dateFieldCriteria + "'" + this.segmentDate + "'");
        }
        // Runs before assembly so that an empty projection throws and a default limit is in place
        // when limitClause is appended.
        finalizeQuery();
        queryBuffer.append(selectClause).append(" FROM ").append(tableName).append(whereClause)
                .append(orderByClause).append(limitClause);

        return queryBuffer.toString();
    }

    private void finalizeQuery() throws ReportException
    {
        validateSelect();
        applyDefaultLimit();
    }

    private void validateSelect() throws ReportException
    {
        // Empty when every requested field was mirrored or skipped and no default fields were
        // added.
        if (StringUtils.isEmpty(selectClause.toString()))
            throw QueryException.create(
                    "Invalid SELECT projection: The projection contains only mirrored columns, " +
                    "which are not used in the server-side SELECT projection. Add at least one non-mirrored column. " +
                    "Mirrored columns are primarily for filtering.");
    }

    private void applyDefaultLimit()
    {
        // An explicit limit from addLimit always takes precedence over the default.
        if (!StringUtils.isEmpty(limitClause))
            return;

        // Without an explicit limit, the ChangeEvent and ChangeStatus resources get a fixed limit
        // of 10000.
        if (StringUtils.arrayContains(new String[]{"ChangeEvent", "ChangeStatus"}, resourceName, true))
            limitClause = " LIMIT 10000";
    }

    /**
     * Checks run in order: null becomes NULL; IN, NOT IN and DURING values pass through raw;
     * numbers stay unquoted; dates are quoted as yyyy-MM-dd; other timestamp operators are quoted
     * in the configured zone; everything else is quoted and escaped.
     */
    private String formatValue(Condition where) throws ReportException
    {
        int fieldType = where.getField().getType();
        var operator = where.getOperator();
        String value = where.getValue();

        if (value == null)
            return "NULL";

        if (operator == Operator.IN || operator == Operator.NOT_IN ||
            StringUtils.isEqual(where.getCustomOperator(), "DURING"))
            return value;

        if (fieldType == Types.INTEGER || fieldType == Types.DOUBLE || fieldType == Types.BIGINT)
            return value;

        if (fieldType == Types.DATE)
        {
            return "'" + DateValue.parse(value, false, true).format("yyyy-MM-dd") + "'";
        }else if(fieldType == Types.TIMESTAMP)
        {
            // Left raw because addDateRangeCondition parses the value itself.
            if(operator == Operator.EQUAL)
                return value;
            DateValue date = DateValue.parse(value, false, true);
            // With adjustSmaller set, an upper bound of "< d" is moved one unit later by
            // DateValue.shift before formatting.
            if(adjustSmaller && operator == Operator.SMALLER)
                date.shift(1);
            return "'" + shiftToTimeZone(date).format("yyyy-MM-dd HH:mm:ss") + "'";
        }else
            return "'" + escapeStringLiteral(value) + "'";
    }

    /**
     * Backslash-escapes backslashes and both quote types, so O'Brien becomes O\'Brien.
     */
    private static String escapeStringLiteral(String value)
    {
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"')
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Each result is padded with spaces so callers can concatenate it directly; Operator.CUSTOM
     * maps to DURING, and any unlisted operator throws.
     */
    private String operatorToSql(Operator operator) throws ReportException
    {
        if (operator == Operator.EQUAL)
            return " = ";
        if (operator == Operator.BIGGER_EQUAL)
            return " >= ";
        if (operator == Operator.BIGGER)
            return " > ";
        if (operator == Operator.SMALLER_EQUAL)
            return " <= ";
        if (operator == Operator.SMALLER)
            return " < ";
        if (operator == Operator.NOT_EQUAL)
            return " != ";
        if (operator == Operator.LIKE)
            return " LIKE ";
        if (operator == Operator.IN)
            return " IN ";
        if (operator == Operator.NOT_IN)
            return " NOT IN ";
        if (operator == Operator.IS)
            return " IS ";
        if (operator == Operator.IS_NOT)
            return " IS NOT ";
        if (operator == Operator.CUSTOM)
            return " DURING ";
        throw QueryException.create("Unrecognized operator in WHERE clause: {0}", operator);
    }

    /**
     * Records the name so that the default-field pass in buildQuery does not project it twice.
     */
    private void appendField(FieldInfo field)
    {
        String displayName = StringUtils.defaultIfEmpty(field.getProperty("OTHER:SELECTNAME"), field.getName());
        this.selectClause.append(displayName);
        this.selectedNames.add(displayName);
    }

    public void setSegmentDate(String segmentDate)
    {
        this.segmentDate = segmentDate;
    }

    public void setFixedDate(boolean fixedDate)
    {
        this.fixedDate = fixedDate;
    }

    /**
     * Returns the live table, so entries added by later where or order-by calls show up in it.
     */
    public Hashtable<String, FieldInfo> getSegmentFields()
    {
        return segmentFields;
    }

    public void setExplicitFields(FieldInfo[] fields)
    {
        this.explicitFields = fields;
    }

    public void setParameterHandler(ParameterHandler parameterHandler)
    {
        this.parameterHandler = parameterHandler;
    }
}
