/*
 * Implements a java.sql.Driver for Google Ads URLs. Loading the class registers an instance with
 * DriverManager, and acceptsURL decides which URL forms it handles. connect turns the URL
 * remainder and the supplied Properties into setting tables and builds a GoogleAdsConnection from
 * them. getPropertyInfo reports the known connection properties with descriptions, defaults and
 * choices. Both connect and getPropertyInfo strip the same base or product-qualified prefixes and
 * pass the rest of the URL to DriverUtils.readConfigText and ConfigParser.parse, with URL settings
 * winning over supplied ones. The static runtimeKey, set through setRTK, is shared by every
 * instance and fills in rtk during connect when no other value is given.
 */
package VelnoRen;

import cdata.jdbc.googleads.GoogleAdsConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Registers itself with DriverManager when the class loads. validatePropertyName, called from
 * connect, is not declared here and so comes from BaseDriver. No instance fields are declared, and
 * connect passes this instance to the session it sets up.
 */
public class GoogleAdsDriver extends BaseDriver implements Driver {
  /**
   * Shared product-name array from ProductDefinitions. Each loop over it starts at index 1, so
   * index 0 never forms a product-qualified URL here. A product-qualified URL is a name, a colon
   * and then a base prefix: for a name p, both p:jdbc:googleads:... and the longer base form after
   * p: are recognised.
   */
  private static final String[] productPrefixes = ProductDefinitions.productNames;

  /**
   * Process-wide key shared by every driver instance and set through setRTK. connect reads it on
   * each call and uses it only when neither the supplied Properties nor the URL settings give a
   * non-empty rtk. Being public and non-final, it can be replaced from anywhere, and the change
   * applies to later connect calls.
   */
  public static String runtimeKey = null;

  /**
   * Only delegates to BaseDriver. The static initializer below builds one instance for
   * DriverManager; callers may build more, and all of them share runtimeKey.
   */
  public GoogleAdsDriver() throws SQLException {
    super();
  }

  // Loading the class (through ServiceLoader or Class.forName) registers the driver with DriverManager.
  static {
    try {
      java.sql.DriverManager.registerDriver(new GoogleAdsDriver());
    } catch (SQLException e) {
      // Wrapping the SQLException in ExceptionInInitializerError makes class initialisation fail.
      // The class is then unusable in that class loader, and later attempts to use it throw
      // NoClassDefFoundError instead of retrying registration.
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Sets the shared fallback key that connect reads when it fills in rtk. Passing null turns the
   * fallback off, because connect checks runtimeKey != null before using it.
   */
  public static void setRTK(String rtk) {
    runtimeKey = rtk;
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    // Read on every call rather than cached, so changing the setting affects later checks.
    // Boolean.parseBoolean yields true only for the text true in any case. Any other text,
    // including the default false, keeps the short jdbc:googleads: form accepted.
    boolean useCDataPrefixOnly =
      Boolean.parseBoolean(SettingsUtil.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));
    // Null or empty URLs fall through to false without throwing; connect relies on this to return
    // null for them.
    if (url != null && !url.isEmpty()) {
      // Prefixes are compared on a lower-cased copy, so JDBC:GoogleAds:Timeout=5 matches the short
      // form just as jdbc:googleads:Timeout=5 does.
      String lcUrl = url.toLowerCase();
      // The long base prefix is always accepted; the short one only while the prefix-only setting
      // is false. Example: with the setting true, jdbc:googleads:x returns false, since it also
      // fails every product-qualified test below.
      if (lcUrl.startsWith("jdbc:cdata:googleads:") || (!useCDataPrefixOnly && lcUrl.startsWith("jdbc:googleads:"))) {
        return true;
      }
      // Product-qualified forms are tested in both long and short shape, and the prefix-only
      // setting is not consulted for them. So p:jdbc:googleads:... is accepted even when the bare
      // short form is not.
      for (int i = 1; i < productPrefixes.length; i++) {
        if (lcUrl.startsWith(productPrefixes[i] + ":" + "jdbc:cdata:googleads:")
            || lcUrl.startsWith(productPrefixes[i] + ":" + "jdbc:googleads:")) {
          return true;
        }
      }
    }
    // Reached for null, empty or unmatched URLs.
    return false;
  }

  /**
   * Builds a new list on each call, so callers may change it freely. The names are already
   * lower-case with no spaces or underscores, the form that connect's key normalisation produces.
   * serialization.format keeps its dot because only spaces and underscores are stripped. connect
   * uses the list twice: to widen the set of names that pass validation, and to copy into the
   * implicit table only those names the caller supplied, with no default.
   */
  private static ArrayList<String> getExtraPropertyNames() {
    ArrayList<String> al = new ArrayList<String>();
    al.add("allownormalizebitasbool");
    al.add("allowreadonlycolumnsinupdate");
    al.add("appendzerosuffixtodecimal");
    al.add("booleanasbit");
    al.add("booleancolumnsize");
    al.add("cachecommandtimeout");
    al.add("cachedbhaspoolingenabled");
    al.add("cacheoptions");
    al.add("cacheschema");
    al.add("cachestatusconnection");
    al.add("cachestatusprovider");
    al.add("cachetransactionsize");
    al.add("charset");
    al.add("checkpromptmode");
    al.add("class");
    al.add("clientculture");
    al.add("connecttimeout");
    al.add("contentbidiformatstr");
    al.add("convertdatetimetogmt");
    al.add("culture");
    al.add("customizeddefaultcatalogname");
    al.add("customizeddefaultschemaname");
    al.add("customizedlog");
    al.add("database");
    al.add("datestringformat");
    al.add("datetimestringformat");
    al.add("dbtable");
    al.add("decimalroundingmode");
    al.add("defaultbinarysize");
    al.add("defaultcolumnsize");
    al.add("defaultdecimalprecision");
    al.add("defaultdecimalscale");
    al.add("defaultlongvarcharcolumnsize");
    al.add("defaulttimestampscale");
    al.add("disabletelemetry");
    al.add("driver");
    al.add("driverconfigonly");
    al.add("emptydatevalue");
    al.add("enabledscripttypes");
    al.add("enableexecspschemaonlyquery");
    al.add("enableloosecriteriaevaluation");
    al.add("enablemultipesyncs");
    al.add("enablepowerbicriteriamodifier");
    al.add("encalgo");
    al.add("enciv");
    al.add("enckey");
    al.add("enckeylen");
    al.add("excludeembeddedschemas");
    al.add("executestoredprocforschema");
    al.add("fetchsize");
    al.add("hideconnectionstringinlog");
    al.add("hidecustomerdatainexceptions");
    al.add("hideproperties");
    al.add("httpversion");
    al.add("identifierquotestring");
    al.add("ignoretypeerrors");
    al.add("ignoretypes");
    al.add("includespresultcolumns");
    al.add("includesynonyms");
    al.add("invariantdecimalstring");
    al.add("jar");
    al.add("javatruststorepassword");
    al.add("javatruststorepath");
    al.add("javatruststoreprovider");
    al.add("javatruststoretype");
    al.add("jdbcdriverclassname");
    al.add("jdbcurl");
    al.add("logprefix");
    al.add("maxbinarysize");
    al.add("maxkeycolumnsize");
    al.add("maxprecision");
    al.add("maxthreads");
    al.add("metadatabidiformatstr");
    al.add("metadatasources");
    al.add("minimumdatetime");
    al.add("oauthencryptkey");
    al.add("oauthgranttype");
    al.add("oauthrefreshcontext");
    al.add("odadriverclass");
    al.add("odajndiname");
    al.add("odapassword");
    al.add("odapropertyconfigid");
    al.add("odaurl");
    al.add("odauser");
    al.add("oemkey");
    al.add("password");
    al.add("platformsslvalidatormode");
    al.add("pli");
    al.add("preferreddateformats");
    al.add("preferredtimeformats");
    al.add("preloaddatalocation");
    al.add("prompt");
    al.add("providerpermissions");
    al.add("pwd");
    al.add("query");
    al.add("querycache");
    al.add("queryenginemode");
    al.add("readonly");
    al.add("refreshmetadataonschemadiscovery");
    al.add("remarksreporting");
    al.add("replaceinvaliddateswithnull");
    al.add("replaceinvalidvalueswithnull");
    al.add("replicateignoredeletederrors");
    al.add("replicateinterval");
    al.add("replicatestartdate");
    al.add("reportmetadataexceptions");
    al.add("returncatalog");
    al.add("returnschema");
    al.add("returnviewsastables");
    al.add("schemacacheduration");
    al.add("scope");
    al.add("selectmethod");
    al.add("serialization.format");
    al.add("setbigstringtryclob");
    al.add("sqldbmsname");
    al.add("sslcert");
    al.add("supportaccesslinkedmode");
    al.add("supportnativedatatype");
    al.add("supportscatalogsintabledefinitions");
    al.add("supportsschemasintabledefinitions");
    al.add("testpooledconnection");
    al.add("throwskeynotfound");
    al.add("timestringformat");
    al.add("tokenstorecontext");
    al.add("transactionasbatch");
    al.add("uid");
    al.add("url");
    al.add("usecacheinaccesslinkedmode");
    al.add("usecolumnlabelascolumnname");
    al.add("useinternalsecurityapi");
    al.add("useplatformsslvalidator");
    al.add("user");
    al.add("useragent");
    al.add("userid");
    al.add("username");
    al.add("userviewsschemaname");
    al.add("validatestoredprocedureparameters");
    al.add("webservertimeout");
    return al;
  }

  @Override
  public Connection connect(String url, Properties suppliedProps) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    // Names accepted by validatePropertyName, stored in normalised form (lower case, no spaces, no
    // underscores) so a supplied key such as Developer_Token matches developertoken. The set is
    // rebuilt on every call. The names added here are the same ones, lower-cased, that
    // getPropertyInfo reports for base-prefix URLs.
    java.util.HashSet<String> validConnectionPropNames = new java.util.HashSet<String>();
    validConnectionPropNames.add("apiversion");
    validConnectionPropNames.add("authscheme");
    validConnectionPropNames.add("autocache");
    validConnectionPropNames.add("awsworkloadidentityconfig");
    validConnectionPropNames.add("azureworkloadidentityconfig");
    validConnectionPropNames.add("browsableschemas");
    validConnectionPropNames.add("cacheconnection");
    validConnectionPropNames.add("cachedriver");
    validConnectionPropNames.add("cachelocation");
    validConnectionPropNames.add("cachemetadata");
    validConnectionPropNames.add("cachetolerance");
    validConnectionPropNames.add("callbackurl");
    validConnectionPropNames.add("clientcustomerid");
    validConnectionPropNames.add("connectionlifetime");
    validConnectionPropNames.add("connectonopen");
    validConnectionPropNames.add("delegatedserviceaccounts");
    validConnectionPropNames.add("developertoken");
    validConnectionPropNames.add("firewallpassword");
    validConnectionPropNames.add("firewallport");
    validConnectionPropNames.add("firewallserver");
    validConnectionPropNames.add("firewalltype");
    validConnectionPropNames.add("firewalluser");
    validConnectionPropNames.add("initiateoauth");
    validConnectionPropNames.add("location");
    validConnectionPropNames.add("logfile");
    validConnectionPropNames.add("logmodules");
    validConnectionPropNames.add("managerid");
    validConnectionPropNames.add("maxlogfilecount");
    validConnectionPropNames.add("maxlogfilesize");
    validConnectionPropNames.add("maxrows");
    validConnectionPropNames.add("oauthaccesstoken");
    validConnectionPropNames.add("oauthclientid");
    validConnectionPropNames.add("oauthclientsecret");
    validConnectionPropNames.add("oauthexpiresin");
    validConnectionPropNames.add("oauthjwtcert");
    validConnectionPropNames.add("oauthjwtcertpassword");
    validConnectionPropNames.add("oauthjwtcertsubject");
    validConnectionPropNames.add("oauthjwtcerttype");
    validConnectionPropNames.add("oauthjwtissuer");
    validConnectionPropNames.add("oauthjwtsubject");
    validConnectionPropNames.add("oauthrefreshtoken");
    validConnectionPropNames.add("oauthsettingslocation");
    validConnectionPropNames.add("oauthtokentimestamp");
    validConnectionPropNames.add("oauthverifier");
    validConnectionPropNames.add("offline");
    validConnectionPropNames.add("other");
    validConnectionPropNames.add("pkceverifier");
    validConnectionPropNames.add("poolidletimeout");
    validConnectionPropNames.add("poolmaxsize");
    validConnectionPropNames.add("poolminsize");
    validConnectionPropNames.add("poolwaittime");
    validConnectionPropNames.add("proxyauthscheme");
    validConnectionPropNames.add("proxyautodetect");
    validConnectionPropNames.add("proxyexceptions");
    validConnectionPropNames.add("proxypassword");
    validConnectionPropNames.add("proxyport");
    validConnectionPropNames.add("proxyserver");
    validConnectionPropNames.add("proxyssltype");
    validConnectionPropNames.add("proxyuser");
    validConnectionPropNames.add("pseudocolumns");
    validConnectionPropNames.add("querypassthrough");
    validConnectionPropNames.add("recursechildren");
    validConnectionPropNames.add("requestingserviceaccount");
    validConnectionPropNames.add("rtk");
    validConnectionPropNames.add("servertimezone");
    validConnectionPropNames.add("sslservercert");
    validConnectionPropNames.add("supportenhancedsql");
    validConnectionPropNames.add("tables");
    validConnectionPropNames.add("timeout");
    validConnectionPropNames.add("useconnectionpooling");
    validConnectionPropNames.add("userdefinedviews");
    validConnectionPropNames.add("verbosity");
    validConnectionPropNames.add("views");
    validConnectionPropNames.add("workloadpoolid");
    validConnectionPropNames.add("workloadprojectid");
    validConnectionPropNames.add("workloadproviderid");
    // The extra names join the valid set. The same list object is reused further down to copy
    // supplied extras into the implicit table.
    ArrayList<String> extraPropNames = getExtraPropertyNames();
    for (String pn : extraPropNames) {
      validConnectionPropNames.add(pn);
    }
    // Stays null unless a product-qualified URL matched. When non-null, the supplied-Properties
    // loop fills implicitProperties directly, and the definitions loop copies every definition
    // instead of only required ones.
    PropertyDefinitionReader propertyReader = null;
    // Remainder of the URL after the matched prefix, passed to DriverUtils.readConfigText; it
    // stays empty when the URL is only a bare prefix.
    String settingsLocation = "";
    // Set to 1 only for the config form. It makes readConfigText receive true and adds
    // driverconfigonly=true just before the registry call.
    int driverConfigOnly = 0;
    // Tested before the plain long prefix, which this form starts with; otherwise config:... would
    // be read as ordinary settings text. Example: the long base prefix followed by config:abc
    // gives settingsLocation abc and driverConfigOnly 1. The substring is cut from the original
    // URL, so abc keeps its case.
    if (url.toLowerCase().startsWith("jdbc:cdata:googleads:config:")) {
      settingsLocation = url.substring("jdbc:cdata:googleads:config:".length());
      driverConfigOnly = 1;
    } else if (url.toLowerCase().startsWith("jdbc:cdata:googleads:") && url.length() > "jdbc:cdata:googleads:".length()) {
      settingsLocation = url.substring("jdbc:cdata:googleads:".length());
    } else if (url.toLowerCase().startsWith("jdbc:googleads:") && url.length() > "jdbc:googleads:".length()) {
      settingsLocation = url.substring("jdbc:googleads:".length());
    } else {
      // Only product-qualified URLs, or bare prefixes that match nothing, reach this loop. The
      // first product name whose short or long form starts the URL wins, and its definitions
      // become propertyReader. For each name the short form is tested first.
      String urlLower = url.toLowerCase();
      for (int i = 1; i < productPrefixes.length; i++) {
        String prefix = productPrefixes[i] + ":" + "jdbc:googleads:";
        String prefixCData = productPrefixes[i] + ":" + "jdbc:cdata:googleads:";
        if (urlLower.startsWith(prefix)) {
          settingsLocation = url.substring(prefix.length());
          propertyReader = ProductDefinitions.getDefinitions(productPrefixes[i]);
          break;
        } else if (urlLower.startsWith(prefixCData)) {
          settingsLocation = url.substring(prefixCData.length());
          propertyReader = ProductDefinitions.getDefinitions(productPrefixes[i]);
          break;
        }
      }
    }
    // The novalidation: marker is looked for right after the prefix and compared with case intact,
    // so NoValidation: would not match. Example: jdbc:googleads:novalidation:Timeout=5 leaves
    // Timeout=5 and turns off the name checks for both supplied and URL settings.
    boolean validateProperty = true;
    if (settingsLocation.startsWith("novalidation:")) {
      validateProperty = false;
      settingsLocation = settingsLocation.substring("novalidation:".length());
    }
    // Supplied values under normalised keys, kept as the objects given. This table is what
    // session.initialize receives, so URL settings never enter it.
    Properties providerSettings = new Properties();
    // The complete setting table passed to ConnectionRegistry.create. Values are strings, or
    // InputStreams kept as objects. It is filled from supplied Properties and definition defaults,
    // then URL settings, which overwrite any same key, then the runtime key when rtk is still
    // missing or empty.
    Hashtable<String, Object> implicitProperties = new Hashtable<String, Object>();
    // Only the values the caller actually gave, from Properties or the URL, with no defaults; URL
    // values replace supplied ones under the same key.
    Hashtable<String, Object> explicitProperties = new Hashtable<String, Object>();
    // The supplied Properties are read only when the registry has no entry for this
    // settingsLocation. When one exists, the whole block is skipped: providerSettings stays empty
    // and implicitProperties starts without supplied values or defaults.
    if (ConnectionRegistry.getInstance().find(settingsLocation) == null) {
      // keySet and get cover only the object's own entries, so values held only in a defaults
      // Properties behind suppliedProps are not seen. Keys are cast to String, and a non-String
      // key fails with ClassCastException.
      for (Iterator i = suppliedProps.keySet().iterator(); i.hasNext();) {
        String key = (String) i.next();
        // Normalisation example: OAuth Client_Id becomes oauthclient_id here and oauthclientid
        // once underscores are removed below.
        String normalizedKey = key.replace(" ", "").toLowerCase();
        // Keys starting with _persist_ after lower-casing keep their underscores and skip
        // validation, so _Persist_Token is stored as _persist_token whatever the valid set holds.
        if (!normalizedKey.startsWith("_persist_")) {
          normalizedKey = normalizedKey.replace("_", "");
          if (validateProperty) {
            // Checked against the valid set built above, which includes the names from
            // getExtraPropertyNames.
            validatePropertyName(validConnectionPropNames, normalizedKey.toLowerCase());
          }
        }
        // Raw values go into both tables under the normalised key. Two supplied keys that
        // normalise alike, such as Time Out and timeout, share one slot, and the one iterated last
        // wins, in an order Properties does not define.
        providerSettings.put(normalizedKey, suppliedProps.get(key));
        explicitProperties.put(normalizedKey, suppliedProps.get(key));
        // For product URLs the implicit table gets every supplied value here, so supplied names
        // missing from the product definitions still reach the registry. For base-prefix URLs,
        // only names covered by required definitions or the extras list are copied below.
        if (propertyReader != null) {
          putPropertyValue(implicitProperties, normalizedKey, providerSettings.get(normalizedKey));
        }
      }
      // Captured before propertyReader is replaced by the generic definitions, after which it
      // would be non-null for every URL.
      boolean product = propertyReader != null;
      if (propertyReader == null) {
        // Base-prefix URLs use the generic jdbc definitions.
        propertyReader = ProductDefinitions.getDefinitions("jdbc");
      }
      // A missing definition set ends the call with this SQLException. It is raised outside the
      // try block, so it reaches the caller unwrapped.
      if (propertyReader == null) {
        throw new SQLException("No property definitions found for product: jdbc");
      }
      // Walks the definitions with hasNext. For base-prefix URLs only definitions marked required
      // are copied; for product URLs all of them are. Field 0 is the property name and field 3 its
      // default.
      for (; propertyReader.hasNext();) {
        if (!product & !propertyReader.isRequired()) {
          continue;
        }
        // copyProperty looks the lower-cased name up in providerSettings, so a supplied value wins
        // over the default in field 3. The default is used only when nothing was supplied and it
        // is not null.
        copyProperty(implicitProperties, propertyReader.getField(0), providerSettings, propertyReader.getField(0).toLowerCase(), propertyReader.getField(3));
      }

      // A null default means an extra name lands in the implicit table only when the caller
      // supplied it. Example: fetchsize=500 in the Properties is copied as 500; with no fetchsize,
      // nothing is added.
      for (String pn : extraPropNames) {
        copyProperty(implicitProperties, pn, providerSettings, pn.toLowerCase(), null);
      }
    }
    // Everything from reading the settings text to building the session goes through
    // DriverUtils.wrap on failure, including SQLExceptions raised inside.
    try {
      // Runs whether or not the registry already knew settingsLocation. The boolean is true only
      // for the config URL form.
      String completeSettingsString = DriverUtils.readConfigText(settingsLocation, driverConfigOnly != 0);
      Hashtable<String, String> settings = ConfigParser.parse(completeSettingsString);
      // URL settings are normalised exactly as supplied keys were and written to the implicit and
      // explicit tables after them, so they win. Example: Properties Timeout=10 and URL settings
      // timeout=30 leave 30 in both tables, while providerSettings still holds 10.
      for (Enumeration i = settings.keys(); i.hasMoreElements();) {
        String key = (String) i.nextElement();
        // Values are trimmed, so a URL value of spaces around 30 is stored as 30; supplied
        // Properties values are not trimmed.
        String value = settings.get(key).trim();
        String normalizedKey = key.replace(" ", "").toLowerCase();
        if (!normalizedKey.startsWith("_persist_")) {
          normalizedKey = normalizedKey.replace("_", "");
          if (validateProperty) {
            validatePropertyName(validConnectionPropNames, normalizedKey.toLowerCase());
          }
        }
        implicitProperties.put(normalizedKey, value);
        explicitProperties.put(normalizedKey, value);
      }
      // The shared key fills rtk only when no rtk is present or its text is empty; a non-empty rtk
      // from Properties or the URL is left as is. Example: a URL rtk of only spaces, trimmed to
      // empty above, is replaced by runtimeKey.
      if (runtimeKey != null && (implicitProperties.get("rtk") == null || implicitProperties.get("rtk").toString().isEmpty())) {
        implicitProperties.put("rtk", runtimeKey);
      }
      // Written after all other sources, so the config form always passes driverconfigonly as
      // true, even if the settings text gave another value.
      if (driverConfigOnly != 0) {
        implicitProperties.put("DriverConfigOnly".toLowerCase(), "true");
      }
      // The registry receives the raw settings text along with both tables. The result is cast to
      // ConnectionSettings, so a result of another type fails here and is wrapped below.
      ConnectionSettings connectionSettings = (ConnectionSettings) ConnectionRegistry.getInstance().create("JDBC Driver", completeSettingsString, implicitProperties, explicitProperties);
      GoogleAdsConnection connection = new GoogleAdsConnection(connectionSettings);
      // sessionOf yields the session behind the new connection. It is initialised with this driver
      // and only the supplied-Properties table, then given the URL exactly as passed in, case
      // included.
      ConnectionSession session = (ConnectionSession) DriverUtils.sessionOf(connection);
      session.initialize(this, providerSettings);
      session.setUrl(url);
      return connection;
    } catch (Exception e) {
      // Any Exception from the try block, SQLException included, goes through DriverUtils.wrap;
      // Errors are not caught and pass through unchanged.
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Fixed numbers reported for every URL and instance; neither getter reads configuration.
   */
  @Override
  public int getMajorVersion() {
    return 26;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    // info is read under lower-case names without spaces, as connect() normalises them.
    Properties given = info == null ? new Properties() : info;
    // info is rebound to a normalised copy, leaving the caller's object untouched.
    // stringPropertyNames includes entries from the defaults chain but skips any key or value that
    // is not a String, so an InputStream value is dropped here. Unlike connect, underscores are
    // kept: Proxy_Port becomes proxy_port and is not found by the lookups below.
    info = new Properties();
    for (String k : given.stringPropertyNames()) {
      info.setProperty(k.replace(" ", "").toLowerCase(), given.getProperty(k));
    }
    // There is no config: branch here. For the long prefix followed by config:abc,
    // settingsLocation becomes config:abc and goes to the one-argument readConfigText.
    String settingsLocation = "";
    if (url.toLowerCase().startsWith("jdbc:cdata:googleads:") && url.length() > "jdbc:cdata:googleads:".length()) {
      settingsLocation = url.substring("jdbc:cdata:googleads:".length());
    } else if (url.toLowerCase().startsWith("jdbc:googleads:") && url.length() > "jdbc:googleads:".length()) {
      settingsLocation = url.substring("jdbc:googleads:".length());
    } else {
      // A product-qualified URL returns early with that product's definitions, so info and any URL
      // settings are not used for it.
      String urlLower = url.toLowerCase();
      for (int i = 1; i < productPrefixes.length; i++) {
        String prefix = productPrefixes[i] + ":" + "jdbc:googleads:";
        String prefixCdata = productPrefixes[i] + ":" + "jdbc:cdata:googleads:";
        if (urlLower.startsWith(prefix) || urlLower.startsWith(prefixCdata)) {
          return buildPropertyInfo(ProductDefinitions.getDefinitions(productPrefixes[i]));
        }
      }
    }
    // Stays empty unless a base-prefix URL is parsed below.
    Hashtable<String, String> settings = new Hashtable<String, String>();

    // As in the prefix tests above, case is ignored. For any other URL settings stays empty and
    // every property is built from info or defaults.
    if (url != null && (url.toLowerCase().startsWith("jdbc:googleads:") || url.toLowerCase().startsWith("jdbc:cdata:googleads:"))) {
      try {
        // Failure to read or parse the settings text ends the call through DriverUtils.wrap, so a
        // bad URL makes this method throw rather than return partial information.
        settings = ConfigParser.parse(DriverUtils.readConfigText(settingsLocation));
      } catch (Exception e) {
        throw DriverUtils.wrap(e);
      }
    }

    // Maps a normalised name to a ConnectionProperty carrying the URL value; the blocks below look
    // names up here before falling back to info.
    Hashtable<String, ConnectionProperty> propertyMap = new Hashtable<String, ConnectionProperty>();

    for (Enumeration i = settings.keys(); i.hasMoreElements();) {
      String key = (String) i.nextElement();
      // Values are trimmed as in connect. The original key becomes the provisional name, with
      // required false and no description or choices, until a block below claims the entry.
      // Entries no block claims never reach props, so URL settings with unknown names are not
      // reported.
      String value = settings.get(key).trim();
      // Keys are stored lower-cased with spaces removed, as the lookups below use them.
      propertyMap.put(key.replace(" ", "").toLowerCase(), new ConnectionProperty(key, value, false, null, null));
    }

    // The order of insertion here is the order of the returned array.
    List<ConnectionProperty> props = new ArrayList<ConnectionProperty>();


    String category = "";
    String name = "";
    String type = "";
    Object val = null;
    int ordinal = 0;
    String desc = "";
    // Each block below follows one pattern: a display name, a value from the normalised info with
    // a built-in default, a description, a comma list of choices and a required flag, then one
    // entry added to props. AuthScheme is the first and defaults to OAuth.
    name = "AuthScheme";
    // getProperty with a default returns the default only when the key is absent, so an empty
    // string supplied in info is reported as empty.
    val = info.getProperty("authscheme", "OAuth").toString();
    desc = "Specifies the authentication method used to connect to Google Ads.";
    // Six choices; splitting on commas gives one array element per choice.
    String[] values = "OAuth,OAuthJWT,GCPInstanceAccount,OAuthPKCE,AWSWorkloadIdentity,AzureWorkloadIdentity".split(",");
    boolean req = false;
    // An array of length one is turned into null. That is what an empty choice text gives, since
    // "".split(",") yields a single empty string, so such properties report no list. A text with
    // one real choice would be dropped the same way.
    if (values.length == 1) {
      values = null;
    }
    // One variable is reused by every block, and each block assigns it before props.add.
    ConnectionProperty p = null;
    // URL settings win over info. The existing entry keeps its trimmed URL value, and only its
    // name, description, required flag and choices are overwritten. Example: URL
    // authscheme=OAuthJWT with info authscheme=OAuth reports OAuthJWT. The lookup uses the
    // lower-cased display name, the form in which URL keys were stored.
    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      // With no URL value, the entry is built from info or the default, so AuthScheme reports
      // OAuth when neither source names it.
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    // Every block adds exactly one entry, so this path returns 76 entries, one per block, in block
    // order.
    props.add(p);
    // ClientCustomerId and ManagerId below default to empty text and, after the length-one rule,
    // carry no choices.
    name = "ClientCustomerId";
    val = info.getProperty("clientcustomerid", "").toString();
    desc = "The client customer Ids of the Google Ads account.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ManagerId";
    val = info.getProperty("managerid", "").toString();
    desc = "The Id of the MCC account.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "DeveloperToken";
    val = info.getProperty("developertoken", "").toString();
    desc = "The developer token of the Google Ads account.";
    values = "".split(",");
    // One of two properties reported as required, the other being OAuthAccessToken. The flag is
    // only reported; this method does not check that a value is present.
    req = true;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "APIVersion";
    // The built-in default is fixed text reported as is; a supplied value is not checked here.
    val = info.getProperty("apiversion", "v23").toString();
    desc = "The latest Google Ads API version.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "InitiateOAuth";
    // Default OFF with three choices. The value is not checked against them, so info
    // initiateoauth=refresh is reported as refresh in lower case.
    val = info.getProperty("initiateoauth", "OFF").toString();
    desc = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
    values = "OFF,REFRESH,GETANDREFRESH".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthClientId";
    // OAuthClientId and OAuthClientSecret default to empty text; supplied values are returned as
    // given in the result array.
    val = info.getProperty("oauthclientid", "").toString();
    desc = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthClientSecret";
    val = info.getProperty("oauthclientsecret", "").toString();
    desc = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthAccessToken";
    val = info.getProperty("oauthaccesstoken", "").toString();
    desc = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
    values = "".split(",");
    // Reported as required, alongside DeveloperToken.
    req = true;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "DelegatedServiceAccounts";
    val = info.getProperty("delegatedserviceaccounts", "").toString();
    desc = "Specifies a space-delimited list of service account emails for delegated requests.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "RequestingServiceAccount";
    val = info.getProperty("requestingserviceaccount", "").toString();
    desc = "Specifies a service account email to make a delegated request.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthSettingsLocation";
    // The built-in default is a path holding the %APPDATA% token; it is returned as text, with no
    // expansion in this method.
    val = info.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\GoogleAds Data Provider\\OAuthSettings.txt").toString();
    desc = "Specifies the location of the settings file where OAuth values are saved.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CallbackURL";
    val = info.getProperty("callbackurl", "").toString();
    desc = "Identifies the URL users return to after authenticating to Google Ads via OAuth (Custom OAuth applications only).";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthVerifier";
    val = info.getProperty("oauthverifier", "").toString();
    desc = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PKCEVerifier";
    val = info.getProperty("pkceverifier", "").toString();
    desc = "The PKCE code verifier generated from executing the GetOAuthAuthorizationUrl stored procedure for PKCE authentication schemes.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthRefreshToken";
    val = info.getProperty("oauthrefreshtoken", "").toString();
    desc = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthExpiresIn";
    val = info.getProperty("oauthexpiresin", "").toString();
    desc = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthTokenTimestamp";
    val = info.getProperty("oauthtokentimestamp", "").toString();
    desc = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTCert";
    val = info.getProperty("oauthjwtcert", "").toString();
    desc = "Supplies the name of the client certificate's JWT Certificate store.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTCertType";
    val = info.getProperty("oauthjwtcerttype", "USER").toString();
    desc = "Identifies the type of key store containing the JWT Certificate.";
    // Twenty choices, the longest list here; the default USER is the first of them.
    values = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB,BCFKSFILE,BCFKSBLOB,GOOGLEJSON,GOOGLEJSONBLOB".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTCertPassword";
    val = info.getProperty("oauthjwtcertpassword", "").toString();
    desc = "Provides the password for the OAuth JWT certificate used to access a password-protected certificate store. If the certificate store does not require a password, leave this property blank.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTCertSubject";
    // Defaults to a single asterisk rather than empty text.
    val = info.getProperty("oauthjwtcertsubject", "*").toString();
    desc = "Identifies the subject of the OAuth JWT certificate used to locate a matching certificate in the store. Supports partial matches and the wildcard '*' to select the first certificate.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTIssuer";
    val = info.getProperty("oauthjwtissuer", "").toString();
    desc = "The issuer of the Java Web Token.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "OAuthJWTSubject";
    val = info.getProperty("oauthjwtsubject", "").toString();
    desc = "The user subject for which the application is requesting delegated access.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "SSLServerCert";
    val = info.getProperty("sslservercert", "").toString();
    desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "FirewallType";
    // Four choices with NONE as the default; the firewall blocks that follow have no choices.
    val = info.getProperty("firewalltype", "NONE").toString();
    desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    values = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "FirewallServer";
    val = info.getProperty("firewallserver", "").toString();
    desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "FirewallPort";
    // Numbers are kept as strings. The port default is the text 0, and a non-numeric port is
    // reported unchanged since nothing here parses it.
    val = info.getProperty("firewallport", "0").toString();
    desc = "Specifies the TCP port to be used for a proxy-based firewall.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "FirewallUser";
    val = info.getProperty("firewalluser", "").toString();
    desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "FirewallPassword";
    val = info.getProperty("firewallpassword", "").toString();
    desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyAutoDetect";
    // Boolean defaults keep their own spelling, False here and false for QueryPassthrough, and are
    // reported as written.
    val = info.getProperty("proxyautodetect", "False").toString();
    desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyServer";
    val = info.getProperty("proxyserver", "").toString();
    desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyPort";
    // Default port text is 80.
    val = info.getProperty("proxyport", "80").toString();
    desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyAuthScheme";
    val = info.getProperty("proxyauthscheme", "BASIC").toString();
    desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    // Five choices, with BASIC as the default.
    values = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyUser";
    val = info.getProperty("proxyuser", "").toString();
    desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyPassword";
    val = info.getProperty("proxypassword", "").toString();
    desc = "Specifies the password of the user specified in the ProxyUser connection property.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxySSLType";
    val = info.getProperty("proxyssltype", "AUTO").toString();
    desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    // Four choices, with AUTO as the default.
    values = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ProxyExceptions";
    val = info.getProperty("proxyexceptions", "").toString();
    desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Logfile";
    // The display name Logfile is matched through its lower-cased form, so a URL key LogFile or
    // Log File is found too.
    val = info.getProperty("logfile", "").toString();
    desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Verbosity";
    // Default 1 as text; the stated range of 1 to 5 is not enforced here.
    val = info.getProperty("verbosity", "1").toString();
    desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "LogModules";
    val = info.getProperty("logmodules", "").toString();
    desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "MaxLogFileSize";
    // Default 100MB is kept as text; no unit parsing takes place in this method.
    val = info.getProperty("maxlogfilesize", "100MB").toString();
    desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "MaxLogFileCount";
    // Default -1 as text; this method does not interpret negative values.
    val = info.getProperty("maxlogfilecount", "-1").toString();
    desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Location";
    // Default path with the %APPDATA% token, returned unexpanded like the OAuth settings path.
    val = info.getProperty("location", "%APPDATA%\\ExampleVendor\\GoogleAds Data Provider\\Schema").toString();
    desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "BrowsableSchemas";
    val = info.getProperty("browsableschemas", "").toString();
    desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Tables";
    val = info.getProperty("tables", "").toString();
    desc = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Views";
    val = info.getProperty("views", "").toString();
    desc = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "AutoCache";
    // AutoCache, Offline and CacheMetadata default to False and report no choices, because their
    // choice text is empty.
    val = info.getProperty("autocache", "False").toString();
    desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CacheDriver";
    val = info.getProperty("cachedriver", "").toString();
    desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CacheConnection";
    val = info.getProperty("cacheconnection", "").toString();
    desc = "Specifies the connection string for the specified cache database.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CacheLocation";
    // Another %APPDATA% default path, returned unexpanded.
    val = info.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\GoogleAds Data Provider").toString();
    desc = "Specifies the path to the cache when caching to a file.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CacheTolerance";
    // Default 600 as text.
    val = info.getProperty("cachetolerance", "600").toString();
    desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Offline";
    val = info.getProperty("offline", "False").toString();
    desc = "Gets the data from the specified cache database instead of live Google Ads data.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "CacheMetadata";
    val = info.getProperty("cachemetadata", "False").toString();
    desc = "Determines whether the provider caches table metadata to a file-based cache database.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "AWSWorkloadIdentityConfig";
    val = info.getProperty("awsworkloadidentityconfig", "").toString();
    desc = "Configuration properties to provide when using Workload Identity Federation via AWS.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "AzureWorkloadIdentityConfig";
    val = info.getProperty("azureworkloadidentityconfig", "").toString();
    desc = "Configuration properties to provide when using Workload Identity Federation via Azure.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ConnectionLifeTime";
    // Default 0 as text.
    val = info.getProperty("connectionlifetime", "0").toString();
    desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ConnectOnOpen";
    val = info.getProperty("connectonopen", "False").toString();
    desc = "Specifies whether the provider establishes a connection to Google Ads immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "MaxRows";
    // Default -1 as text.
    val = info.getProperty("maxrows", "-1").toString();
    desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Other";
    val = info.getProperty("other", "").toString();
    desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PoolIdleTimeout";
    // The pool blocks default to 60, 100, 1 and 60. Nothing here ties PoolMinSize to PoolMaxSize,
    // or either of them to UseConnectionPooling.
    val = info.getProperty("poolidletimeout", "60").toString();
    desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PoolMaxSize";
    val = info.getProperty("poolmaxsize", "100").toString();
    desc = "Specifies the maximum number of connections allowed in the connection pool.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PoolMinSize";
    val = info.getProperty("poolminsize", "1").toString();
    desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PoolWaitTime";
    val = info.getProperty("poolwaittime", "60").toString();
    desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "PseudoColumns";
    val = info.getProperty("pseudocolumns", "").toString();
    desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "QueryPassthrough";
    val = info.getProperty("querypassthrough", "false").toString();
    desc = "This option passes the query to the Google Ads server as is.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "RecurseChildren";
    // Default true in lower case.
    val = info.getProperty("recursechildren", "true").toString();
    desc = "Set this to false if you want to avoid recursing over customer client ids to get the full hierarchy for CustomerClientLink table.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "RTK";
    // Only info or the URL feed this value. The shared runtimeKey that connect falls back on is
    // not consulted, so it never shows up here.
    val = info.getProperty("rtk", "").toString();
    desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "ServerTimeZone";
    // AUTO is only the default; with empty choice text, no list is reported.
    val = info.getProperty("servertimezone", "AUTO").toString();
    desc = "The timezone by which the server's DateTime values are represented. The value of this property will affect how DateTime filters and results are converted between the server and the client machine.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "SupportEnhancedSQL";
    val = info.getProperty("supportenhancedsql", "true").toString();
    desc = "This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "Timeout";
    // Default 60 as text.
    val = info.getProperty("timeout", "60").toString();
    desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "UseConnectionPooling";
    val = info.getProperty("useconnectionpooling", "False").toString();
    desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "UserDefinedViews";
    val = info.getProperty("userdefinedviews", "").toString();
    desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "WorkloadPoolId";
    val = info.getProperty("workloadpoolid", "").toString();
    desc = "The ID of your Workload Identity Federation pool.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    name = "WorkloadProjectId";
    val = info.getProperty("workloadprojectid", "").toString();
    desc = "The ID of the Google Cloud project that hosts your Workload Identity Federation pool.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    // Last of the 76 blocks; any block added after it would appear at the end of the returned
    // array.
    name = "WorkloadProviderId";
    val = info.getProperty("workloadproviderid", "").toString();
    desc = "The ID of your Workload Identity Federation pool provider.";
    values = "".split(",");
    req = false;
    if (values.length == 1) {
      values = null;
    }

    if (propertyMap.containsKey(name.toLowerCase())) {
      p = propertyMap.get(name.toLowerCase());
      p.description = desc;
      p.name = name;
      p.required = req;
      p.choices = values;
    } else {
      p = new ConnectionProperty(name, val.toString(), req, desc, values);
    }
    props.add(p);
    // Each ConnectionProperty is copied into a standard DriverPropertyInfo in list order.
    List<DriverPropertyInfo> infos = new ArrayList<DriverPropertyInfo>();
    for (int i = 0; i < props.size(); i++) {
      ConnectionProperty connectionProperty = props.get(i);
      String propertyName = connectionProperty.name;
      // A name equal to user or password in any case gets one trailing space before it is
      // reported. The comparison ignores case, but the original spelling is kept.
      if (propertyName.equalsIgnoreCase("user")) {
        propertyName = propertyName + " ";
      } else if (propertyName.equalsIgnoreCase("password")) {
        propertyName = propertyName + " ";
      }
      infos.add(createPropertyInfo(propertyName, connectionProperty.value, connectionProperty.required, connectionProperty.description, connectionProperty.choices));
    }
    // toArray with a zero-length array returns a new array sized to the list.
    return infos.toArray(new DriverPropertyInfo[0]);
  }

  /**
   * Turns each definition row into a DriverPropertyInfo, reading fields by position: 0 name, 3
   * default value, 4 comma list of choices, 5 description, 6 required flag. The reader is walked
   * with hasNext until it reports no more rows.
   */
  private DriverPropertyInfo[] buildPropertyInfo(PropertyDefinitionReader r) {
    List<DriverPropertyInfo> infos = new ArrayList<DriverPropertyInfo>();
    for (; r.hasNext();) {
      // Choice text is split only when it holds a comma, so A,B gives two choices while a single
      // value A gives null, matching the length-one rule in getPropertyInfo.
      String choices = r.getField(4);
      // Only the text true, in any case, marks a row required; yes or 1 do not.
      infos.add(createPropertyInfo(r.getField(0), r.getField(3), r.getField(6).equalsIgnoreCase("true"), r.getField(5), (choices.indexOf(",") > -1 ? choices.split(",") : null)));
    }
    return infos.toArray(new DriverPropertyInfo[infos.size()]);
  }

  /**
   * Copies one setting from user (the normalised supplied values) into hashtable under userKey. A
   * supplied InputStream is stored as the object and any other supplied value as its toString.
   * When nothing was supplied, the default def is stored unless it is null.
   */
  private static void copyProperty(Hashtable hashtable, String key, Properties user, String userKey, String def) {
    Object value = user.get(userKey);
    // Names that SettingsUtil.matches pairs with CustomizedLog are copied only when supplied, as
    // the object given, and never take a default.
    if (SettingsUtil.matches("CustomizedLog", userKey)) {
      if (user.containsKey(userKey)) {
        hashtable.put(userKey, value);
      }
    } else {
      // Checked before containsKey so the stream is stored as an object and toString never
      // replaces it with descriptive text.
      if (value instanceof InputStream) {
        hashtable.put(userKey, value);
      } else if (user.containsKey(userKey)) {
        hashtable.put(userKey, value.toString());
      } else {
        // A null default leaves the key absent, which is how connect adds extras only when they
        // are supplied.
        if (def != null) {
          hashtable.put(userKey, def);
        }
      }
    }
  }

  /**
   * Stores value under key as is when it is an InputStream and as its toString otherwise, the same
   * split copyProperty makes. connect calls it only for product URLs.
   */
  private static void putPropertyValue(Hashtable hashtable, String key, Object value) {
    if (value instanceof InputStream) {
      hashtable.put(key, value);
    } else {
      hashtable.put(key, value.toString());
    }
  }

  /**
   * The constructor gets a null value, which is then replaced, so a null value argument stays null
   * rather than becoming text. Choices may be null, which callers pass when a property has no
   * list.
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String desc, String[] choices) {
    DriverPropertyInfo pi = new DriverPropertyInfo(name, null);
    pi.value = (value == null) ? null : value.toString();
    pi.required = required;
    pi.description = desc;
    pi.choices = choices;
    return pi;
  }

  /**
   * Always false, so tools reading it must not assume full JDBC compliance from this driver.
   */
  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  /**
   * Always throws, so callers wanting a java.util.logging parent logger must handle
   * SQLFeatureNotSupportedException.
   */
  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("Not supported yet.");
  }

  /**
   * Mutable holder used only inside getPropertyInfo. Entries for URL settings are created with
   * provisional metadata and then updated in place by the block that claims them. As an inner,
   * non-static class, each instance holds a reference to the driver that created it.
   */
  class ConnectionProperty {
    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;

    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }
}
