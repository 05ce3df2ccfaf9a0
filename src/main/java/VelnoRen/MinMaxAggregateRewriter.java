/*
 * Rewrites a select query into an outer MIN or MAX over a sorted, one-row copy of itself when
 * every select item is MIN or MAX of one column on one plain table. isMinMaxCandidate screens each
 * select item and records the unresolved calls in a list held by the instance. rewriteQuery walks
 * that list to build the new select lists, so the screening must run first on the same instance.
 * buildSection checks the completion level before handing off to the base builder.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.List;

class MinMaxAggregateRewriter extends AggregateRewriter {

	private static String MIN_NAME = "MIN";
	private static String MAX_NAME = "MAX";
	
	/**
	 * Filled by isMinMaxCandidate with calls whose function is not yet resolved; rewriteQuery
	 * builds the inner select list only from these entries.
	 */
	private List<FunctionCall> minMaxCandidates = new ArrayList<FunctionCall>();
	
	public MinMaxAggregateRewriter(QueryAssembler assembler, Scope scope) {
		super(assembler, scope);
	}
	
	/**
	 * Returns true for a MIN or MAX call with exactly one argument that is a column reference,
	 * even if that call is already resolved, but only unresolved calls are recorded. Any other
	 * function, or an item whose function cannot be found, gives false.
	 */
	private boolean isMinMaxCandidate(QueryValue selectItem) throws Exception {
		FunctionInfo fn = this.findFunction(selectItem);
		if (fn == null)
			return false;
		if (NameUtils.namesEqual(fn.getName(), MIN_NAME) || NameUtils.namesEqual(fn.getName(), MAX_NAME)) {
			ItemList args = ((FunctionCall) selectItem).getArguments();
			if (args != null && args.size() == 1 && args.get(0) instanceof ColumnReference) {
				if (!isResolved(fn)) { 
					this.minMaxCandidates.add((FunctionCall) selectItem);
				}
				return true;
			}
		}
		return false;
	}

	// Turns a single-source query selecting only MIN/MAX of one column into an outer
	// aggregate over a copy of the query ordered by that column and limited to one row
	@Override
	protected Query rewriteQuery(QueryAssembler assembler) throws Exception {
		Query aQuery = assembler.getQuerySection().getStatement().getQuery();
		if (!(aQuery instanceof SelectQuery))
			return null;
		
		// The rewrite installs its own ordering and a limit of one, and one row only stands for
		// the whole table when nothing is grouped, so grouping, ordering or an existing limit each
		// leave the query unrewritten.
		if (aQuery.getGroupBy() != null && aQuery.getGroupBy().size() > 0) {
			return null;
		}
			
		if (aQuery.getOrderBy() != null && aQuery.getOrderBy().size() > 0) {
			return null;
		}

		SelectQuery query = (SelectQuery) aQuery;
		if (query.getLimit() != null) {
			return null;
		}
			
		ItemList sources = query.getSources();
		// Exactly one source is required, and the check below further requires a plain table
		// rather than a join, subquery, function or union.
		if (sources == null || sources.size() != 1) {
			return null;
		}
			
		TableSource source = aQuery.getSource();
		
		if (source.isJoin() || source.isSubquery() || source.isFunction() || source.isUnion()) {
			return null;
		} else {
			// A single select item that is not a candidate, such as a plain column or COUNT,
			// abandons the rewrite.
			for (SelectItem selectItem : aQuery.getSelectItems()) {
				if (!this.isMinMaxCandidate(selectItem))
					return null;
			}
			
			ColumnReference previousAnchorColumn = null;
			FunctionCall previousAggregate = null;
			
			ItemList newSelectList = null;
			
			for (FunctionCall minAggregate : this.minMaxCandidates) {
				ItemList args = minAggregate.getArguments();
				if (args == null || args.size() > 1) {
					return null;
				}
				
				QueryValue arg = (QueryValue) args.get(0);
				if (!(arg instanceof ColumnReference)) {
					return null;
				}
				
				ColumnReference anchorColumn = (ColumnReference) arg;
				// The first candidate fixes the anchor column and the function name. A later
				// candidate naming another column, or mixing MIN with MAX, aborts the rewrite,
				// since one sort order serves only one column and one direction. Example:
				// MIN(price), MIN(price) passes, while MIN(price), MAX(price) returns null.
				if (previousAnchorColumn == null) {
					previousAnchorColumn = anchorColumn;
					previousAggregate = minAggregate;
				} else {
					if (!NameUtils.namesEqual(previousAnchorColumn.getColumnName(), anchorColumn.getColumnName()) || !NameUtils.namesEqual(previousAggregate.getName(), minAggregate.getName())) {
						return null;
					}
				}
				
				// Each candidate becomes a bare reference to the anchor column on a cloned source
				// and keeps the aggregate's alias, which the outer query later uses to refer to
				// it.
				ColumnReference newAnchorColumn = new ColumnReference(source.clone(), anchorColumn.getColumnName(), minAggregate.getAlias());
				if (newSelectList == null)
					newSelectList = new ItemList<>();
				newSelectList.add(newAnchorColumn);
			}
			
			// No anchor remains when every candidate was already resolved, so there is nothing to
			// rewrite.
			if (previousAnchorColumn == null)
				return null;
			
			// Only the first candidate's name is tested, and the loop above has proven it equal to
			// every other candidate's name.
			boolean isMin = NameUtils.namesEqual(previousAggregate.getName(), MIN_NAME); 
			
			SelectQuery minOrderBySubSelect = (SelectQuery) aQuery.clone();
			minOrderBySubSelect.setSelectList(newSelectList);
			
			ColumnReference orderByAnchorColumn = new ColumnReference(source.clone(), previousAnchorColumn.getColumnName());
			// MIN sorts ascending and MAX descending, so the single row kept by the limit of one
			// holds the extreme value.
			OrderByClause orderByItem = new OrderByClause(orderByAnchorColumn, isMin ? SortDirection.Asc : SortDirection.Desc, true, false);
			ItemList orderBy = new ItemList<>();
			orderBy.add(orderByItem);
			minOrderBySubSelect.setOrderBy(orderBy);
			minOrderBySubSelect.setLimit(new Literal(LiteralType.NUMBER, "1"));
			
			ItemList outerSelectList = new ItemList<>();
			
			// Each outer item reapplies the same aggregate to the inner alias; over the single
			// inner row this yields that row's value under the original function.
			for (SelectItem minValueColumn : (ItemList<SelectItem>) newSelectList) {
				ItemList outerArgs = new ItemList<>();
				outerArgs.add(new ColumnReference(minValueColumn.getAlias()));
				
				FunctionCall minAggregate = new FunctionCall(isMin ? MIN_NAME : MAX_NAME, outerArgs);
				outerSelectList.add(minAggregate);
			}
			
			// The derived table reuses the original source alias, and the outer query carries over
			// the original query options.
			TableSource outerSelect = TableSource.fromQuery(minOrderBySubSelect).withAlias(source.getAlias()).build();
			
			SelectQuery outerQuery = new SelectQuery(aQuery.getOptions());
			outerQuery.setSource(outerSelect);
			outerQuery.setSelectList(outerSelectList);
			
			return outerQuery;
		}
	}
	
	@Override
	protected SectionResult buildSection(SectionBuilder sectionBuilder,
			QueryAssembler assembler, boolean forceBuild) throws Exception {
		QuerySection querySection = assembler.getQuerySection();
		Completion completionTracker = sectionBuilder.getCompletion(assembler);
		// Partial completion is revalidated through a fresh section state before building; None
		// produces no section, and any other level builds directly.
		switch (completionTracker.getLevel()) {
			case Partial:
				SectionCallback cb = CallbackFactory.forAssembler(assembler);
				QuerySectionState qs = new QuerySectionState(querySection.getStatement(), sectionBuilder.getSession(), sectionBuilder.getSettings(), cb);
				qs.applyCompletion(completionTracker, false);
				cb.setCompletion(completionTracker, qs.getResult());
				if (!qs.validate(false)) {
					return null;
				}
				break;
			case None:
				return null;
			default:
				break;
		}
		
		return super.buildSection(sectionBuilder, assembler, forceBuild);
	}

}
