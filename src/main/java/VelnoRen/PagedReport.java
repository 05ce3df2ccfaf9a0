package VelnoRen;

/** An operation that reads its rows page by page. */
public interface PagedReport {
  String getStatus();
}
