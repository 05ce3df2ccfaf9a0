/*
 * Runs a SQL query against the Google Ads API as a paged report. prepare reads rows@next into
 * customer id, segment date and page token. prepareRequest then builds and translates the query,
 * and requestData points a POST at the customer's path, sending either a translated body or, for
 * native queries, the query text after loading its field metadata once. Rows pass through
 * processRow, which rewrites TIMESTAMP columns in the customer's time zone, and linked-customer
 * queries queue active child customers. A prohibited segment/metric error from a page fetch is
 * rethrown with column names in place of API field names.
 */
package VelnoRen;

import java.sql.Types;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleAdsSqlQuery extends AbstractPagedReport {
 
    /**
     * Filled by processColumn with TIMESTAMP column names and read by formatDateFields for each
     * row.
     */
    private Vector<String> dateFieldNames = new Vector<String>();
  
    /**
     * Set in requestData; processRow reads date values in this zone.
     */
    protected String timeZone;
    /**
     * Taken here from the first part of rows@next; requestData throws while it is empty.
     */
    protected String clientCustomerId;
 
    /**
     * Passed into the request body that configureProjection or setupJsonRequest builds.
     */
    private String pageToken = null;
    private String segmentDate = null;
 
    /**
     * True for linked-customer tables queried through SQL. It turns request paging off and
     * switches filterLinkedCustomers and processLinkedRow to their own handling.
     */
    private boolean isLinkedQuery = false;
  
    /**
     * Taken from the context in initialize. configureProjection reads its options, so initialize
     * must run before requestData.
     */
    private SqlStatement statement = null;
 
    @Override
    public void initialize(ReportContext context) throws ReportException {
        statement = (SqlStatement) context.get("statement");
        super.initialize(context);
    }
 
    @Override
    public void prepare() throws ReportException {
        super.prepare();
        // One TimezoneInformation per context store is created on the first prepare and reused
        // afterwards.
        if (SchemaFactory.getContextStore(this.context).get("TimezoneInformation") == null) {
            SchemaFactory.getContextStore(this.context).put("TimezoneInformation", new TimezoneInformation(
                    config));
        }
        applyRowsSettings();
    }
    
    private void applyRowsSettings() throws ReportException {
		// The "rows@next" value is split on "|" as customer id, then segment date, then page
		// token; missing trailing parts leave those fields null.
		String[] nextParts = StringUtils.split(this.parameters
				.get("rows@next"), "|");
		// When there is no continuation value, customer id, date and token keep whatever values
		// they already had.
		if (nextParts == null || nextParts.length == 0)
			return;
		this.clientCustomerId = nextParts[0];
		this.segmentDate = nextParts.length > 1 ? nextParts[1] : null;
		this.pageToken = nextParts.length > 2 ? nextParts[2] : null;
		((AdsRequest) this.request).setCustomerId(this.clientCustomerId);
		((AdsRequest) this.request).setSegmentDate(this.segmentDate);
	}
  
	/**
	 * Runs only when SupportEnhancedSQL is off. Non-table sources and joins are refused with a
	 * message that points at that property.
	 */
	private void checkUnsupportedSyntax() throws ReportException {
		if (QueryKinds.isNonTableQuery(this.query.getStatement().getTableSource()))
			throw QueryException
					.formatted(
							"Error: {0} are not supported server side. To process {0} on the client side, set the SupportEnhancedSql connection property to true.",
							new Object[] { "'Non-table queries'" });
		if (this.query.getStatement().getFromClause().hasJoins())
			throw QueryException
					.formatted(
							"Error: {0} are not supported server side. To process {0} on the client side, set the SupportEnhancedSql connection property to true.",
							new Object[] { "JOINs" });
	}
  
    @Override
    public void prepareRequest() throws ReportException {
        // prepare runs before buildQuery, which relies on the customer id and segment date it
        // fills in.
        prepare();
        buildQuery();
        // Translation is skipped for local queries, which requestData answers with an
        // EmptyResultHandler, and for native queries.
        if (selectQuery != null && !QueryUtils.isLocalQuery(this.query) && !SchemaFactory.isNativeQuery(this.context)) {
            selectQuery.translate();
            // the links are kept by their status and client, selected or not: the view's default fields come too
            if (QueryUtils.isLinkedCustomerTable(this.tableName))
                ((AdsSelectQuery) selectQuery).getQueryBuilder().setIncludeDefaultFields(true);
        }
        requestData();
    }

    @Override
    public void configureField(FieldInfo field) throws ReportException {
        processColumn(field);
    }

    @Override
    public void buildQuery() throws ReportException {
 
        // Without the property, enhanced SQL counts as off.
        if (!StringUtils
                .toBoolean(
                        config
                        .get("SupportEnhancedSQL"), false)) {
            checkUnsupportedSyntax();
        }
        super.buildQuery();
 
        // A local query needs no time zone, formatter or parameters clause, because requestData
        // never sends it.
        if (QueryUtils.isLocalQuery(this.query)) {
            return;
        }
 
        ((AdsSelectQuery) selectQuery).setTimeZone(QueryUtils
                .resolveTimeZone(this.context, this.parameters,
                        this.clientCustomerId));
        ((AdsSelectQuery) selectQuery).setSegmentDate((this.segmentDate));
 
        ParameterHandler resultFormatter = ParameterHandlerFactory
                .create((SelectStatement) this.query
                .getStatement(), SchemaFactory.getColumns(this.config,
                                this.tableName, true));
        ((AdsSelectQuery) selectQuery).setResultFormatter(resultFormatter);
  
        String queryString = this.query.getSql(); String parametersClause = "";
        // The suffix starts at the space before the word PARAMETERS, in any case,
        // e.g. "SELECT x FROM t PARAMETERS a=1" gives " PARAMETERS a=1"; quoted values, blanked
        // out in their places, hold none.
        String unquoted = Pattern.compile("'[^']*'|\"[^\"]*\"").matcher(queryString).replaceAll(m -> "_".repeat(m.group().length()));
        // The index is taken from the blanked copy, which has the same length as the original, so
        // it can cut the original text. For example, WHERE n='x PARAMETERS y' PARAMETERS c=1 gives
        // " PARAMETERS c=1", since the quoted word is blanked. The uppercased copy matches the
        // word in any case.
        if (StringUtils
                .contains(unquoted, " PARAMETERS ", true))
            parametersClause = queryString.substring(unquoted
                    .toUpperCase().indexOf(" PARAMETERS "));
        ((AdsSelectQuery) selectQuery).setParametersClause(parametersClause);
    }
   
	@Override
	public void fetchPage() throws ReportException {
		// Only a ReportException from the parent fetch goes to handleQueryError.
		try {
			super.fetchPage();
		} catch (ReportException e) {
			handleQueryError(e);
		}
	}
 
    @Override
    public void requestData() throws ReportException {
 
        // The method is set before any branch, so setupJsonRequest can copy it into opSettings.
        this.method = "post";
  
        // For a local query, pending is set false and the method returns before any URL or body is
        // built.
        if (selectQuery != null && QueryUtils.isLocalQuery(this.query)) {
 
            this.context.execute(new EmptyResultHandler(), this.parameters, this);
            this.pending = false;
            return;
        }
 
        if (StringUtils.isEmpty(this.clientCustomerId)) {
            throw QueryException.missingSetting(
                    "ClientCustomerId must be set as a connection property or specified in the WHERE clause of the query (e.g. WHERE CustomerId='1234567890') to request data from Google Ads.");
        }
  
        // Linked-customer tables turn paging off on the request; native GAQL on them is sent as it is.
        this.isLinkedQuery = QueryUtils.isLinkedCustomerTable(this.tableName) && !SchemaFactory.isNativeQuery(this.context);
 
        ((AdsRequest) this.request).setPagingEnabled((!this.isLinkedQuery));
 
        this.timeZone = QueryUtils.resolveTimeZone(this.context, this.parameters,
                    clientCustomerId);
        this.requestUrl = (this.baseUrl + QueryUtils.getCustomerPath(this.clientCustomerId));
  
        if (SchemaFactory.isNativeQuery(this.context)) {
            setupJsonRequest();
        } else {
            configureProjection();
        }
    }
   
	private void configureProjection() throws ReportException {
		// KeywordThemeConstant needs its resource name among the builder's segment fields, or the
		// query is refused before it is sent.
		if (StringUtils.equalsIgnoreCase("KeywordThemeConstant",
				this.tableName)) {
			if (!((AdsSelectQuery) selectQuery).getQueryBuilder().getSegmentFields()
					.containsKey("keyword_theme_constant.resource_name"))
				throw QueryException.withArgs(
						"{0} is required to be specified when querying {1}.",
						"KeywordThemeConstantResourceName",
						"KeywordThemeConstant");
		}
		// A STORED_GAQL_PROJECTION option replaces the builder's fields with the FieldInfo array
		// stored under it.
		PropertyMap options = this.statement.getOptions().getProperties();
		if (options != null
				&& options
						.containsKey("STORED_GAQL_PROJECTION")) {
			FieldInfo[] selectColumns = (FieldInfo[]) options
					.get("STORED_GAQL_PROJECTION");
			((AdsSelectQuery) selectQuery).getQueryBuilder().setExplicitFields(
					selectColumns);
		}
 
		// processColumn puts this path in front of each column's element name.
		this.resultPath = this.context
				.getProperty("repeatelementxpath");
 
		// A manager id found by the query builder is sent as the ManagerId parameter;
		// filterLinkedCustomers may also fill it when it is empty.
		if (!StringUtils.isEmpty(((AdsSelectQuery) selectQuery)
				.getManagerId())) {

			this.parameters.set("ManagerId",
					((AdsSelectQuery) selectQuery).getManagerId());
		}
		// buildRequestBody receives the page token taken from rows@next.
		this.opSettings
				.setPostData(((AdsSelectQuery) selectQuery).buildRequestBody(this.pageToken));
	}
	
	/**
	 * Native queries read rows from /json/results/ and post the query text, together with the page
	 * token, as JSON.
	 */
	private void setupJsonRequest() throws ReportException {
		this.opSettings.setRequestType(this.method);
		this.resultPath = "/json/results/";
		this.opSettings.addRepeatElementXpath(resultPath);
		this.context.put("OpSettings", this.opSettings);
	
		NativeQuery nativeQuery = (NativeQuery) this.context
				.get("query");
  
		Object metadataProcessed = SchemaFactory.getSessionValue(
				SchemaFactory.getSessionStore(this.context), "METADATA");
		// Field metadata is loaded once for each native query, not again for its next pages; the
		// METADATA session value holds the text of the last one loaded.
		if (!nativeQuery.getText().equals(metadataProcessed)) {
			NativeQuery paramReq = NativeQuery.create(nativeQuery.getText(),
					new ParseOptions(true));
			loadNativeQueryFields(paramReq);
		}
		// Set after the metadata lookup, which used opSettings for its own body, so the query body
		// replaces that one.
		this.opSettings
				.setPostData(AdsSelectQuery.buildQueryJson(nativeQuery.getText(),
						this.pageToken));
	}
  
	/**
	 * Asks googleAdsFields:search for the name, data type and category of each result column, then
	 * emits one schema row per returned field.
	 */
	private void loadNativeQueryFields(NativeQuery nativeQuery)
			throws ReportException {
		StringBuilder sb = new StringBuilder();
		ResultMetaData resultMetaData = nativeQuery.getResultMetaData();
		if (resultMetaData == null)
			throw QueryException
					.of("Error retrieving metadata for the specified native query!");
		for (ColumnInfo column : resultMetaData.getColumns()) {
			if (sb.length() > 0)
				sb.append(",");
			String tableName = null;
			if (column.getTable() != null)
				tableName = column.getTableName();
			// A column with a table name is qualified, so table campaign and column id give
			// campaign.id. Each name is wrapped in escaped quotes because it sits inside a JSON
			// string, and two columns give \"campaign.id\",\"metrics.clicks\".
			String columnName = (StringUtils.isEmpty(tableName) ? ""
					: new StringBuilder().append(tableName).append(".")
							.toString())
					+ column.getName();
			sb.append("\\\"").append(columnName).append("\\\"");
		}
 
		this.opSettings.setUrl(this.baseUrl + "googleAdsFields:search");
		// The {projection} placeholder is replaced with the comma-joined list built above.
		String customFieldsQuery = "{\"query\": \"SELECT name, data_type, category WHERE name IN ({projection})\"}";
		this.opSettings
				.setPostData(StringUtils.replace(customFieldsQuery,
						"{projection}", sb.toString()));
 
		ReportRow[] customFieldsReports = this.context.executeRequest(
				new AdsRequest(), this.parameters);
 
		// A lookup that returns no rows at all counts as a metadata failure.
		if (customFieldsReports.length == 0)
			throw QueryException
					.of("Error retrieving metadata for the specified native query!");
		for (ReportRow resultRow : customFieldsReports) {
 
			String columnType = resultRow.get("dataType");
			String columnId = resultRow.get("name");
			// Fields with no name, and fields typed MESSAGE, get no schema row.
			if (StringUtils.isEmpty(columnId)
					|| StringUtils.equalsIgnoreCase("MESSAGE", columnType))
				continue;
			// Underscores are dropped, so metrics.cost_micros becomes metrics.costmicros.
			String columnName = StringUtils.replace(columnId,
						"_", "");
			// Each emitted row carries @isschema true, the table name, data type and column name,
			// and IsKey false.
			this.context.setColumn("@isschema",
						"true");
			this.context.setColumn("TableName",
					this.tableName);
			this.context.setColumn("DataTypeName",
						columnType);
			this.context.setColumn("ColumnName",
					columnName);
			this.context.setColumn("IsKey", "false");
			this.context.emitRow();
		}
		// The text is stored only after every row is emitted, so a lookup that fails part way is
		// tried again on the next call.
		SchemaFactory.setSessionValue(SchemaFactory.getSessionStore(this.context),
				"METADATA", nativeQuery.getText());
	}
 
    @Override
    public void processColumn(FieldInfo field) throws ReportException {
        // A column gets an element path only when it is not a pseudo column, has a select name and
        // is not a mirror. The path is resultPath followed by the select name as converted by
        // toPathSegment.
        if (!StringUtils.toBoolean(
                field.getProperty("isPseudoColumn"), false)
                && !StringUtils
                        .isEmpty(field.getProperty("OTHER:SELECTNAME"))
                && !StringUtils
                        .toBoolean(field.getProperty("other:mirror"), false)) {
 
            this.opSettings.addElementName(field.getName(),
                    this.resultPath + toPathSegment(field.getProperty("OTHER:SELECTNAME")));
        }
  
        // TIMESTAMP columns are recorded whether or not they got an element path.
        if (field.getDataType() == Types.TIMESTAMP) {
            this.dateFieldNames.add(field.getName());
        }
    }
 
    /**
     * Empty values are left as they are. Other values are parsed in timezoneLabel and rewritten
     * with an offset; six fraction digits appear only when the parsed value has nanoseconds.
     */
    public void formatDateFields(String timezoneLabel, ReportRow reportRow)
            throws ReportException {
        for (String dateColumnName : this.dateFieldNames) {
            String columnValue = reportRow.get(dateColumnName);
 
            if (StringUtils.isEmpty(columnValue))
                continue;
  
            DateValue gadsDate = DateValue.parse(columnValue, timezoneLabel);
 
            reportRow.set(dateColumnName,
                    gadsDate.format(gadsDate.getNanos() > 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSSSSS Z" : "yyyy-MM-dd'T'HH:mm:ss Z"));
        }
    }
 
    @Override
    public void processRow(ReportRow reportRow) throws ReportException {
        // Dates without an offset are read in the customer's time zone.
        formatDateFields(this.timeZone, reportRow);
        // Dates are rewritten before the parent handles the row, so it sees the new text.
        super.processRow(reportRow);
    }
  
    @Override
    public void filterLinkedCustomers(ReportRow resultRow)
            throws ReportException {
  
        if (!this.isLinkedQuery) {
            super.filterLinkedCustomers(resultRow);
        } else {
 
            boolean isActive = StringUtils
                    .equalsIgnoreCase(
                            resultRow
                            .get("customerclientlinkstatus"),
                            "Active");
  
            // Only active links with a client resource set are handled. The child id is the second
            // /-separated part of that resource, so p/456 gives 456.
            if (!StringUtils.isEmpty(resultRow
                    .get("customerclientlinkclientcustomer")) && isActive) {
                String childCustomerId = StringUtils.split(
                        resultRow
                                .get("customerclientlinkclientcustomer"),
                        "/")[1];
                resultRow.set("CustomerId", childCustomerId);
 
                // Recursion is on by default. A child is queued once per session: a child already
                // in LINKEDCUSTOMERIDS, or any child while that set is missing, marks the row
                // shouldSkip instead.
                if (StringUtils
                        .toBoolean(
                                this.config
                                .get("RecurseChildren"), true)) {
  
                    HashSet<String> linkedCustomerIds = (HashSet<String>) SchemaFactory
                            .getSessionValue(SchemaFactory.getSessionStore(this.context),
                                    "LINKEDCUSTOMERIDS");
                    if (linkedCustomerIds != null
                                && !linkedCustomerIds.contains(childCustomerId)) {
 
                        this.linkedCustomers.enqueue(childCustomerId);
                        // a child is asked through the manager it was reached from
                        if (StringUtils.isEmpty(this.parameters.get("ManagerId")))
                            this.parameters.set("ManagerId", this.clientCustomerId);
  
                        linkedCustomerIds.add(childCustomerId);
                    } else {
                        resultRow.set("shouldSkip", "true");
                    }
                }
            }
        }
    }
 
    @Override
    public void processLinkedRow(ReportRow reportRow)
                throws ReportException {
  
        // Runs on both paths, so the parent also sees the default customer id.
        setDefaultCustomerId(reportRow);
 
        if (!this.isLinkedQuery) {
            super.processLinkedRow(reportRow);
        } else {
 
            // A linked row is emitted only when it is active and filterLinkedCustomers did not
            // mark it shouldSkip.
            if (StringUtils
                    .toBoolean(
                            reportRow
                            .get("shouldSkip"),
                            false)
                        || !StringUtils.equalsIgnoreCase(reportRow.get("customerclientlinkstatus"), "Active")) {
                return;
            }
  
        	if (!StringUtils.isEmpty(reportRow
					.get("customerclientlinkresourcename"))) {
				// The linked manager id is the second /-separated part of the link's resource
				// name.
				String linkedManagerId = StringUtils.split(
						reportRow
								.get("customerclientlinkresourcename"), "/")[1];
 
				if (!StringUtils.isEmpty(linkedManagerId)) {
					reportRow.set("LinkedManagerId",
							linkedManagerId);
				}
			}
 
            this.context.emitRow();
        }
    }
 
	/**
	 * Fills an empty CustomerId with the connection's customer id only when the query selects the
	 * customer id.
	 */
	public void setDefaultCustomerId(ReportRow reportData) throws ReportException {
		if (selectQuery != null
				&& ((AdsSelectQuery) selectQuery).isCustomerIdSelected()) {
			if (StringUtils.isEmpty(reportData.get("CustomerId")))
				reportData.set("CustomerId", this.clientCustomerId);
		}
	}
 
    /**
     * Only messages containing that error code are reworded; every other error is rethrown as it
     * is.
     */
    private void handleQueryError(ReportException e) throws ReportException {
        String errMessage = StringUtils.getMessage(e);
        if (StringUtils.contains(errMessage,
                "PROHIBITED_SEGMENT_WITH_METRIC_IN_SELECT_OR_WHERE_CLAUSE",
                true)) {
            handleProhibitedMetric(e, errMessage);
        } else {
            throw e;
        }
    }
 
    // Rethrows the error with the affected segments and metrics named by their column names,
    // or rethrows it unchanged when not every reported segment can be resolved.
    private void handleProhibitedMetric(ReportException e, String errMessage)
            throws ReportException {
        // Each match is one quoted segment followed by its metric list. 'segments.device'
        // (unsupported metrics: 'metrics.a', 'metrics.b') gives segments.device and the text
        // 'metrics.a', 'metrics.b'.
        String regex = "'([^']+)'\\s*\\(unsupported metrics:\\s*([^)]+)\\)";
	 
		FieldInfo[] fieldInfos = SchemaFactory.getFieldInfos(
				this.config, this.tableName);
	 
		// The number of quoted segments in the message must equal the number of matches, or the
		// original error is rethrown, so a partly parsed message is never reworded.
		int totalSegment = countOccurrences(errMessage, "'segments.");
		StringBuilder finalSb = new StringBuilder();
		int totalProhibitedMetricSegment = 0;
	 
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(errMessage);
		while (matcher.find()) {
		  String segmentName = matcher.group(1);
		  String unsupportedMetricsSet = matcher.group(2);
		  HashSet<String> unsuppMetricsList = new HashSet<String>();
		  for (String unsuppMetric : StringUtils.split(
					unsupportedMetricsSet, ", ")) {
				// Each metric has its surrounding quotes stripped; the API names it in full ("metrics.y").
				unsuppMetricsList.add(unsuppMetric.substring(1, unsuppMetric
													.length() - 1));
			}
		  // Each segment's text ends with "; ", and the last separator becomes a period below.
		  finalSb.append(buildUnsupportedMetricsMessage(e,
						fieldInfos, segmentName, unsuppMetricsList)).append(
						"; ");
			totalProhibitedMetricSegment++;
		}
	 
		if (totalProhibitedMetricSegment != totalSegment)
			throw e;
	 
		// For example, "A; B; " becomes "A; B.".
		if (finalSb.length() >= 2) {
			finalSb.setLength(finalSb.length() - 2);
			finalSb.append(".");
		}
	 
		throw QueryException
				.wrap(
						e,
						"[PROHIBITED_SEGMENT_WITH_METRIC_IN_SELECT_OR_WHERE_CLAUSE] Cannot select the following segments because at least one unsupported metric is found in SELECT or WHERE clause: {0}",
						finalSb.toString());
	}
	
	/**
	 * Walks the table's fields once. Select names that are in the metric set are removed from it
	 * and collected; the first select name equal to the segment, ignoring case, becomes the
	 * segment column. The result reads Segment(S) - Unsupported Metrics(A, B). The set passed in
	 * is emptied as metrics are found.
	 */
	private StringBuilder buildUnsupportedMetricsMessage(ReportException e,
			FieldInfo[] fieldInfos, String segmentName,
			HashSet<String> unsuppMetricsList) throws ReportException {
		StringBuilder segmentSb = new StringBuilder();
		segmentSb.append("Segment(");
		StringBuilder metricsStringBuilder = new StringBuilder();
		metricsStringBuilder.append("Unsupported Metrics(");
		boolean firstFound = true;
		boolean hasSegment = false;
		for (FieldInfo fieldInfo : fieldInfos) {
			String selectedName = fieldInfo.getProperty("OTHER:SELECTNAME");
			if (unsuppMetricsList.contains(selectedName)) {
				unsuppMetricsList.remove(selectedName);
				if (firstFound) {
					firstFound = false;
					metricsStringBuilder.append(fieldInfo.getName());
				} else {
					metricsStringBuilder.append(", ").append(fieldInfo.getName());
				}
			} else if (!hasSegment
					&& StringUtils.equalsIgnoreCase(selectedName,
							segmentName)) {
				hasSegment = true;
				segmentSb.append(fieldInfo.getName()).append(")");
			}
		}
	 
		// A segment with no column, or any metric left unmatched, brings back the original error.
		if (!hasSegment || unsuppMetricsList.size() > 0) {
			throw e;
		}
	 
		return segmentSb.append(" - ").append(metricsStringBuilder)
				.append(")");
	}
	  
 
    /**
     * Counts matches that do not overlap, because each search resumes after the last match, so
     * "aa" in "aaaa" counts 2 and "aaa" counts 1.
     */
    private static int countOccurrences(String text, String search) {
        int occurrences = 0;
        int fromIndex = 0;
        while ((fromIndex = text.indexOf(search, fromIndex)) != -1) {
            occurrences++; fromIndex += search.length();
        }
        return occurrences;
    }
}
