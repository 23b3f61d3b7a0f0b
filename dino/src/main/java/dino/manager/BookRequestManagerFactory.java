/*
 * Chooses between a local and a remote request manager for a request by asking the local manager
 * whether this server holds the notebook or its primary. Every call to create builds both managers
 * and returns only one of them.
 */
package dino.manager;

public class BookRequestManagerFactory {
  public static enum MethodName {
    GET,
    POST,
    PUT,
    DELETE
  }

  /**
   * GET stays local when no id is given or hasBook is true. POST stays local when no id is given,
   * when this server has the primary, or when the request is secondary traffic. PUT needs a local
   * primary. DELETE needs a local primary or secondary traffic. Example: a DELETE for a book this
   * server holds only as a secondary, with secondary false, goes to the remote manager.
   */
  public static BookRequestManager create( MethodName method, String bookId, String noteId, boolean secondary, Environment env ) {
	LocalBookRequestManager lbrm = new LocalBookRequestManager( env );
	RemoteBookRequestManager rbrm = new RemoteBookRequestManager( env );
	if( method == MethodName.GET ) {
	  if( bookId != null && ! lbrm.hasBook( bookId ) )
	    return rbrm;
	  else
		return lbrm;
	} else if( method == MethodName.POST ) {
	  if( bookId != null && ! lbrm.hasPrimary( bookId ) && ! secondary )
	    return rbrm;
	  else
		return lbrm;
	} else if( method == MethodName.PUT ) {
      if( lbrm.hasPrimary( bookId ) )
        return lbrm;
      return rbrm;
	} else if( method == MethodName.DELETE ) {
	  if( lbrm.hasPrimary( bookId ) || secondary )
		return lbrm;
	  return rbrm;
	}
	// Reached only when method is null, which goes to the local manager.
	return lbrm;
  }

  public static BookRequestManager createForProxy() {
    return new RemoteBookRequestManager();
  }

  public static BookRequestManager createForProxy( Environment env ) {
    return new RemoteBookRequestManager( env );
  }

  public static BookRequestManager createForReplication( Environment env ) {
	return new LocalBookRequestManager( env );
  }

}
