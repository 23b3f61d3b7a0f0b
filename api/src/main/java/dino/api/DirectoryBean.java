/*
 * Keeps the notebook registry in one map from generated id to Notebook, with every method
 * synchronized on the bean so that createNotebook's title check and its insert cannot interleave
 * with another call. createNotebook checks the URL, refuses a title already in use, and returns a
 * new random UUID; deleteNotebook reports an unknown id as not found.
 */
package dino.api;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// The directory: every notebook's id, title and primary URL, shared by all nodes.
public class DirectoryBean implements Directory {
  private final Map<String, Notebook> notebooks = new LinkedHashMap<String, Notebook>();

  @Override
  public synchronized List<Notebook> getAllNotebooks() {
    // Returns a copy in insertion order, so callers can iterate it while other calls change the
    // map.
    return new ArrayList<Notebook>( notebooks.values() );
  }

  @Override
  public synchronized Notebook getNotebook( String id ) {
    return notebooks.get( id );
  }

  @Override
  public synchronized String createNotebook( String title, String primaryUrl )
    throws NotebookAlreadyExistsException, BadAddressException
  {
    try {
      // A URL such as "file:/x" parses but has no host, so it is refused as well.
      if( new URL( primaryUrl ).toURI().getHost() == null )
        throw new BadAddressException( primaryUrl );
    } catch( MalformedURLException | URISyntaxException e ) {
      throw new BadAddressException( primaryUrl );
    }
    for( Notebook nb : notebooks.values() ) {
      // Notebooks with a null title never block a new one, so several may share a null title.
      if( nb.getTitle() != null && nb.getTitle().equals( title ) )
        throw new NotebookAlreadyExistsException( title );
    }
    String id = UUID.randomUUID().toString();
    notebooks.put( id, new Notebook( id, title, primaryUrl ) );
    return id;
  }

  @Override
  public synchronized void deleteNotebook( String id ) throws NotebookNotFoundException {
    if( notebooks.remove( id ) == null )
      throw new NotebookNotFoundException( "notebook/" + id );
  }

}
