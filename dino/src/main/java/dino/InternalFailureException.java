/*
 * Exception subclass of DiNoException declared by many book entity and request manager operations
 * that can fail internally; each constructor only forwards its message and cause to the
 * superclass.
 */
package dino;

import dino.api.DiNoException;

public class InternalFailureException extends DiNoException {
  private static final long serialVersionUID = -3188739569057505008L;

  public InternalFailureException() {
    super();
  }

  public InternalFailureException( String message ) {
    super( message );
  }

  public InternalFailureException( Throwable cause ) {
    super( cause );
  }

  public InternalFailureException( String message, Throwable cause ) {
    super( message, cause );
  }

}
