/*
 * Rebuilds a GoogleAdsDataSource or GoogleAdsConnectionPoolDataSource from a JNDI Reference. It
 * checks that the class name is present and the url is non-empty, and then chooses which type to
 * create by exact class-name match.
 */
package cdata.jdbc.googleads;

import VelnoRen.DriverUtils;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

public class GoogleAdsDataSourceObjectFactory implements javax.naming.spi.ObjectFactory {
  public static final String DATA_SOURCE = GoogleAdsDataSource.class.getName();
  public static final String POOLED_DATA_SOURCE = GoogleAdsConnectionPoolDataSource.class.getName();

  @Override
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception {
    // The object is cast unchecked, so anything other than a Reference fails with
    // ClassCastException.
    javax.naming.Reference ref = (javax.naming.Reference) obj;
    javax.naming.RefAddr addr = ref.get(GoogleAdsDataSource.REF_NAME_CLASS);
    if (null == addr || null == addr.getContent())
      throw DriverUtils.error("Invalid class name of the DataSource Reference.");
    addr = ref.get(GoogleAdsDataSource.REF_NAME_URL);
    // A null or empty url is rejected before any data source is created.
    if (null == addr || null == addr.getContent() || ((String) addr.getContent()).length() == 0)
      throw DriverUtils.error("Invalid url connection string of DataSource Reference.");
    String className = (String) ref.get(GoogleAdsDataSource.REF_NAME_CLASS).getContent();
    // The match is exact, so a subclass name or an unknown name is refused with an SQLException.
    if (DATA_SOURCE.equals(className))
      return new GoogleAdsDataSource((String) ref.get(GoogleAdsDataSource.REF_NAME_URL).getContent());
    else if (POOLED_DATA_SOURCE.equals(className))
      return new GoogleAdsConnectionPoolDataSource((String) ref.get(GoogleAdsDataSource.REF_NAME_URL).getContent());
    else
      throw DriverUtils.error("Invalid GoogleAdsDataSource Reference.");
  }
}
