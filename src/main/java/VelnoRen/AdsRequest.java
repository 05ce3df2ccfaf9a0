package VelnoRen;

import java.util.Hashtable;

/**
 * The request of a Google Ads operation: the customer and day it is for, whether the answer's
 * nextPageToken is followed, and the paths read besides the columns.
 */
public class AdsRequest {
  private String customerId;
  private String segmentDate;
  private boolean pagingEnabled;
  private String body;
  private String path;
  private String method;
  /**
   * Hashtable takes no null key or value, so adding a null name or path throws
   * NullPointerException.
   */
  final Hashtable<String, String> aggregatePaths = new Hashtable<String, String>();
  /**
   * A second add for the same column name replaces the earlier path.
   */
  final Hashtable<String, String> delimitedPaths = new Hashtable<String, String>();

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  /** The day of a per-day request (the middle part of rows@next). */
  public String getSegmentDate() {
    return segmentDate;
  }

  public void setSegmentDate(String segmentDate) {
    this.segmentDate = segmentDate;
  }

  public boolean isPagingEnabled() {
    return pagingEnabled;
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  /** The column takes the JSON text of the element at the path. */
  public void addAggregatePath(String name, String path) {
    aggregatePaths.put(name, path);
  }

  /** The column takes the values of the array at the path, joined by commas. */
  public void addDelimitedPath(String name, String path) {
    delimitedPaths.put(name, path);
  }
}
