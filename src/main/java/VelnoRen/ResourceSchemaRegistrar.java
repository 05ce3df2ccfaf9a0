/*
 * Saves one record for each Google Ads API resource in a fixed table, for use by the report
 * framework. execute calls initialize, reads a ConnectionDetails object from the record's
 * "connection" entry to get the schema and catalog names, sets the output schema and starts the
 * output. It then walks the hard-coded table. For each entry, registerSchema overwrites seven
 * named fields on the shared record and saves it, so that one record serves as a reusable row
 * buffer. The schema and catalog names are read once from the connection and passed to every
 * entry, and output.start always runs before the first save.
 */
package VelnoRen;

/**
 * Registers the Google Ads resource reports together with their base schema and catalog
 */
public class ResourceSchemaRegistrar extends BaseReportTask implements ReportTask
{
	/**
	 * Execute this Report
	 */
	@Override
	public void execute(ReportContext context) throws ReportException
	{
		// This runs before any field access. The record, output and settings are inherited fields,
		// and this method reads them only after initialize has received the context. A field read
		// moved above this call would see whatever state the fields held before initialization.
		initialize(context);

		// The "connection" entry must hold a ConnectionDetails instance. Any other type throws
		// ClassCastException here. If the lookup yields null, the getSchema call on the next line
		// throws NullPointerException. Either way, the failure happens before the output is
		// started and before any entry is saved.
		ConnectionDetails connection = (ConnectionDetails) record.get("connection");
		// Both names are read once per run and reused for every entry, so every saved record
		// carries the same base schema and base catalog. Neither value is checked, so a null is
		// passed on unchanged to every registerSchema call.
		String schemaName = connection.getSchema();
		String catalogName = connection.getCatalog();
		// The schema is assigned before start is called. The factory receives the whole record and
		// the task settings, and the meaning of the boolean flag is decided inside SchemaFactory,
		// not in this class.
		output.setSchema(SchemaFactory.create(record, settings, true));

		// The output is started only after its schema is in place and before any entry is saved,
		// so every registerSchema call happens with the output already running.
		output.start();

		// Argument order matters here. registerSchemas and registerSchema both take the catalog
		// name first and the schema name second, which is the reverse of the order they are read
		// above. Swapping them would silently exchange the BaseSchemaName and BaseCatalogName
		// values on every saved record.
		registerSchemas(catalogName, schemaName);
	}

	/**
	 * Registers every known resource report
	 */
	private void registerSchemas(String catalogName, String schemaName) throws ReportException
	{
		// Each call passes, in order, the report name, the resource name, a comma-separated list
		// of attribute resources, a comma-separated list of segmenting resources and a one-line
		// description. For example, this entry stores ReportName AccessibleBiddingStrategy,
		// ResourceName accessible_bidding_strategy, AttributeResources customer and an empty
		// SegmentingResources string. The lists are written alphabetically with no spaces, and
		// registerSchema stores each one as a single string exactly as given.
		registerSchema(catalogName, schemaName, "AccessibleBiddingStrategy", "accessible_bidding_strategy", "customer", "", "Represents a view of BiddingStrategies owned by and shared with the customer.");
		// Two attribute resources are given here, billing_setup and customer, joined by a bare
		// comma. The budget proposal entry on the next line uses the same pair.
		registerSchema(catalogName, schemaName, "AccountBudget", "account_budget", "billing_setup,customer", "", "An account-level budget. It contains information about the budget itself,");
		registerSchema(catalogName, schemaName, "AccountBudgetProposal", "account_budget_proposal", "billing_setup,customer", "", "An account-level budget proposal.");
		registerSchema(catalogName, schemaName, "AccountLink", "account_link", "customer", "", "Represents the data sharing connection between a Google Ads account and");
		registerSchema(catalogName, schemaName, "Ad", "ad", "customer", "", "An ad.");
		// AdGroup lists four attribute resources, including both accessible_bidding_strategy and
		// bidding_strategy. The same pairing recurs for Campaign, AgeRangeView, KeywordView and
		// ParentalStatusView.
		registerSchema(catalogName, schemaName, "AdGroup", "ad_group", "accessible_bidding_strategy,bidding_strategy,campaign,customer", "", "An ad group.");
		// Each resource name is the report name split before every capital letter, lower-cased and
		// joined with underscores. For example, AdGroupAd becomes ad_group_ad and
		// AiMaxSearchTermAdCombinationView becomes ai_max_search_term_ad_combination_view.
		registerSchema(catalogName, schemaName, "AdGroupAd", "ad_group_ad", "ad_group,campaign,customer", "", "An ad group ad.");
		registerSchema(catalogName, schemaName, "AdGroupAdAssetCombinationView", "ad_group_ad_asset_combination_view", "ad_group,ad_group_ad,campaign,customer", "", "A view on the usage of ad group ad asset combination.");
		registerSchema(catalogName, schemaName, "AdGroupAdAssetView", "ad_group_ad_asset_view", "ad_group,ad_group_ad,asset,campaign,customer", "", "Represents a link between an AdGroupAd and an Asset.");
		registerSchema(catalogName, schemaName, "AdGroupAdLabel", "ad_group_ad_label", "ad_group,ad_group_ad,campaign,customer,label", "", "A relationship between an ad group ad and a label.");
		// This is the first entry with a non-empty segmenting list. Here ad_group and campaign go
		// in SegmentingResources, while asset and customer go in AttributeResources. CampaignAsset
		// and CustomerAsset further down use exactly the same split.
		registerSchema(catalogName, schemaName, "AdGroupAsset", "ad_group_asset", "asset,customer", "ad_group,campaign", "A link between an ad group and an asset.");
		registerSchema(catalogName, schemaName, "AdGroupAssetSet", "ad_group_asset_set", "ad_group,asset_set,campaign,customer", "", "AdGroupAssetSet is the linkage between an ad group and an asset set.");
		// The segmenting resources here are bidding_strategy and user_list. CampaignAudienceView
		// below uses the same segmenting pair, but with campaign and campaign_criterion as
		// attribute resources in place of the ad group ones.
		registerSchema(catalogName, schemaName, "AdGroupAudienceView", "ad_group_audience_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy,user_list", "An ad group audience view.");
		registerSchema(catalogName, schemaName, "AdGroupBidModifier", "ad_group_bid_modifier", "ad_group,campaign,customer", "", "Represents an ad group bid modifier.");
		// This string holds nine attribute resources. registerSchema does no splitting, counting
		// or length checking, so a list of any size is stored the same way as a single name.
		registerSchema(catalogName, schemaName, "AdGroupCriterion", "ad_group_criterion", "ad_group,campaign,customer,language_constant,mobile_app_category_constant,shared_set,topic_constant,user_interest,user_list", "", "An ad group criterion.");
		registerSchema(catalogName, schemaName, "AdGroupCriterionCustomizer", "ad_group_criterion_customizer", "ad_group,ad_group_criterion,campaign,customer,customizer_attribute", "", "A customizer value for the associated CustomizerAttribute at the");
		registerSchema(catalogName, schemaName, "AdGroupCriterionLabel", "ad_group_criterion_label", "ad_group,ad_group_criterion,campaign,customer,label", "", "A relationship between an ad group criterion and a label.");
		registerSchema(catalogName, schemaName, "AdGroupCriterionSimulation", "ad_group_criterion_simulation", "ad_group,ad_group_criterion,campaign,customer", "", "An ad group criterion simulation. Supported combinations of advertising");
		registerSchema(catalogName, schemaName, "AdGroupCustomizer", "ad_group_customizer", "ad_group,campaign,customer,customizer_attribute", "", "A customizer value for the associated CustomizerAttribute at the AdGroup");
		registerSchema(catalogName, schemaName, "AdGroupLabel", "ad_group_label", "ad_group,campaign,customer,label", "", "A relationship between an ad group and a label.");
		registerSchema(catalogName, schemaName, "AdGroupSimulation", "ad_group_simulation", "ad_group,campaign,customer", "", "An ad group simulation. Supported combinations of advertising");
		registerSchema(catalogName, schemaName, "AdParameter", "ad_parameter", "ad_group,ad_group_criterion,campaign,customer", "", "An ad parameter that is used to update numeric values (such as prices or");
		registerSchema(catalogName, schemaName, "AdScheduleView", "ad_schedule_view", "campaign,campaign_criterion,customer", "", "An ad schedule view summarizes the performance of campaigns by");
		registerSchema(catalogName, schemaName, "AgeRangeView", "age_range_view", "accessible_bidding_strategy,ad_group,ad_group_criterion,bidding_strategy,campaign,customer", "", "An age range view.");
		registerSchema(catalogName, schemaName, "AiMaxSearchTermAdCombinationView", "ai_max_search_term_ad_combination_view", "ad_group,campaign,customer", "", "AiMaxSearchTermAdCombinationView Resource.");
		registerSchema(catalogName, schemaName, "AndroidPrivacySharedKeyGoogleAdGroup", "android_privacy_shared_key_google_ad_group", "customer", "", "An Android privacy shared key view for Google ad group key.");
		registerSchema(catalogName, schemaName, "AndroidPrivacySharedKeyGoogleCampaign", "android_privacy_shared_key_google_campaign", "customer", "", "An Android privacy shared key view for Google campaign key.");
		registerSchema(catalogName, schemaName, "AndroidPrivacySharedKeyGoogleNetworkType", "android_privacy_shared_key_google_network_type", "customer", "", "An Android privacy shared key view for Google network type key.");
		registerSchema(catalogName, schemaName, "AppTopCombinationView", "app_top_combination_view", "ad_group,ad_group_ad,campaign,customer", "", "A view resource in the App Top Combination Report.");
		registerSchema(catalogName, schemaName, "AppliedIncentive", "applied_incentive", "customer", "", "Represents an applied incentive.");
		registerSchema(catalogName, schemaName, "Asset", "asset", "customer", "", "Asset is a part of an ad which can be shared across multiple ads.");
		registerSchema(catalogName, schemaName, "AssetFieldTypeView", "asset_field_type_view", "customer", "ad_group,campaign", "An asset field type view.");
		registerSchema(catalogName, schemaName, "AssetGroup", "asset_group", "campaign,customer", "", "An asset group.");
		registerSchema(catalogName, schemaName, "AssetGroupAsset", "asset_group_asset", "asset,asset_group,campaign,customer", "", "AssetGroupAsset is the link between an asset and an asset group.");
		registerSchema(catalogName, schemaName, "AssetGroupListingGroupFilter", "asset_group_listing_group_filter", "asset_group,campaign,customer", "", "AssetGroupListingGroupFilter represents a listing group filter tree node in");
		registerSchema(catalogName, schemaName, "AssetGroupProductGroupView", "asset_group_product_group_view", "asset_group,asset_group_listing_group_filter,campaign,customer", "", "An asset group product group view.");
		registerSchema(catalogName, schemaName, "AssetGroupSignal", "asset_group_signal", "asset_group,campaign,customer", "", "AssetGroupSignal represents a signal in an asset group. The existence of a");
		registerSchema(catalogName, schemaName, "AssetGroupTopCombinationView", "asset_group_top_combination_view", "asset_group,campaign,customer", "", "A view on the usage of asset group asset top combinations.");
		registerSchema(catalogName, schemaName, "AssetSet", "asset_set", "customer", "", "An asset set representing a collection of assets.");
		registerSchema(catalogName, schemaName, "AssetSetAsset", "asset_set_asset", "asset,asset_set,customer", "ad_group,campaign", "AssetSetAsset is the link between an asset and an asset set.");
		registerSchema(catalogName, schemaName, "AssetSetTypeView", "asset_set_type_view", "customer", "ad_group,campaign", "An asset set type view.");
		registerSchema(catalogName, schemaName, "Audience", "audience", "asset_group,customer", "", "Audience is an effective targeting option that lets you");
		registerSchema(catalogName, schemaName, "BatchJob", "batch_job", "customer", "", "A list of mutates being processed asynchronously. The mutates are uploaded");
		registerSchema(catalogName, schemaName, "BiddingDataExclusion", "bidding_data_exclusion", "customer", "", "Represents a bidding data exclusion. Bidding data exclusions can be set in");
		registerSchema(catalogName, schemaName, "BiddingSeasonalityAdjustment", "bidding_seasonality_adjustment", "customer", "", "Represents a bidding seasonality adjustment. Cannot be used in manager");
		registerSchema(catalogName, schemaName, "BiddingStrategy", "bidding_strategy", "customer", "", "A bidding strategy.");
		registerSchema(catalogName, schemaName, "BiddingStrategySimulation", "bidding_strategy_simulation", "bidding_strategy,customer", "", "A bidding strategy simulation. Supported combinations of simulation type");
		registerSchema(catalogName, schemaName, "BillingSetup", "billing_setup", "customer", "", "A billing setup, which associates a payments account and an advertiser. A");
		registerSchema(catalogName, schemaName, "CallView", "call_view", "ad_group,campaign,customer", "", "A call view that includes data for call tracking of call-only ads or call");
		registerSchema(catalogName, schemaName, "Campaign", "campaign", "accessible_bidding_strategy,bidding_strategy,campaign_budget,campaign_group,customer", "", "A campaign.");
		// Unlike most entries, this one leaves customer out of its attribute resources and lists
		// only asset and campaign. FinalUrlExpansionAssetView further down is another entry with
		// no customer in its list.
		registerSchema(catalogName, schemaName, "CampaignAggregateAssetView", "campaign_aggregate_asset_view", "asset,campaign", "", "A campaign-level aggregate asset view that shows where the asset is linked,");
		registerSchema(catalogName, schemaName, "CampaignAsset", "campaign_asset", "asset,customer", "ad_group,campaign", "A link between a Campaign and an Asset.");
		registerSchema(catalogName, schemaName, "CampaignAssetSet", "campaign_asset_set", "asset_set,campaign,customer", "", "CampaignAssetSet is the linkage between a campaign and an asset set.");
		registerSchema(catalogName, schemaName, "CampaignAudienceView", "campaign_audience_view", "campaign,campaign_criterion,customer", "bidding_strategy,user_list", "A campaign audience view.");
		registerSchema(catalogName, schemaName, "CampaignBidModifier", "campaign_bid_modifier", "campaign,customer", "", "Represents a bid-modifiable only criterion at the campaign level.");
		// CampaignBudget keeps customer as its only attribute resource and names campaign as its
		// only segmenting resource. This is the reverse of Campaign above, which lists
		// campaign_budget among its attribute resources.
		registerSchema(catalogName, schemaName, "CampaignBudget", "campaign_budget", "customer", "campaign", "A campaign budget.");
		registerSchema(catalogName, schemaName, "CampaignConversionGoal", "campaign_conversion_goal", "campaign,customer", "", "The biddability setting for the specified campaign only for all");
		// This is the longest attribute list in the table, with eleven resources. Six of them are
		// constant resources, such as carrier_constant and mobile_device_constant, and those are
		// registered further down with both lists empty.
		registerSchema(catalogName, schemaName, "CampaignCriterion", "campaign_criterion", "campaign,carrier_constant,customer,language_constant,mobile_app_category_constant,mobile_device_constant,operating_system_version_constant,shared_set,topic_constant,user_interest,user_list", "", "A campaign criterion.");
		registerSchema(catalogName, schemaName, "CampaignCustomizer", "campaign_customizer", "campaign,customer,customizer_attribute", "", "A customizer value for the associated CustomizerAttribute at the Campaign");
		registerSchema(catalogName, schemaName, "CampaignDraft", "campaign_draft", "campaign,customer", "", "A campaign draft.");
		registerSchema(catalogName, schemaName, "CampaignGoalConfig", "campaign_goal_config", "campaign,customer,goal", "", "A link between a campaign and a goal enabling campaign-specific optimization.");
		registerSchema(catalogName, schemaName, "CampaignGroup", "campaign_group", "customer", "", "A campaign group.");
		registerSchema(catalogName, schemaName, "CampaignLabel", "campaign_label", "campaign,customer,label", "", "Represents a relationship between a campaign and a label.");
		registerSchema(catalogName, schemaName, "CampaignLifecycleGoal", "campaign_lifecycle_goal", "customer", "", "Campaign level customer lifecycle goal settings.");
		registerSchema(catalogName, schemaName, "CampaignSearchTermInsight", "campaign_search_term_insight", "campaign,customer", "", "This report provides a high-level view of search demand at the campaign");
		registerSchema(catalogName, schemaName, "CampaignSearchTermView", "campaign_search_term_view", "campaign,customer", "ad_group,ad_group_ad", "This report provides granular performance data, including cost metrics, for");
		registerSchema(catalogName, schemaName, "CampaignSharedSet", "campaign_shared_set", "campaign,customer,shared_set", "", "CampaignSharedSets are used for managing the shared sets associated with a");
		registerSchema(catalogName, schemaName, "CampaignSimulation", "campaign_simulation", "campaign,customer", "", "A campaign simulation. Supported combinations of advertising");
		// Both resource lists are empty strings for this constant entry. registerSchema still
		// stores them rather than skipping the fields, which keeps the previous entry's lists from
		// staying on the shared record.
		registerSchema(catalogName, schemaName, "CarrierConstant", "carrier_constant", "", "", "A carrier criterion that can be used in campaign targeting.");
		registerSchema(catalogName, schemaName, "ChangeEvent", "change_event", "ad_group,asset,campaign,customer", "", "Describes the granular change of returned resources of certain resource");
		// ChangeStatus lists nine attribute resources, among them campaign_budget,
		// combined_audience and shared_set. Each of these also has its own entry in this table.
		registerSchema(catalogName, schemaName, "ChangeStatus", "change_status", "ad_group,asset,asset_group,asset_set,campaign,campaign_budget,combined_audience,customer,shared_set", "", "Describes the status of returned resource. ChangeStatus could have up to 3");
		registerSchema(catalogName, schemaName, "ChannelAggregateAssetView", "channel_aggregate_asset_view", "customer", "asset", "A channel-level aggregate asset view that shows where the asset is linked,");
		registerSchema(catalogName, schemaName, "ClickView", "click_view", "customer", "ad_group,campaign", "A click view with metrics aggregated at each click level, including both");
		registerSchema(catalogName, schemaName, "CombinedAudience", "combined_audience", "customer", "", "Describe a resource for combined audiences which includes different");
		registerSchema(catalogName, schemaName, "ContentCriterionView", "content_criterion_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy", "A content criterion view.");
		registerSchema(catalogName, schemaName, "ConversionAction", "conversion_action", "customer", "", "A conversion action.");
		registerSchema(catalogName, schemaName, "ConversionCustomVariable", "conversion_custom_variable", "customer", "", "A conversion custom variable");
		registerSchema(catalogName, schemaName, "ConversionGoalCampaignConfig", "conversion_goal_campaign_config", "campaign,custom_conversion_goal,customer", "", "Conversion goal settings for a Campaign.");
		registerSchema(catalogName, schemaName, "ConversionValueRule", "conversion_value_rule", "customer", "", "A conversion value rule");
		registerSchema(catalogName, schemaName, "ConversionValueRuleSet", "conversion_value_rule_set", "customer", "", "A conversion value rule set is a collection of conversion value rules that");
		registerSchema(catalogName, schemaName, "CurrencyConstant", "currency_constant", "", "", "A currency constant.");
		registerSchema(catalogName, schemaName, "CustomAudience", "custom_audience", "customer", "", "A custom audience. This is a list of users by interest.");
		registerSchema(catalogName, schemaName, "CustomConversionGoal", "custom_conversion_goal", "customer", "", "Custom conversion goal that can make arbitrary conversion actions biddable.");
		registerSchema(catalogName, schemaName, "CustomInterest", "custom_interest", "customer", "", "A custom interest. This is a list of users by interest.");
		// Customer gets empty attribute and segmenting lists, even though customer is the
		// attribute resource that appears most often in the other entries.
		registerSchema(catalogName, schemaName, "Customer", "customer", "", "", "A customer.");
		registerSchema(catalogName, schemaName, "CustomerAsset", "customer_asset", "asset,customer", "ad_group,campaign", "A link between a customer and an asset.");
		registerSchema(catalogName, schemaName, "CustomerAssetSet", "customer_asset_set", "asset_set,customer", "", "CustomerAssetSet is the linkage between a customer and an asset set.");
		registerSchema(catalogName, schemaName, "CustomerClient", "customer_client", "customer", "", "A link between the given customer and a client customer. CustomerClients only");
		registerSchema(catalogName, schemaName, "CustomerClientLink", "customer_client_link", "customer", "", "Represents customer client link relationship.");
		registerSchema(catalogName, schemaName, "CustomerConversionGoal", "customer_conversion_goal", "customer", "", "Biddability control for conversion actions with a matching category and");
		registerSchema(catalogName, schemaName, "CustomerCustomizer", "customer_customizer", "customer,customizer_attribute", "", "A customizer value for the associated CustomizerAttribute at the Customer");
		registerSchema(catalogName, schemaName, "CustomerLabel", "customer_label", "customer", "", "Represents a relationship between a customer and a label. This customer may");
		registerSchema(catalogName, schemaName, "CustomerLifecycleGoal", "customer_lifecycle_goal", "customer", "", "Account level customer lifecycle goal settings.");
		registerSchema(catalogName, schemaName, "CustomerManagerLink", "customer_manager_link", "customer", "", "Represents customer-manager link relationship.");
		registerSchema(catalogName, schemaName, "CustomerNegativeCriterion", "customer_negative_criterion", "customer,mobile_app_category_constant,shared_set", "", "A negative criterion for exclusions at the customer level.");
		// CustomerSearchTermInsight has both lists empty, whereas CampaignSearchTermInsight above
		// lists campaign and customer as attribute resources. Neighbouring entries of similar
		// names can therefore differ in shape.
		registerSchema(catalogName, schemaName, "CustomerSearchTermInsight", "customer_search_term_insight", "", "", "This report provides a high-level view of search demand at the customer");
		registerSchema(catalogName, schemaName, "CustomerUserAccess", "customer_user_access", "customer", "", "Represents the permission of a single user onto a single customer.");
		registerSchema(catalogName, schemaName, "CustomerUserAccessInvitation", "customer_user_access_invitation", "customer", "", "Represent an invitation to a new user on this customer account.");
		registerSchema(catalogName, schemaName, "CustomizerAttribute", "customizer_attribute", "customer", "", "A customizer attribute.");
		// DataLink names product_link as an attribute resource. ProductLink is registered further
		// down with customer as its only attribute resource.
		registerSchema(catalogName, schemaName, "DataLink", "data_link", "customer,product_link", "", "Represents the data sharing connection between  a Google");
		registerSchema(catalogName, schemaName, "DetailContentSuitabilityPlacementView", "detail_content_suitability_placement_view", "customer", "ad_group,campaign", "A detail content suitability placement view.");
		registerSchema(catalogName, schemaName, "DetailPlacementView", "detail_placement_view", "ad_group,campaign,customer", "", "A view with metrics aggregated by ad group and URL or YouTube video.");
		registerSchema(catalogName, schemaName, "DetailedDemographic", "detailed_demographic", "customer", "", "A detailed demographic: a particular interest-based vertical to be targeted");
		registerSchema(catalogName, schemaName, "DisplayKeywordView", "display_keyword_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy", "A display keyword view.");
		registerSchema(catalogName, schemaName, "DistanceView", "distance_view", "customer", "campaign", "A distance view with metrics aggregated by the user's distance from an");
		registerSchema(catalogName, schemaName, "DomainCategory", "domain_category", "campaign,customer", "", "A category generated automatically by crawling a domain. If a campaign uses");
		registerSchema(catalogName, schemaName, "DynamicSearchAdsSearchTermView", "dynamic_search_ads_search_term_view", "ad_group,campaign,customer", "", "A dynamic search ads search term view.");
		// The expanded and unexpanded landing page views name each other as segmenting resources.
		// This entry lists landing_page_view, and LandingPageView lists
		// expanded_landing_page_view.
		registerSchema(catalogName, schemaName, "ExpandedLandingPageView", "expanded_landing_page_view", "customer", "ad_group,campaign,landing_page_view", "A landing page view with metrics aggregated at the expanded final URL");
		registerSchema(catalogName, schemaName, "Experiment", "experiment", "customer", "", "A Google ads experiment for users to experiment changes on multiple");
		registerSchema(catalogName, schemaName, "ExperimentArm", "experiment_arm", "customer,experiment", "", "A Google ads experiment for users to experiment changes on multiple");
		registerSchema(catalogName, schemaName, "FinalUrlExpansionAssetView", "final_url_expansion_asset_view", "ad_group,asset,asset_group,campaign", "", "FinalUrlExpansionAssetView Resource.");
		registerSchema(catalogName, schemaName, "GenderView", "gender_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy", "A gender view.");
		registerSchema(catalogName, schemaName, "GeoTargetConstant", "geo_target_constant", "", "", "A geo target constant.");
		registerSchema(catalogName, schemaName, "GeographicView", "geographic_view", "customer", "ad_group,campaign", "A geographic view.");
		registerSchema(catalogName, schemaName, "Goal", "goal", "customer", "", "Representation of goals.");
		registerSchema(catalogName, schemaName, "GroupContentSuitabilityPlacementView", "group_content_suitability_placement_view", "customer", "ad_group,campaign", "A group content suitability placement view.");
		registerSchema(catalogName, schemaName, "GroupPlacementView", "group_placement_view", "ad_group,campaign,customer", "", "A group placement view.");
		registerSchema(catalogName, schemaName, "HotelGroupView", "hotel_group_view", "ad_group,ad_group_criterion,campaign,customer", "", "A hotel group view.");
		// The attribute list is empty but the segmenting list is not.
		// TravelActivityPerformanceView and VideoEnhancement further down have the same shape.
		registerSchema(catalogName, schemaName, "HotelPerformanceView", "hotel_performance_view", "", "ad_group,campaign", "A hotel performance view.");
		registerSchema(catalogName, schemaName, "HotelReconciliation", "hotel_reconciliation", "campaign,customer", "", "A hotel reconciliation. It contains conversion information from Hotel");
		registerSchema(catalogName, schemaName, "IncomeRangeView", "income_range_view", "ad_group,ad_group_criterion,campaign,customer", "", "An income range view.");
		registerSchema(catalogName, schemaName, "KeywordPlan", "keyword_plan", "customer", "", "A Keyword Planner plan.");
		// The keyword plan entries form a chain of attribute resources. The plan campaign lists
		// keyword_plan, the plan ad group adds keyword_plan_campaign, and the ad group keyword
		// adds keyword_plan_ad_group, with each one also keeping customer.
		registerSchema(catalogName, schemaName, "KeywordPlanAdGroup", "keyword_plan_ad_group", "customer,keyword_plan,keyword_plan_campaign", "", "A Keyword Planner ad group.");
		registerSchema(catalogName, schemaName, "KeywordPlanAdGroupKeyword", "keyword_plan_ad_group_keyword", "customer,keyword_plan,keyword_plan_ad_group,keyword_plan_campaign", "", "A Keyword Plan ad group keyword.");
		registerSchema(catalogName, schemaName, "KeywordPlanCampaign", "keyword_plan_campaign", "customer,keyword_plan", "", "A Keyword Plan campaign.");
		registerSchema(catalogName, schemaName, "KeywordPlanCampaignKeyword", "keyword_plan_campaign_keyword", "customer,keyword_plan,keyword_plan_campaign", "", "A Keyword Plan Campaign keyword.");
		registerSchema(catalogName, schemaName, "KeywordThemeConstant", "keyword_theme_constant", "", "", "A Smart Campaign keyword theme constant.");
		registerSchema(catalogName, schemaName, "KeywordView", "keyword_view", "accessible_bidding_strategy,ad_group,ad_group_criterion,bidding_strategy,campaign,customer", "", "A keyword view.");
		registerSchema(catalogName, schemaName, "Label", "label", "customer", "", "A label.");
		registerSchema(catalogName, schemaName, "LandingPageView", "landing_page_view", "customer", "ad_group,campaign,expanded_landing_page_view", "A landing page view with metrics aggregated at the unexpanded final URL");
		registerSchema(catalogName, schemaName, "LanguageConstant", "language_constant", "", "", "A language.");
		registerSchema(catalogName, schemaName, "LeadFormSubmissionData", "lead_form_submission_data", "ad_group,ad_group_ad,asset,campaign,customer", "", "Data from lead form submissions.");
		registerSchema(catalogName, schemaName, "LifeEvent", "life_event", "", "", "A life event: a particular interest-based vertical to be targeted to reach");
		registerSchema(catalogName, schemaName, "LocalServicesEmployee", "local_services_employee", "customer", "", "A local services employee resource.");
		registerSchema(catalogName, schemaName, "LocalServicesLead", "local_services_lead", "customer", "", "Data from Local Services Lead.");
		registerSchema(catalogName, schemaName, "LocalServicesLeadConversation", "local_services_lead_conversation", "customer,local_services_lead", "", "Data from Local Services Lead Conversation.");
		registerSchema(catalogName, schemaName, "LocalServicesVerificationArtifact", "local_services_verification_artifact", "customer", "", "A local services verification resource.");
		registerSchema(catalogName, schemaName, "LocationInterestView", "location_interest_view", "ad_group,ad_group_criterion,campaign,customer", "", "A location interest view summarizes the performance of adgroup location");
		registerSchema(catalogName, schemaName, "LocationView", "location_view", "campaign,campaign_criterion,customer", "", "A location view summarizes the performance of campaigns by a Location");
		registerSchema(catalogName, schemaName, "ManagedPlacementView", "managed_placement_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy", "A managed placement view.");
		registerSchema(catalogName, schemaName, "MatchedLocationInterestView", "matched_location_interest_view", "customer", "ad_group,campaign", "A view that reports metrics for locations where users showed interest, and");
		registerSchema(catalogName, schemaName, "MediaFile", "media_file", "customer", "", "A media file.");
		registerSchema(catalogName, schemaName, "MobileAppCategoryConstant", "mobile_app_category_constant", "", "", "A mobile application category constant.");
		registerSchema(catalogName, schemaName, "MobileDeviceConstant", "mobile_device_constant", "", "", "A mobile device constant.");
		registerSchema(catalogName, schemaName, "OfflineConversionUploadClientSummary", "offline_conversion_upload_client_summary", "customer", "", "Offline conversion upload summary at customer level.");
		registerSchema(catalogName, schemaName, "OfflineConversionUploadConversionActionSummary", "offline_conversion_upload_conversion_action_summary", "customer", "", "Offline conversion upload summary at conversion action level.");
		// user_list appears here as an attribute resource. It is registered below as UserList,
		// with customer as its attribute resource.
		registerSchema(catalogName, schemaName, "OfflineUserDataJob", "offline_user_data_job", "customer,user_list", "", "A job containing offline user data of store visitors, or user list members");
		registerSchema(catalogName, schemaName, "OperatingSystemVersionConstant", "operating_system_version_constant", "", "", "A mobile operating system version or a range of versions, depending on");
		registerSchema(catalogName, schemaName, "PaidOrganicSearchTermView", "paid_organic_search_term_view", "ad_group,campaign,customer", "", "A paid organic search term view providing a view of search stats across");
		registerSchema(catalogName, schemaName, "ParentalStatusView", "parental_status_view", "accessible_bidding_strategy,ad_group,ad_group_criterion,bidding_strategy,campaign,customer", "", "A parental status view.");
		registerSchema(catalogName, schemaName, "PerStoreView", "per_store_view", "customer", "campaign", "A per store view.");
		registerSchema(catalogName, schemaName, "PerformanceMaxPlacementView", "performance_max_placement_view", "customer", "campaign", "A view with impression metrics for Performance Max campaign placements.");
		registerSchema(catalogName, schemaName, "ProductCategoryConstant", "product_category_constant", "", "", "A Product Category.");
		registerSchema(catalogName, schemaName, "ProductGroupView", "product_group_view", "ad_group,ad_group_criterion,campaign,customer", "", "A product group view.");
		registerSchema(catalogName, schemaName, "ProductLink", "product_link", "customer", "", "Represents the data sharing connection between  a Google");
		registerSchema(catalogName, schemaName, "ProductLinkInvitation", "product_link_invitation", "customer", "", "Represents an invitation for data sharing connection between a Google Ads");
		registerSchema(catalogName, schemaName, "QualifyingQuestion", "qualifying_question", "", "", "Qualifying Questions for Lead Form.");
		registerSchema(catalogName, schemaName, "Recommendation", "recommendation", "ad_group,campaign,campaign_budget,customer", "", "A recommendation.");
		registerSchema(catalogName, schemaName, "RecommendationSubscription", "recommendation_subscription", "customer", "", "Recommendation Subscription resource");
		registerSchema(catalogName, schemaName, "RemarketingAction", "remarketing_action", "customer", "", "A remarketing action. A snippet of JavaScript code that will collect the");
		registerSchema(catalogName, schemaName, "SearchTermView", "search_term_view", "ad_group,campaign,customer", "ad_group_ad", "A search term view with metrics aggregated by search term at the ad group");
		registerSchema(catalogName, schemaName, "SharedCriterion", "shared_criterion", "customer,mobile_app_category_constant,shared_set", "", "A criterion belonging to a shared set.");
		// SharedSet is segmented by campaign and campaign_shared_set, while CampaignSharedSet
		// above lists shared_set as one of its attribute resources.
		registerSchema(catalogName, schemaName, "SharedSet", "shared_set", "customer", "campaign,campaign_shared_set", "SharedSets are used for sharing criterion exclusions across multiple");
		registerSchema(catalogName, schemaName, "ShoppingPerformanceView", "shopping_performance_view", "customer", "ad_group,campaign", "Shopping performance view.");
		registerSchema(catalogName, schemaName, "ShoppingProduct", "shopping_product", "ad_group,campaign,customer", "", "A shopping product from Google Merchant Center that can be advertised by");
		registerSchema(catalogName, schemaName, "SmartCampaignSearchTermView", "smart_campaign_search_term_view", "campaign,customer", "", "A Smart campaign search term view.");
		registerSchema(catalogName, schemaName, "SmartCampaignSetting", "smart_campaign_setting", "campaign,customer", "", "Settings for configuring Smart campaigns.");
		registerSchema(catalogName, schemaName, "TargetingExpansionView", "targeting_expansion_view", "campaign,customer", "ad_group", "A targeting expansion view with metrics.");
		// account_link here refers to the resource registered near the top of the table as
		// AccountLink.
		registerSchema(catalogName, schemaName, "ThirdPartyAppAnalyticsLink", "third_party_app_analytics_link", "account_link,customer", "", "A data sharing connection, allowing the import of third party app analytics");
		registerSchema(catalogName, schemaName, "TopicConstant", "topic_constant", "", "", "Use topics to target or exclude placements in the Google Display Network");
		registerSchema(catalogName, schemaName, "TopicView", "topic_view", "ad_group,ad_group_criterion,campaign,customer", "bidding_strategy", "A topic view.");
		registerSchema(catalogName, schemaName, "TravelActivityGroupView", "travel_activity_group_view", "ad_group,ad_group_criterion,campaign,customer", "", "A travel activity group view.");
		registerSchema(catalogName, schemaName, "TravelActivityPerformanceView", "travel_activity_performance_view", "", "ad_group,campaign", "A travel activity performance view.");
		registerSchema(catalogName, schemaName, "UserInterest", "user_interest", "", "", "A user interest: a particular interest-based vertical to be targeted.");
		registerSchema(catalogName, schemaName, "UserList", "user_list", "customer", "", "A user list. This is a list of users a customer may target.");
		registerSchema(catalogName, schemaName, "UserListCustomerType", "user_list_customer_type", "customer", "", "A user list customer type");
		registerSchema(catalogName, schemaName, "UserLocationView", "user_location_view", "customer", "ad_group,campaign", "A user location view.");
		registerSchema(catalogName, schemaName, "Video", "video", "customer", "ad_group,ad_group_ad,campaign", "A video.");
		// This is the only entry whose segmenting list contains customer, and its attribute list
		// is empty.
		registerSchema(catalogName, schemaName, "VideoEnhancement", "video_enhancement", "", "ad_group,campaign,customer,video", "Represents a video that can include both advertiser uploaded videos or");
		registerSchema(catalogName, schemaName, "WebpageView", "webpage_view", "ad_group,ad_group_criterion,campaign,customer", "", "A webpage view.");
		// This is the last registration. YouTube is split into you_tube by the capital-letter
		// naming rule. Adding a report means adding one more call of this shape, with its resource
		// name derived the same way.
		registerSchema(catalogName, schemaName, "YouTubeVideoUpload", "you_tube_video_upload", "customer", "", "Represents a video upload to YouTube using the Google Ads API.");
	}

	/**
	 * Writes one report entry with its resource details, base schema and base catalog
	 */
	private void registerSchema(String catalogName, String schemaName, String reportName, String resourceName, String attributeResources, String segmentingResources, String description) throws ReportException
	{
		// The same inherited record is reused for every entry, and all seven fields are assigned
		// on each call before save, so no value from the previous entry carries into the next. A
		// field set for only some entries would carry over to later ones unless it is also
		// assigned here on every call.
		record.set("ReportName", reportName);
		record.set("ResourceName", resourceName);
		record.set("AttributeResources", attributeResources);
		record.set("SegmentingResources", segmentingResources);
		record.set("Description", description);
		// The base schema and base catalog come from the connection read in execute, so they are
		// identical for every entry saved in one run.
		record.set("BaseSchemaName", schemaName);
		record.set("BaseCatalogName", catalogName);
		// save is called once per entry, after all fields are set, so the 181 calls in the table
		// produce 181 saves. If save throws ReportException, it propagates through registerSchemas
		// and execute, and the entries after it in the table are not reached.
		record.save();
	}

	/**
	 * This implements the getName method declared by a supertype. The Override annotation makes
	 * the compiler reject this method if no such declaration exists.
	 */
	@Override
	public String getName()
	{
		return null;
	}
}
