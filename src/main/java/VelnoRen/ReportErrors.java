package VelnoRen;

/** Another name of ErrorFactory. */
public class ReportErrors extends ErrorFactory {
}
