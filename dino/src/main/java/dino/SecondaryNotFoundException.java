/*
 * Exception subclass of DiNoException declared by both deleteSecondary overloads and by
 * unRegisterSecondary; each constructor only forwards its message and cause to the superclass.
 */
package dino;

import dino.api.DiNoException;

public class SecondaryNotFoundException extends DiNoException {
  private static final long serialVersionUID = 4599082621241535618L;

  public SecondaryNotFoundException() {
    super();
  }

  public SecondaryNotFoundException( String message ) {
    super( message );
  }

  public SecondaryNotFoundException( Throwable cause ) {
    super( cause );
  }

  public SecondaryNotFoundException( String message, Throwable cause ) {
    super( message, cause );
  }

}
