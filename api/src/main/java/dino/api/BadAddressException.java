/*
 * Checked error raised when a notebook's primary URL cannot be parsed or names no host.
 */
package dino.api;

public class BadAddressException extends DiNoException {
  private static final long serialVersionUID = 1L;

  public BadAddressException( String message ) {
    super( message );
  }

}
