package VelnoRen;

import java.util.concurrent.Callable;

/** Runs a call; a failure is written to the log before it is thrown on. */
public final class LoggedCall {
  private LoggedCall() {
  }

  public static <T> T run(RequestLog log, Callable<T> call) throws Exception {
    try {
      return call.call();
    } catch (Exception e) {
      // Only Exceptions are logged. Errors pass unlogged. The same exception is rethrown.
      log.log(log.request, "Failed: " + StringUtils.getMessage(e));
      throw e;
    }
  }
}
