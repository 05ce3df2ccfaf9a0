/*
 * Turns a parsed SELECT into a GoogleAdsQueryBuilder query and then into a JSON request body. The
 * constructor reads the enhanced SQL flag and the date flag from the connection. translate creates
 * a fresh builder and visits the columns. The visit callbacks for columns, table, ORDER BY, LIMIT,
 * criteria and comparisons register fields and conditions with both the result formatter and the
 * builder. Unsupported parts throw unless enhanced SQL is on; in that case the callback returns
 * false, and some conditions also queue one client-side filter. The time zone, segment date and
 * formatter must be set before translate, because initQueryBuilder reads them.
 */
package VelnoRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;

public class AdsSelectQuery extends QueryTranslator {
   /**
    * Replaced by initQueryBuilder on every translate, so a builder given to setQueryBuilder is
    * only kept when translate is not called.
    */
   private GoogleAdsQueryBuilder queryBuilder;
   // Value of a ManagerId = ... condition.
   private String managerId;
   // Appended to the query text built by the query builder.
   private String parametersClause;
   /**
    * Read from the connection once, at construction, and copied into every new query builder.
    */
   private final boolean fixedDate;
   // Value of the SupportEnhancedSql connection property.
   private final boolean enhancedSql;
   /**
    * Like segmentDate, this is read only when initQueryBuilder runs, so it must be set before
    * translate to take effect.
    */
   private String timeZone;
   private String segmentDate;
   // Set once the client-side filter has been queued for the WHERE clause.
   private boolean clientFilterAdded;
   // Set once the CustomerId column has been selected.
   private boolean customerIdSelected;
   /**
    * Receives each selected field and each server-side condition alongside the query builder, and
    * is validated after the table visit. Replacing it after translate leaves the builder holding
    * the earlier handler.
    */
   private ParameterHandler resultFormatter = new DefaultParameterHandler();
   
   public AdsSelectQuery(ConnectionSettings connection) {
      // An absent or unparsable property counts as false, so unsupported SQL then throws instead
      // of being left for the client.
      enhancedSql = StringUtils.parseBoolean(connection.getProperty("supportenhancedsql"), false);
      fixedDate = SchemaFactory.getDateFlag(connection);
   }
   
   public void setTimeZone(String timeZone) {
      this.timeZone = timeZone;
   }
   
   public void setQueryBuilder(GoogleAdsQueryBuilder queryBuilder) {
      this.queryBuilder = queryBuilder;
   }
   
   public void setParametersClause(String parametersClause) {
      this.parametersClause = parametersClause;
   }

   public void setSegmentDate(String segmentDate) {
      this.segmentDate = segmentDate;
   }

   public boolean isCustomerIdSelected() {
      return this.customerIdSelected;
   }
   
   public void setResultFormatter(ParameterHandler resultFormatter) {
      this.resultFormatter = resultFormatter;
   }
   
   public ParameterHandler getResultFormatter() {
      return resultFormatter;
   }
   
   @Override
   public void translate() throws ReportException {
      // The builder must exist before any visit, because every visit callback below writes fields,
      // conditions, ordering or limits into it.
      initQueryBuilder();
      if (statementType == StatementType.SELECT) {
         visitColumns(selectColumns);
      }
      else {
         throw QueryException.create("Only SELECT statements are currently supported!");
      }
   }
   
   public void initQueryBuilder() {
      queryBuilder = new GoogleAdsQueryBuilder(table, tableInfo, timeZone);
      queryBuilder.setFixedDate(fixedDate);
      queryBuilder.setSegmentDate(segmentDate);
      queryBuilder.setParameterHandler(resultFormatter);
   }
   
   @Override
   public void visitColumns(ColumnList<SelectItem> columns) throws ReportException {
      // Only the two product link tables have prohibited column combinations.
      if (StringUtils.equalsIgnoreCase("ProductLink", tableName) || StringUtils.equalsIgnoreCase("ProductLinkInvitation", tableName)) {
         validateProhibitedPairs(columns);
      }
      // When the select list covers all DATA fields, the builder switches to its default fields,
      // and visitColumn then adds no explicit fields.
      if (hasDuplicateSelectNames(columns)) {
         queryBuilder.setIncludeDefaultFields(true);
      }
      super.visitColumns(columns);
   }

   /**
    * True only when the explicit column list names, once normalized, every DATA field of the
    * table, and the DATA and default field counts differ; a wildcard select always gives false.
    */
   public boolean hasDuplicateSelectNames(ColumnList<SelectItem> columns) {
      if (!selectColumns.isWildcard()) {
         HashSet<String> dataFieldNames = new HashSet<String>();
         HashSet<String> defaultFieldNames = new HashSet<String>();
         for (FieldInfo fieldInfo : tableInfo.getFields()) {
            String selectName = StringUtils.normalizeName(fieldInfo.getName());
            if (StringUtils.equalsIgnoreCase("DATA", fieldInfo.getAttribute("info:type"))) {
               dataFieldNames.add(selectName);
            }
            if (StringUtils.parseBoolean(fieldInfo.getAttribute("OTHER:DEFAULTFIELD"), false)) {
               defaultFieldNames.add(selectName);
            }
         }
         // Example: with three DATA fields and three default fields this returns false at once;
         // with three DATA fields and two default fields it returns true only if the select list
         // covers all three DATA names.
         if (dataFieldNames.size() == defaultFieldNames.size()) {
            return false;
         }
         HashSet<String> columnNames = new HashSet<String>();
         for (SelectColumn column : columns) {
            columnNames.add(StringUtils.normalizeName(column.getName()));
         }
         return columnNames.containsAll(dataFieldNames);
      }
      return false;
   }

   private void validateProhibitedPairs(ColumnList<SelectItem> columns) throws ReportException {
      HashSet<String> prohibitedPairs = getProhibitedColumnPairs(tableName);
      // Only the selected columns that belong to a prohibited pair are collected.
      HashSet<String> columnsToValidate = new HashSet<String>();
      for (SelectColumn column : columns) {
         // Formula columns have no field to check here; visitColumn rejects them later.
         if (! (column instanceof ColumnReference)) {
            continue;
         }
         collectProhibitedPair(tableInfo.getField(column.getName()), prohibitedPairs, columnsToValidate);
      }
      // A single match is allowed. Any two or more matching columns are refused together, and
      // every collected name is listed in the message.
      if (columnsToValidate.size() > 1) {
         throw QueryException.create("Prohibited column combination in SELECT clause. The following pairs of columns may not be selected together: {0}.", joinNames(columnsToValidate));
      }
   }

   /**
    * Called only when there are at least two names, so there is always a trailing separator for
    * the setLength step to remove.
    */
   private String joinNames(HashSet<String> names) {
      StringBuilder sb = new StringBuilder();
      for (String name : names) {
         sb.append(name).append(", ");
      }
      sb.setLength(sb.length() - 2);
      return sb.toString();
   }

   /**
    * The OTHER:SELECTNAME attribute is used when present, otherwise the field name. Example: a
    * select name product_link.data_partner has data_partner as its second dot-separated segment;
    * on the ProductLink table that segment is in the set, so the field's name is collected.
    */
   private void collectProhibitedPair(FieldInfo field, HashSet<String> prohibitedPairs, HashSet<String> columnsToValidate) {
      String selectName = field.getName();
      String column = StringUtils.defaultIfEmpty(field.getAttribute("OTHER:SELECTNAME"), selectName);
      if (StringUtils.split(column, ".").length > 1) {
         if (prohibitedPairs.contains(StringUtils.split(column, ".")[1])) {
            columnsToValidate.add(selectName);
         }
      }
   }

   /**
    * Two names apply to both tables. ProductLink adds two more, and any other table name, in
    * practice ProductLinkInvitation, adds hotel_center instead.
    */
   private HashSet<String> getProhibitedColumnPairs(String resourceName) {
      HashSet<String> prohibitedPairs = new HashSet<String>();
      prohibitedPairs.add("advertising_partner");
      prohibitedPairs.add("merchant_center");
      if (StringUtils.equalsIgnoreCase(resourceName, "ProductLink")) {
         prohibitedPairs.add("data_partner");
         prohibitedPairs.add("google_ads");
      }
      else {
         prohibitedPairs.add("hotel_center");
      }
      return prohibitedPairs;
   }

   @Override
   public boolean visitColumn(SelectColumn column) throws ReportException {
      // A star column, or the default-fields mode chosen in visitColumns, makes each column return
      // false without registering a field.
      if (column instanceof StarColumn || queryBuilder.isIncludeDefaultFields()) {
         return false;
      }

      if (column instanceof ColumnReference) {
         FieldInfo field = tableInfo.getField(column.getName());
         // A column counts as selectable unless its OTHER:SELECTABLE attribute turns it off.
         boolean supported = StringUtils.toBoolean(field.getAttribute("OTHER:SELECTABLE"), true);
         if (!supported) {
            return reportUnsupported("Column not supported in the SELECT clause!");
         }
         // Once set, the flag stays true for the rest of the query.
         customerIdSelected = customerIdSelected || StringUtils.equalsIgnoreCase(field.getName(), "CustomerId");
         resultFormatter.addField(field);
         queryBuilder.addSelectField(field);
         return supported;
      }

      return reportUnsupported("Formula columns are not allowed in the SELECT statement!");
   }
   
   @Override
   public void visitTable(TableReference table) throws ReportException {
      super.visitTable(table);
      try {
         // Formatter validation runs only after the base table visit. A HandlerException is
         // rethrown as a QueryException carrying its detail.
         resultFormatter.validate();
      }
      catch (HandlerException ex) {
         throw QueryException.wrap(ex, ex.getDetail());
      }
   }

   @Override
   public boolean visitOrderBy(OrderByItem orderBy) throws ReportException {
      // The ORDER BY expression is cast to a column reference. A column without a true
      // OTHER:SORTABLE attribute is treated as not sortable.
      String orderByName = ((ColumnReference)orderBy.getExpression()).getName();
      FieldInfo orderByField = tableInfo.getField(orderByName);
      boolean isSortable = StringUtils.toBoolean(orderByField.getAttribute("OTHER:SORTABLE"), false);
      if (!isSortable) {
         return reportUnsupported("Column {0} not supported in the ORDER BY clause!", orderBy.getText());
      }
      queryBuilder.addOrderBy((OrderByClause) orderBy);
      return true;
   }

   @Override
   public boolean visitLimit(Expression limit) throws ReportException {
      // LIMIT on the Resources table is refused; for every other table the builder's result is
      // returned.
      if (StringUtils.equalsIgnoreCase(tableName, "Resources")) {
         return reportUnsupported("Limit not supported on the 'Resources' table!");
      }
      return queryBuilder.addLimit(limit);
   }
   
   @Override
   public String getQuerySuffix() throws ReportException {
      // The builder produces the whole query, so nothing is appended after it.
      return "";
   }
   
   @Override
   public boolean visitCustomOperator(OperatorExpression condition, Criterion column, Criterion operand, ResourceMetadata columns, Operator operator, String operatorName, String operatorText) throws ReportException {
      // Only a column on the left is accepted. The whole condition is written back as text and
      // stored as the operand value, with its value type reset to UNKNOWN.
      if (condition.getLeftOperand() instanceof ColumnReference) {
         SchemaFactory.resolveColumn((ColumnReference)condition.getLeftOperand(), column, columns, operatorName);
         operand.setValueType(SchemaFactory.ValueType.UNKNOWN);
         String expressionText = ExpressionWriter.write(condition);
         if (expressionText == null) {
            return reportUnsupported("Formula columns are not allowed in the SELECT statement!");
         }
         else {
            operand.setValue(expressionText);
         }
         Condition c = new Condition(column.value, operand.value, operator, column.field);
         c.setOperatorText(operatorText);
         addCondition(c, column.field);
         return true;
      }
      else {
         return reportUnsupported("Only General columns are allowed to be used with custom operators!");
      }
   }
   
   private void addCondition(Condition condition, FieldInfo field) throws ReportException {
      // The conditions map is keyed by the lower-cased field name. The same condition also goes to
      // the formatter and to the WHERE clause of the builder.
      conditions.put(field.getName().toLowerCase(), condition);
      resultFormatter.addCondition(condition);
      queryBuilder.addWhereCondition(condition);
   }

   @Override
   public boolean visitCriteria(Expression criteria, ArrayList<Condition> clauses, boolean negated) throws ReportException {
      // Any WHERE clause on the Resources table is refused before the base visit runs.
      if (StringUtils.equalsIgnoreCase(tableName, "Resources")) {
         return reportUnsupported("Criteria not supported on the 'Resources' table!");
      }
      boolean success = super.visitCriteria(criteria, clauses, negated);
      // Once a client-side filter has been queued, this returns false even though the server-side
      // conditions were already added to the builder.
      if (success && clientFilterAdded) {
         return false;
      }
      if (!success) {
         // A top-level OR gets its own message; every other failure gets the generic one.
         if (criteria instanceof LogicalExpression && ((LogicalExpression)criteria).getOperator() == LogicalOperator.Or) {
            return reportUnsupported("Error: {0} are not supported server side. To process {0} on the client side, set the SupportEnhancedSql connection property to true.", "'OR logical operators in criteria'");
         }
         return reportUnsupported("Query specified is not supported server-side. To process the query on the client side, set the SupportEnhancedSql connection property to true.");
      }
      return true;
   }
   
   @Override
   protected boolean visitSubQuery(SubQuery subQuery, boolean negated) throws ReportException {
      // The subquery is queued for client-side processing first, then reported; without enhanced
      // SQL the report throws.
      clientFilters.add(new PendingFilter(subQuery, ClauseType.Where));
      return reportUnsupported("Error: {0} are not supported server side. To process {0} on the client side, set the SupportEnhancedSql connection property to true.", "'Nested subqueries in criteria'");
   }
   
   @Override
   public boolean visitComparison(Operator operator, Criterion column, Criterion operand, boolean negated) throws ReportException {
      // A CustomerId comparison adds no condition. Equality returns true and any other operator
      // returns false without throwing, even when enhanced SQL is off.
      if (StringUtils.equalsIgnoreCase(column.field.getName(), "CustomerId")) {
         return operator == Operator.EQUAL;
      }

      // ManagerId equality is kept for getManagerId instead of being sent in the WHERE clause;
      // other ManagerId operators fall through to the checks below.
      if (StringUtils.equalsIgnoreCase(column.field.getName(), "ManagerId") && operator == Operator.EQUAL) {
         managerId = operand.value;
         return true;
      }

      // A column without a true other:filterable attribute is refused in the WHERE clause.
      if (StringUtils.toBoolean(column.field.getAttribute("other:filterable"), false)) {
         if (SchemaFactory.supportsOperator(column.field.getAttribute("other:supportedoperators"), operator)) {
            if (operator == Operator.IN || operator == Operator.NOT_IN) {
               // IN and NOT IN take their values from the operand's value list. Example: values a
               // and O'Neil become ('a', 'O\'Neil').
               operand.value = formatInList(operand).toString();
            }

            // A single TIMESTAMP value with nanoseconds, as in 12:00:00.5, needs enhanced
            // SQL and then a client filter for the finer precision.
            if (column.getColumn().getSqlType() == Types.TIMESTAMP && operand.value != null && operand.values.isEmpty()) {
               boolean convertNanos = DateValue.parse(operand.value).getNanos() > 0;
               if (convertNanos && !enhancedSql) {
                  return reportUnsupported("The precision used is not supported server-side.");
               }
               convertNanos = convertNanos && enhancedSql;
               if (convertNanos) {
                  addClientFilter();
               }
               queryBuilder.setAdjustSmaller(convertNanos);
            }
            // The condition carries the negation flag from the caller.
            Condition c = new Condition(column.value, operand.value, operator, column.field, negated);

            // Segments.Period columns are filtered with the DURING operator.
            if (StringUtils.equalsIgnoreCase(column.field.getAttribute("other:internalname"), "Segments.Period")) {
               c.setOperatorText("DURING");
            }

            addCondition(c, column.field);

            // NOT IN and NOT EQUAL still send their server condition, but they also queue the
            // client-side filter.
            if (operator == Operator.NOT_IN || operator == Operator.NOT_EQUAL) {
               addClientFilter();
            }
            return true;
         }
         // Operators missing from the column's supported list are accepted here only for an IS or
         // IS NOT check that passes the exclusions in isUnsupportedNullCheck.
         if (isUnsupportedNullCheck(column.field, operator)) {
            addCondition(new Condition(column.value, operand.value, operator, column.field, negated), column.field);
            return true;
         }
         return reportUnsupported("Operator {0} is not supported server-side for the following column: {1}.", operator.toString(), column.field.getName());
      }
      return reportUnsupported("Column {0} not supported in the WHERE clause!", column.field.getName());
   }

   /**
    * The client-side filter is queued at most once per query. The flag it sets also makes
    * visitCriteria return false.
    */
   private void addClientFilter() {
      if (!clientFilterAdded) {
         clientFilters.add(new PendingFilter(FilterExpressions.CLIENT_FILTER, ClauseType.Where));
         clientFilterAdded = true;
      }
   }

   /**
    * Returns true only for IS or IS NOT on a field that passes the exclusions below; the caller
    * then sends the check as an ordinary condition.
    */
   private boolean isUnsupportedNullCheck(FieldInfo field, Operator operator) {
      if (operator != Operator.IS && operator != Operator.IS_NOT) {
         return false;
      }
      // The NULL check is not sent for the AdGroupCriterionResourceName column of the AdGroupCriterion table.
      if (StringUtils.equalsIgnoreCase(tableName, "AdGroupCriterion") && StringUtils.equalsIgnoreCase(field.getName(), "AdGroupCriterionResourceName")) {
         return false;
      }
      // BOOLEAN, DATE and TIMESTAMP columns are excluded.
      int jdbcType = field.getSqlType();
      if (jdbcType == Types.BOOLEAN || jdbcType == Types.DATE || jdbcType == Types.TIMESTAMP) {
         return false;
      }
      // VARCHAR columns with a value attribute are excluded too.
      if (jdbcType == Types.VARCHAR && !StringUtils.isEmpty(field.getAttribute("info:value"))) {
         return false;
      }
      return true;
   }
   
   /**
    * Needs the builder filled by translate; it renders the query text and the parameters clause
    * into one JSON query string.
    */
   public String buildRequestBody(String pageToken) throws ReportException {
      String requestQuery = queryBuilder.buildQuery();
      // parametersClause is appended as text; when unset, Java string concatenation adds "null".
      return buildQueryJson(requestQuery + parametersClause, pageToken);
   }

   /**
    * Returns the query request body, containing the query string and the pageToken if present.
    */
   public static String buildQueryJson(String requestQuery, String pageToken) throws ReportException {
      JsonWriter requestBody = new JsonWriter();
      requestBody.put("/json/query", requestQuery, JsonType.STRING);
      // A page token that is empty or starts with http is left out, so the body then holds only
      // the query.
      if (!StringUtils.isEmpty(pageToken) && !StringUtils.startsWith(pageToken, "http", true)) {
         // Add the pageToken if available
         requestBody.put("/json/page_token", pageToken, JsonType.STRING);
      }
      return requestBody.toString();
   }
   
   private StringBuilder formatInList(Criterion crit) {
      StringBuilder sb = new StringBuilder("(");
      for (String s : crit.values) {
         // Commas are added only after the opening parenthesis, so an empty value list gives ().
         if (sb.length() > 1) sb.append(", ");
         sb.append("'").append(escapeLiteral(s)).append("'");
      }
      sb.append(")");
      return sb;
   }

   private static String escapeLiteral(String value) {
      if (value == null) {
         return null;
      }
      // Backslashes are doubled before quotes are escaped, so the backslash added for each quote
      // is not doubled again. Example: O'Neil becomes O\'Neil.
      return value.replace("\\", "\\\\").replace("'", "\\'");
   }
   
   /**
    * Without enhanced SQL the message is thrown as a QueryException; with enhanced SQL the caller
    * just receives false.
    */
   private boolean reportUnsupported(String message, Object...args) throws ReportException {
      if (!enhancedSql) throw QueryException.create(message, args);
      return false;
   }

   public String getManagerId() {
      return managerId;
   }

   public GoogleAdsQueryBuilder getQueryBuilder() {
      return queryBuilder;
   }
}
