/*
 * Common checked base for the directory's and the nodes' errors, so callers can catch them
 * together; each constructor passes its message or cause straight to Exception.
 */
package dino.api;

public class DiNoException extends Exception {
  private static final long serialVersionUID = 1L;

  public DiNoException() {
    super();
  }

  public DiNoException( String message ) {
    super( message );
  }

  public DiNoException( Throwable cause ) {
    super( cause );
  }

  public DiNoException( String message, Throwable cause ) {
    super( message, cause );
  }

}
