/*
 * Integration tests on two nodes that share one directory host. A creates each notebook and so is
 * its primary, and B takes a secondary copy through POST secondary/{id}. The tests check that
 * changes made at A reach B, that note changes and deletes sent to B end up at A, that B can read
 * A's notebooks without a copy, and that dropping or deleting copies keeps the directory and both
 * nodes consistent. Every test uses its own title, since all of them share the two nodes and the
 * directory.
 */
package dino;

import static dino.Processes.addNote;
import static dino.Processes.create;
import static dino.Processes.get;
import static dino.Processes.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Two nodes, A and B: secondary copies, replication, and requests forwarded to the primary A.
public class ReplicationIT {
  private static WebResource a;
  private static WebResource b;

  @BeforeClass
  public static void start() throws Exception {
    int directoryPort = Processes.directoryHost();
    a = Processes.node( directoryPort );
    // Both nodes point at the same directory, so each can find the other's notebooks.
    b = Processes.node( directoryPort );
  }

  @AfterClass
  public static void stop() {
    Processes.stopAll();
  }

  // A notebook made at A, with one note, copied to B.
  private static String copied( String title ) {
    String id = create( a, title );
    addNote( a, id, "before" );
    // B copies after the note was added, so the copy must bring the existing notes with it.
    assertEquals( 200, send( b, "POST", "secondary/" + id, null ).getStatus() );
    return id;
  }

  @Test
  public void holdsASecondaryCopy() {
    String id = create( a, "copy" );
    String noteId = addNote( a, id, "before" );
    // Before the copy, B does not list the notebook.
    assertFalse( get( b, "notebook" ).contains( id ) );
    assertEquals( 200, send( b, "POST", "secondary/" + id, null ).getStatus() );
    assertTrue( get( b, "notebook" ).contains( "<id>" + id + "</id><title>copy</title>" ) );
    assertTrue( get( b, "notes/" + id + "/" + noteId ).contains( "<content>before</content>" ) );
    addNote( a, id, "after" );
    // A note added at A after the copy appears at B with no further request to B.
    assertTrue( get( b, "notes/" + id ).contains( "<content>after</content>" ) );
  }

  @Test
  public void replicatesNoteChangesMadeAtThePrimary() {
    String id = copied( "at-primary" );
    String noteId = addNote( a, id, "added" );
    // Each check comes right after the change at A, so the change must reach B before A replies.
    assertTrue( get( b, "notes/" + id ).contains( "<id>" + noteId + "</id><content>added</content>" ) );
    send( a, "PUT", "notes/" + id + "/" + noteId, "<note><content>replaced</content></note>" );
    assertTrue( get( b, "notes/" + id ).contains( "<id>" + noteId + "</id><content>replaced</content>" ) );
    send( a, "DELETE", "notes/" + id + "/" + noteId, null );
    assertFalse( get( b, "notes/" + id ).contains( noteId ) );
  }

  @Test
  public void forwardsNoteChangesToThePrimary() {
    String id = copied( "at-secondary" );
    // Added through B, which is not the primary; the note must appear at A and at B with the same
    // id.
    String noteId = addNote( b, id, "added" );
    assertTrue( get( a, "notes/" + id ).contains( "<id>" + noteId + "</id><content>added</content>" ) );
    assertTrue( get( b, "notes/" + id ).contains( "<id>" + noteId + "</id><content>added</content>" ) );
    assertEquals( 200, send( b, "PUT", "notes/" + id + "/" + noteId, "<note><content>replaced</content></note>" ).getStatus() );
    assertTrue( get( a, "notes/" + id ).contains( "<content>replaced</content>" ) );
    assertTrue( get( b, "notes/" + id ).contains( "<content>replaced</content>" ) );
    assertEquals( 200, send( b, "DELETE", "notes/" + id + "/" + noteId, null ).getStatus() );
    assertFalse( get( a, "notes/" + id ).contains( noteId ) );
    assertFalse( get( b, "notes/" + id ).contains( noteId ) );
  }

  @Test
  public void readsFromThePrimaryWithoutACopy() {
    String id = create( a, "remote" );
    addNote( a, id, "there" );
    assertFalse( get( b, "notebook" ).contains( id ) );
    // B holds no copy but still serves the notebook, so it has to fetch it from A.
    assertTrue( get( b, "notebook/" + id ).contains( "<title>remote</title><note>" ) );
    ClientResponse unknownNote = send( b, "GET", "notes/" + id + "/nosuch", null );
    assertEquals( 404, unknownNote.getStatus() );
    // A 404 that came from A is passed on by B with a different prefix than B's own errors.
    assertTrue( unknownNote.getEntity( String.class ).startsWith( "another server responded:" ) );
  }

  @Test
  public void dropsASecondaryCopy() {
    String id = copied( "drop" );
    assertEquals( 200, send( b, "DELETE", "secondary/" + id, null ).getStatus() );
    assertFalse( get( b, "notebook" ).contains( id ) );
    // A second drop finds no copy and gives 404.
    assertEquals( 404, send( b, "DELETE", "secondary/" + id, null ).getStatus() );
    // Were B still registered, A would ask B to drop a copy it no longer holds, and fail.
    addNote( a, id, "after" );
    assertEquals( 200, send( a, "DELETE", "notebook/" + id, null ).getStatus() );
  }

  @Test
  public void deletesANotebookWithItsCopies() {
    String id = copied( "delete" );
    // Deleting at the primary also removes B's copy and the directory record.
    assertEquals( 200, send( a, "DELETE", "notebook/" + id, null ).getStatus() );
    assertFalse( get( a, "notebook" ).contains( id ) );
    assertFalse( get( b, "notebook" ).contains( id ) );
    assertEquals( 404, send( a, "GET", "context/notebook/" + id, null ).getStatus() );
  }

  @Test
  public void forwardsADeleteToThePrimary() {
    String id = copied( "delete-at-secondary" );
    // The delete sent to B must reach A, which then removes the copies and the record.
    assertEquals( 200, send( b, "DELETE", "notebook/" + id, null ).getStatus() );
    assertFalse( get( a, "notebook" ).contains( id ) );
    assertFalse( get( b, "notebook" ).contains( id ) );
    assertEquals( 404, send( b, "GET", "context/notebook/" + id, null ).getStatus() );
  }

  @Test
  public void refusesACopyAtThePrimary() {
    String id = create( a, "primary" );
    // A already holds the primary, so asking it to take a secondary copy is refused with 409.
    ClientResponse refused = send( a, "POST", "secondary/" + id, null );
    assertEquals( 409, refused.getStatus() );
    assertTrue( refused.getEntity( String.class ).startsWith( "request failed: nonsense request" ) );
  }

}
