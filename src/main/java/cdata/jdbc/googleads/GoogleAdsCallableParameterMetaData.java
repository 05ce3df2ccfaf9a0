/*
 * Serves JDBC ParameterMetaData for callable statements by handing the CallableParameters to
 * ParameterMetaDataBase; every behaviour is inherited.
 */
package cdata.jdbc.googleads;

import VelnoRen.CallableParameters;
import VelnoRen.ParameterMetaDataBase;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class GoogleAdsCallableParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {

  public GoogleAdsCallableParameterMetaData(CallableParameters impl) throws SQLException {
    super(impl);
  }
  
  
}
