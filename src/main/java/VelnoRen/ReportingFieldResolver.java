/*
 * Decides whether a single-table query can be handled by an AdsSelectQuery and resolves its field
 * names. initialize must run first: it creates that select query and attaches a parameter handler
 * and a query builder, both derived from the resource configuration loaded for the source table.
 * checkQuery then screens the query. When the selected names repeat, it also translates an
 * all-columns copy and stores the resulting field descriptions in the session attributes.
 * resolveField binds certain special fields directly and lowers completion to Partial whenever a
 * field resolves.
 */
package VelnoRen;

public class ReportingFieldResolver extends FieldResolverBase {

	private ResourceConfig resourceConfig;
	
	@Override
	protected Completion checkQuery(Query query) {
		// only single-source queries on non-reserved tables are handled here
		if(query instanceof SelectQuery) {
			ItemList sources = ((SelectQuery) query).getSources();
			if(sources.size() == 1 && ((TableSource) sources.get(0)).isTable() && !TableNames.isReserved(((TableSource) sources.get(0)).getName())) {
				Completion completion = super.checkQuery(query);
				// selectQuery is set by initialize; when it is null, the base completion is
				// returned without verifying the formatter or storing a projection.
				if(selectQuery != null) {
					// record any error raised by the result formatter before storing the projection
					clearPendingError();
					storeGaqlProjection(query);
				}
				return completion;
			}
		}
		return new CompletionTracker(CompletionLevel.None);
	}
	
	/**
	 * A FormatterException from verify is kept in pendingError instead of propagating, so
	 * checkQuery still returns its completion.
	 */
	private void clearPendingError() {
		try {
			((AdsSelectQuery) selectQuery).getResultFormatter().verify();
		} catch (FormatterException e) {
			pendingError = ErrorMapper.toError(e, e.getCode());
		}
	}
	
	private void storeGaqlProjection(Query query) {
		// only run on queries with duplicate selected names
		if(((AdsSelectQuery) selectQuery).hasDuplicateSelectNames(query.getSelectItems())) {
			// translate a copy of the query selecting all columns to obtain the projected fields
			SelectQuery newQuery = (SelectQuery) query.clone();
			ItemList cols = new ItemList();
			cols.add(new AllColumns());
			newQuery.setSelectList(cols);
			// The all-columns copy is parsed again from its text form before translation; if
			// translation fails, nothing is stored.
			ParsedStatement parsedQuery = ParsedStatement.parse(newQuery.toString());
			ParsedStatement translatedQuery;
			try {
				translatedQuery = QueryTranslator.translate(parsedQuery, (ConnectionDetails) connection);
			} catch (Exception e) {
				return;
			}
			FieldInfo[] projection = buildProjectionArray(translatedQuery.getQuery().getSelectItems());
			// The projection is stored only when every field resolved; a null array leaves any
			// value already in the session attributes untouched.
			if(projection != null) {
				this.executionContext.getSession().getAttributes().put("STORED_GAQL_PROJECTION", projection);
			}
		}
	}
	
	/**
	 * Looks up each translated select item in the field catalog, keeping their order; any
	 * exception discards the whole array and returns null, and an empty list yields an empty
	 * array.
	 */
	private FieldInfo[] buildProjectionArray(ItemList<SelectItem> fieldList) {
		int fieldCount = fieldList.size();
		FieldInfo[] projections = new FieldInfo[fieldCount];
		try {
			for(int i=0; i<fieldCount; i++) {
				QueryValue queryValue = fieldList.get(i);
				projections[i] = fieldCatalog.getFieldInfo(queryValue);
			}
		} catch (Exception e) {
			return null;
		}
		
		return projections;
	}
	
	@Override
	public void initialize() {
		selectQuery  = new AdsSelectQuery(connection);
		SelectQuery query = (SelectQuery) queryHolder.getStatement().getQuery();
		TableSource table = query.getSource();
		try {
			// A ReportException while loading the resource or building the handler is swallowed.
			// resourceConfig then stays null, no formatter or builder is attached, and the
			// special-field checks that need the config are skipped.
			this.resourceConfig = SchemaFactory.loadResource(connection, null, null, table.getName(), true, false);
			ParameterHandler formatter = ParameterHandlerFactory.create(query, this.resourceConfig);
			((AdsSelectQuery) selectQuery).setResultFormatter(formatter);
			
			GoogleAdsQueryBuilder queryBuilder = new GoogleAdsQueryBuilder(this.resourceConfig, this.fieldCatalog, null);
			queryBuilder.setParameterHandler(formatter);
			((AdsSelectQuery)selectQuery).setQueryBuilder(queryBuilder);
		} catch (ReportException e) {}
	}
	
	@Override
	protected boolean canResolveValue(QueryValue selectItem) {
		try {
			// Any exception from the support check counts as not resolvable, and the order-by
			// check below follows the same rule.
			return this.selectQuery.supportsValue(selectItem);
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected boolean canResolveOrderBy(OrderByClause orderByClause, Scope scope) {
		try {
			return this.selectQuery.supportsOrderBy(orderByClause);
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected Object resolveField(ResolveContext context, TableSource table, String fieldName) throws ReportException {
		Object object;
		// Special fields get an Ultimate binding with index -1 instead of a lookup; any non-null
		// result, special or not, lowers completion to Partial.
		if (isSpecialField(fieldName))
			object = new FieldBinding(FieldBinding.Kind.Ultimate, -1);
		else
			object = super.resolveField(context, table, fieldName);
		
		if (object != null) {
			this.setCompletionLevel(CompletionLevel.Partial);
		}
		
		return object;
	}
	
	/**
	 * Matches Period, catalog fields whose internal name is listed in
	 * FieldConstants.internalNames, and a few resource-specific names: CustomerId on customer
	 * resources, the campaign and ad group fields on shopping_product, and the campaign id field
	 * on campaign_search_term_insight.
	 */
	private boolean isSpecialField(String fieldName) throws ReportException {
		if (StringUtils.textEquals(fieldName, "Period"))
			return true;
		if (this.fieldCatalog != null && this.fieldCatalog.hasField(fieldName) && StringUtils.containsValue(FieldConstants.internalNames, this.fieldCatalog.getField(fieldName).getProperty("other:internalname"), true))
			return true;
		if (this.resourceConfig != null && ResourceGroups.customerResources.contains(this.resourceConfig.getProperty("other:internalname")) && StringUtils.nameMatches(fieldName, "CustomerId"))
			return true;
		if (this.resourceConfig != null && StringUtils.textEquals(this.resourceConfig.getProperty("other:internalname"), "shopping_product") && (StringUtils.nameMatches(fieldName, "ShoppingProductCampaign") || StringUtils.nameMatches(fieldName, "ShoppingProductAdGroup")))
			return true;
		if (this.resourceConfig != null && StringUtils.textEquals(this.resourceConfig.getProperty("other:internalname"), "campaign_search_term_insight") && StringUtils.nameMatches(fieldName, "CampaignSearchTermInsightCampaignId"))
			return true;
		else
			return false;
	}

}
