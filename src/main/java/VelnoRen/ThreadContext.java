package VelnoRen;

/**
 * Marks work a connection does on the current thread, for the length of a try-with-resources block.
 * Nothing is kept per thread yet.
 */
public class ThreadContext implements AutoCloseable {

  /**
   * Each call gives a new instance, and closing it has no effect yet.
   */
  public static ThreadContext open() {
    return new ThreadContext();
  }

  @Override
  public void close() {
  }
}
