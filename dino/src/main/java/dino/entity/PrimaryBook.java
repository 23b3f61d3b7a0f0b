/*
 * Master copy of a notebook: each note add, replace or delete is applied to the local list first
 * and then repeated on every registered SecondaryBookProxy in registration order. Note ids come
 * from a counter shared by all PrimaryBook instances, so ids stay distinct across notebooks in one
 * JVM. preDelete removes the replicas, using an in-process request manager from the registry when
 * one exists for a secondary's URL and otherwise sending an HTTP DELETE with a DiNo replication
 * header. Unlike the note list, the secondary list is a plain ArrayList.
 */
package dino.entity;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import dino.InternalFailureException;
import dino.api.NotebookNotFoundException;
import dino.manager.BookRequestManager;
import dino.manager.PersistentRequestManagerRegistry;
import dino.manager.SecondaryBookProxy;

import edu.franklin.comp655.util.Is;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.annotation.XmlRootElement;

// Propagates note changes to the registered secondaries.
@XmlRootElement( name = "notebook" )
public class PrimaryBook extends Book {
  private static final String noteIdPrefix = "note-";
  /**
   * Static and atomic, so concurrent adds on any notebook get distinct numbers: the first note is
   * note-1, the next note-2.
   */
  private static final AtomicInteger idSeq = new AtomicInteger( 1 );
  /**
   * Shared by all PrimaryBook instances; nextEventSeq returns 1, then 2, and so on.
   */
  private static int eventSeq = 1;

  private List<SecondaryBookProxy> secondaries = new ArrayList<SecondaryBookProxy>();

  public PrimaryBook() {
    super();
  }

  public PrimaryBook( String id, String title )
    throws InternalFailureException
  {
    super( id, title );
  }

  public void preDelete()
    throws InternalFailureException
  {
    for( SecondaryBookProxy sbp : secondaries ) {
      BookRequestManager brm
        = PersistentRequestManagerRegistry.get( sbp.getSecondaryUrl() );
      if( Is.present( brm ) ) {
        try {
          brm.deleteBook( getId() );
        } catch( NotebookNotFoundException ignored ) {
          // Already gone; nothing to do.
        }
        // The local manager handled this secondary, so the HTTP request is skipped.
        continue;
      }
      // No local manager for this URL: call the secondary's REST endpoint at secondary/ plus the
      // book id, with a header marking the request as replication traffic.
      WebResource secondary = Client.create().resource( sbp.getSecondaryUrl() );
      secondary.path( "secondary/" + getId() )
        .header( "DiNo", "replication" )
        .delete();
    }
  }

  // Note content, not the full note.
  public Note addNote( String content ) throws InternalFailureException {
    Note newNote = new Note();
    newNote.setContent( content );
    newNote.setId( noteIdPrefix + idSeq.getAndIncrement() );
    // New notes start at event sequence zero; the shared counter behind nextEventSeq is not used
    // here.
    newNote.setEventSeq( 0 );
    // Stored locally before the fan-out, so if a secondary throws, the note stays on the primary
    // and on the secondaries already reached.
    getNotes().add( newNote );
    for( SecondaryBookProxy sbp : secondaries ) {
      sbp.addNote( newNote );
    }
    return newNote;
  }

  @Override
  public void replaceNote( String id, String content )
    throws InternalFailureException
  {
    Note needsUpdate = getNote( id );
    if( Is.missing( needsUpdate ) )
      return;
    needsUpdate.setContent( content );
    for( SecondaryBookProxy sbp : secondaries ) {
      sbp.replaceNote( id, content );
    }
  }

  // Note doesn't throw no-existence.
  @Override
  public void deleteNote( String id )
    throws InternalFailureException
  {
    Note doomed = getNote( id );
    if( Is.missing( doomed ) )
      return;
    getNotes().remove( doomed );
    for( SecondaryBookProxy sbp : secondaries ) {
      sbp.deleteNote(id);
    }
  }

  public int nextEventSeq() {
    return eventSeq++;
  }

  public void addSecondary( SecondaryBookProxy sbp ) {
    if( Is.missing( sbp ) )
      return;
    for( SecondaryBookProxy existing : secondaries ) {
      // URLs are compared ignoring case, so two URLs that differ only in letter case count as the
      // same secondary and the second one is not added.
      if( existing.getSecondaryUrl()
            .equalsIgnoreCase( sbp.getSecondaryUrl() ) ) {
        return;
      }
    }
    secondaries.add( sbp );
  }

  public void removeSecondary( String secondaryBaseUrl ) {
    if( Is.missing( secondaryBaseUrl ) )
      return;
    SecondaryBookProxy toBeRemoved = null;
    for( SecondaryBookProxy existing : secondaries ) {
      if( existing.getSecondaryUrl().equalsIgnoreCase( secondaryBaseUrl ) ) {
        toBeRemoved = existing;
        break;
      }
    }
    // Removing a URL that was never registered does nothing.
    if( Is.present( toBeRemoved ) )
      secondaries.remove( toBeRemoved );
  }

}
