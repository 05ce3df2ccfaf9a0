package VelnoRen;

/** Settings of a request: its URL, and what loadSettings reads from the operation's settings. */
public abstract class BaseConfig {
  /**
   * Empty, not null, until setUrl.
   */
  protected String url = "";

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public abstract void loadSettings(SettingsReader settings) throws ReportException;
}
