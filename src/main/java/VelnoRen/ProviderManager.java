package VelnoRen;

/** The query providers of a connection. */
public class ProviderManager {
}
