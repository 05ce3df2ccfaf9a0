/*
 * Holds the settings for an XML extraction request. These cover the request and output settings,
 * repeat element paths, and three tables that map node paths to element, aggregate and delimited
 * names. loadSettings fills each field or collection from a settings reader only while it is still
 * empty, or while the transform-sink flag is still false. Values set through setters or add
 * methods before loadSettings therefore take precedence over the reader. Getters return the live
 * collections, so a caller that modifies them changes this config.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.Hashtable;

public class XmlExtractionConfig extends BaseConfig {
	
	//The request type
	private String requestType = ""; 
	//The base URL
	private String baseUrl = ""; 
	//The POST data of the request
	private String postData = ""; 
	//Whether or not to use a transform sink
	private Boolean useTransformSink = false; 
	//key: node path, value: element name
	private Hashtable<String,String> elementNames = new Hashtable<String,String>(); 
	//key: node path, value: aggregate name
	private Hashtable<String,String> aggregateNames = new Hashtable<String,String>(); 
	//key: node path, value: delimited name
	private Hashtable<String,String> delimitedNames = new Hashtable<String,String>(); 
	//this is the list of sub repeat elements, each repeat is added as a string entry
	private ArrayList<String> subRepeatElements = new ArrayList<String>(); 
	//this is the list of repeat element xpaths
	private ArrayList<String> repeatElementXpaths = new ArrayList<String>();
	
	/**
	 * Defaults to RAW until setFormat is called; loadSettings does not read it.
	 */
	protected OutputFormat format = OutputFormat.RAW;
	
	private String rootElement = "";
	
	private Hashtable<String,String> namespaces = new Hashtable<String,String>();
	
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public Hashtable<String, String> getElementNames() {
		return elementNames;
	}
	/**
	 * The entry is keyed by path, so the argument order is the reverse of the table's key and
	 * value; adding the same path twice keeps the later name, and the aggregate and delimited adds
	 * follow the same rule.
	 */
	public void addElementName(String elementName, String xPath) {
		this.elementNames.put(xPath, elementName);
	}
	public Hashtable<String, String> getAggregateNames() {
		return aggregateNames;
	}
	public void addAggregateName(String aggregateName, String xPath) {
		this.aggregateNames.put(xPath, aggregateName);
	}
	public Hashtable<String, String> getDelimitedNames() {
		return delimitedNames;
	}
	public void addDelimitedName(String delimitedName, String xPath) {
		this.delimitedNames.put(xPath, delimitedName);
	}
	public ArrayList<String> getSubRepeatElements() {
		return subRepeatElements;
	}
	public ArrayList<String> getRepeatElementXpaths() {
		return repeatElementXpaths;
	}
	public void addRepeatElementXpath(String repeatElementXpath) {
		this.repeatElementXpaths.add(repeatElementXpath);
	}
	public String getPostData() {
		return postData;
	}
	public void setPostData(String postData) {
		this.postData = postData;
	}
	public boolean isUseTransformSink() {
		return this.useTransformSink;
	}
	
	public OutputFormat getFormat() {
		return format;
	}
	
	public void setFormat(OutputFormat format) {
		this.format = format;
	}
	
	@Override
	public void loadSettings(SettingsReader settings) throws ReportException {
		// Each scalar is taken from the reader only when the field is currently empty and the
		// reader value is non-empty, so a value already set is never replaced.
		if(StringUtils.isEmpty(this.requestType) && !StringUtils.isEmpty(settings.getValue("requesttype"))) {
			this.requestType = settings.getValue("requesttype");
		} 
		if(StringUtils.isEmpty(this.postData) && !StringUtils.isEmpty(settings.getValue("postdata"))) {
			this.postData = settings.getValue("postdata");
		} 
		if(StringUtils.isEmpty(this.baseUrl) && !StringUtils.isEmpty(settings.getValue("baseurl"))) {
			this.baseUrl = settings.getValue("baseurl");
		} 
		// url is the field inherited from BaseConfig and is filled under the same rule.
		if(StringUtils.isEmpty(this.url) && !StringUtils.isEmpty(settings.getValue("url"))) {
			this.url = settings.getValue("url");
		} 
		// Once the flag is true it is never read again; false is passed to toBoolean as the
		// default.
		if(!this.useTransformSink && !StringUtils.isEmpty(settings.getValue("usetransformsink"))) {
			this.useTransformSink = StringUtils.toBoolean(settings.getValue("usetransformsink"), false);
		} 
		// Lists are filled from the indexed values only when empty, so configured entries are
		// never merged with ones already added.
		if(this.repeatElementXpaths.size() == 0) {
			for (int i = 0; i < settings.getCount("repeatelementxpath"); i++) {
				this.repeatElementXpaths.add( settings.getValueAt("repeatelementxpath", i)  );
			}
		}
		if(this.subRepeatElements.size() == 0) {
			for (int i = 0; i < settings.getCount("subrepeatelement"); i++) {
				this.subRepeatElements.add( settings.getValueAt("subrepeatelement", i)  );
			}
		}
		// Element entries are counted by elementname but keyed by the elementpath at the same
		// index, so the two settings pair up by position; a repeated path keeps the last name.
		if(this.elementNames.size() == 0) {
			for (int i = 0; i < settings.getCount("elementname"); i++) {
				this.elementNames.put(settings.getValueAt("elementpath", i),settings.getValueAt("elementname", i));
			}
		}
		if(this.aggregateNames.size() == 0) {
			// Unlike element names, aggregate entries are counted by aggregatepath, and each is
			// paired with the aggregatename at the same index.
			for (int i = 0; i < settings.getCount("aggregatepath"); i++) {
				this.aggregateNames.put(settings.getValueAt("aggregatepath", i),settings.getValueAt("aggregatename", i));
			}
		}
		if(this.delimitedNames.size() == 0) {
			for (int i = 0; i < settings.getCount("delimitedpath"); i++) {
				// As in the add method, keyed by path; the count comes from delimitedpath.
				this.delimitedNames.put(settings.getValueAt("delimitedpath", i),settings.getValueAt("delimitedname", i));
			}
		}
	}
}
