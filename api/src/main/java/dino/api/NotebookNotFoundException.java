/*
 * Raised by deleteNotebook for an unknown id, with the message "notebook/" plus that id.
 */
package dino.api;

public class NotebookNotFoundException extends DiNoException {
  private static final long serialVersionUID = 1L;

  public NotebookNotFoundException( String message ) {
    super( message );
  }

}
