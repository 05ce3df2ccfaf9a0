package VelnoRen;

/** Answers requests of type Q with responses of type R on behalf of its host; T is the value they carry. */
class GenericHandler<Q, T, R> {
  protected final HandlerHost host;

  public GenericHandler(HandlerHost host) {
    // The host is fixed for the handler's life.
    this.host = host;
  }
}
