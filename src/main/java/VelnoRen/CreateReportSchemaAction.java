/*
 * Builds a view schema for a report resource from connection metadata. It delivers the schema to a
 * file under the Location property, to a supplied output stream, or as encoded text in the
 * FileData output. execute validates inputs and access, pools every table's columns in columnPool,
 * then assembles columns in a set order: ManagerId, the resource's own table, the attribute and
 * segmenting resource tables, then named metrics and segments from the pool. deduplicateColumns
 * keeps the first column for each name and source table pair, so that order decides which copy
 * survives.
 */
package VelnoRen;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class CreateReportSchemaAction extends BaseReportTask implements ReportTask {
	@Override
	public void execute(ReportContext context) throws ReportException {
		initialize(context); 
        connection.checkAccess("createschema", "CreateReportSchema");

        String viewName = inputs.getValue("ReportName");
        String resourceNameInput = inputs.getValue("ResourceName");

		String attributeResources = inputs.getValue("AttributeResources");
		String segmentingResources = inputs.getValue("SegmentingResources");
        String metricList = inputs.getValue("Metrics");
        String segmentList = inputs.getValue("Segments");

		// An empty Description falls back to a fixed default text.
		String description = StringUtils.isEmpty(context
				.getInput("Description")) ? "Dynamically generated report view."
				: context.getInput("Description");
		
        // Writing to disk is the default. Only in that case are the Location property and the
        // diskio permission required.
        boolean writeToFile = StringUtils.parseBoolean(inputs.getValue("WriteToFile"), true); 
        String locationPath = connection.getValue("Location");
        
        // Optional caller-supplied stream, used only when the schema is not written to a file.
        OutputStream fileStream = (OutputStream) context.getObject("stream:FileStream");        
        
        
        if (writeToFile) {
	        	if (StringUtils.isEmpty(locationPath)) {
	        		throw ErrorFactory.create("",
	    					StringUtils.format(
	    							"The connection property '{0}' must be specified.",
	    							"Location"), new Object[0]);        		
	        	}
	        	connection.checkAccess("diskio", "CreateReportSchema");
        }

        if (StringUtils.isEmpty(resourceNameInput)) {
        	throw ErrorFactory.create("", StringUtils.format("The parameter '{0}' must be specified.", "ResourceName"), new Object[0]);
        }
        // The name is lowercased before any identifier is built from it.
        String resourceName = resourceNameInput.toLowerCase();
        
        if (StringUtils.isEmpty(viewName)) {
        	// Without a ReportName the view is named after the resource identifier. For example,
        	// ad_group splits into ad and group, which are each capitalized and joined.
        	viewName = buildIdentifier(resourceName, "_", new StringBuilder());
        }
             
        ResourceConfig schemaConfig = null;

        // Columns of every named table are pooled so that addNamedColumns can find metrics and
        // segments by name in any table.
        for (ResourceConfig table : connection.getTables("CData", "GoogleAds", null, false).getItems()) {            
        	if (!StringUtils.isEmpty(table.getName())) {
        		columnPool.addAll(connection.getColumns("CData", "GoogleAds", table.getName()));
        	}
        }

        ArrayList<String> otherStrings = new ArrayList<String>();
        otherStrings.add("other:internalname");
        otherStrings.add(resourceName);
        otherStrings.add("IsStandardTable");
        otherStrings.add("false");

        schemaConfig = new ResourceConfig("CData", "GoogleAds", 
        		viewName, "VIEW", null, description, false, otherStrings);

        ResourceMetadata resourceMeta = new ResourceMetadata();
 
        String convertedName = null;
        
        // ManagerId is added first, and deduplicateColumns keeps the earliest entry for each name
        // and source table.
        addManagerIdColumn(resourceMeta);

        convertedName = buildIdentifier(resourceName, "_", new StringBuilder());    
        resourceMeta.addAll(connection.getColumns("CData", "GoogleAds", convertedName));    
        
        addAttributeColumns(attributeResources, resourceMeta);
        addAttributeColumns(segmentingResources, resourceMeta);
        
        // Named metrics and segments are added after the whole tables. A name already added by a
        // table is therefore dropped during deduplication when its source table matches.
        addNamedColumns(metricList, resourceMeta);
        addNamedColumns(segmentList, resourceMeta);      
             
        params qp = context.getParams();  
        // The schema's repeat element is /json/results, passed to createSchema through the context
        // params.
        qp.set("repeatElementXPath", "/json/results");
        
        ResourceMetadata metaDeduped = deduplicateColumns(resourceMeta);
        String schema = SchemaFactory.createSchema(schemaConfig, metaDeduped.columns(), qp,
                        "googleadsadoSelect", "", "", "", "", false);
        
        String schemaText = "";	
        // The path is built before the containment check, so a ReportName such as ../x, which
        // would land outside Location, is rejected.
        String schemaPath = StringUtils.combinePath(locationPath, viewName + ".rsd");
        if (writeToFile && !isWithinFolder(locationPath, schemaPath)) {
        	throw ErrorFactory.create("",
					StringUtils.format(
							"The report name '{0}' is not valid.",
							viewName), new Object[0]);
        }
		try {
			 // Three outputs are tried in order: the file, then the supplied stream, then the
			 // encoded schema text returned in FileData.
			 if (writeToFile) {
	                SchemaFileWriter.write(context, schema, schemaPath, 2, false);
	            } else {
	               if (fileStream != null) {
	            	   fileStream.write(StringUtils.toBytes(schema));
	               }
	               else {
	            	   schemaText = StringUtils.encodeData(schema);
	               }
	            }
		} catch (ReportException | IOException oe) {
			// Failure outputs are flushed before the wrapped error is thrown, so the caller sees
			// Success set to False.
			context.setOutput("Success", "False");
			context.setOutput("FileData", "");
			context.flush();
			throw QueryException
			.wrap(oe,
					"An error occurred when writing to the file: {0}", oe.getMessage());			
		}
    
        // SchemaFile is reported even when nothing was written to disk.
        context.setOutput("Success", "True");
        context.setOutput("SchemaFile", schemaPath);
        context.setOutput("FileData", schemaText);
        context.flush();
    }
	
	private static boolean isWithinFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve .. before comparing. The trailing separator keeps a sibling
			// such as /data/rep2 from passing as inside /data/rep, and any IOException counts as
			// outside.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	private String buildIdentifier(String name, String delimiter, StringBuilder sb){
		String[] split = StringUtils.split(name,  delimiter);
        
        for (String n : split) {
        	sb.append(StringUtils.capitalize(n));
        }        
        
        // If joining left a dot, the joined text is split again on dots, so each dotted part is
        // capitalized as well.
        if(sb.toString().contains(".")) {
        	return buildIdentifier(sb.toString(), ".", new StringBuilder());
        }
        else return sb.toString();
	}
	
	private void addManagerIdColumn(ResourceMetadata resourceMeta) {
		String colName = "ManagerId";
        String colAlias = colName;
        
        Hashtable<String,String> otherHash = new Hashtable<String,String>();        
        // Marks the column as a mirrored pseudo column with attribute behavior.
        otherHash.put("other:filterable", "false");
        otherHash.put("other:IsPseudoColumn", "true");
        otherHash.put("other:mirror", "true");
        otherHash.put("OTHER:BEHAVIOR", "ATTRIBUTE");
        
        String description = StringUtils.escape(StringUtils.escape("Id of the manager account on behalf of which you are requesting customer data."));
                
        // A BIGINT pseudo column with size 2000, marked not filterable.
        resourceMeta.add(new FieldInfo(-1, "CData", "GoogleAds", tableName, 
        		tableName, colName, 
        		colAlias, Types.BIGINT, 2000, 0, 
        		0, false, false, false, 
        		true, true, false,
        		false, description, null, otherHash)) ;
	}
	
	private void addAttributeColumns(String columnList, ResourceMetadata resourceMeta) throws ReportException {									
		String column = "";
		if(!StringUtils.isEmpty(columnList)) {
        	// Each trimmed name is a resource whose whole table of columns is added under its
        	// identifier form.
        	String[] split = StringUtils.splitTrimmed(columnList, true, ",");
        	for(String c : split) {
        		column = c;
        		String columnName = buildIdentifier(column, "_", new StringBuilder());
        		
        		resourceMeta.addAll(connection.getColumns("CData", "GoogleAds", columnName));    	
        	}
		}		
	}
	
	private void addNamedColumns(String columnList, ResourceMetadata resourceMeta) throws ReportException {
		FieldInfo col = null;		
		String column = "";	
		if(!StringUtils.isEmpty(columnList)) {
			// Names are split on commas without trimming. A name that columnPool.find rejects with
			// a ReportException is skipped, so unknown metrics drop out without an error.
			String[] names = StringUtils.split(columnList, ",");
			for (String name : names) {
				column = name;
				try {
	        		col = columnPool.find(column);
	        		resourceMeta.add(col);	  	
				} catch(ReportException e) {
					
				}
        	}
		}				 
	}
	
	/**
	 * Copies each first occurrence with its properties rebuilt.
	 */
	private ResourceMetadata deduplicateColumns(ResourceMetadata resourceMeta) {
		ResourceMetadata metaDeduped = new ResourceMetadata();
		
		for(FieldInfo col : resourceMeta.columns()) {
			// Keyed by name and source table, so the same name coming from two tables is kept
			// twice.
			if(!metaDeduped.contains(col.getName(), col.getSourceTable())) {
				// Properties are gathered into a table and merged into a new list for the copied
				// column.
				Hashtable<String,String> extraHash = new Hashtable<String,String>();
                for(String key : col.getPropertyNames()) {
                    extraHash.put(key, col.getProperty(key));
                }
				metaDeduped.add(new FieldInfo (col.getOrdinal(), col.getCatalog(), col.getSchema(), 
						col.getTable(), col.getName(), col.getAlias(), col.getDataType(), col.getColumnSize(), col.getPrecision(), 
						col.getScale(), col.isKey(), col.isReadOnly(), col.isAutoIncrement(), col.isNullable(), col.isSearchable(), 
						col.isCaseSensitive(), col.isHidden(), col.getDescription(), col.getDefaultValue(), PropertySupport.merge(new ArrayList(), extraHash)));
			}
		}
		return metaDeduped;
	}

	@Override
	public String getName() {
		return null;
	}
}
