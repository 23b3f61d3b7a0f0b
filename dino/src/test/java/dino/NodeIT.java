/*
 * Integration tests that drive one live node over HTTP, with its directory host running as a
 * separate process started once before any test. All tests share the same node and directory, so
 * each creates a notebook under its own title, because the directory refuses a title already in
 * use. The last two tests change the node's self name and its directory host, and they restore
 * both in finally blocks so later tests still see the original setup.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The jobs of one node and its directory.
public class NodeIT {
  private static int directoryPort;
  private static WebResource node;
  private static String base;

  @BeforeClass
  public static void start() throws Exception {
    directoryPort = Processes.directoryHost();
    node = Processes.node( directoryPort );
    base = node.getURI().toString();
  }

  @AfterClass
  public static void stop() {
    // Destroys every process Processes started, the directory host included.
    Processes.stopAll();
  }

  @Test
  public void createRegistersTheNotebookAndRefusesATitleInUse() {
    ClientResponse created = send( node, "POST", "notebook", "<notebook><title>create</title></notebook>" );
    assertEquals( 200, created.getStatus() );
    String id = Processes.idOf( created.getEntity( String.class ) );
    // The directory's record must name this node as primary, since the notebook was created here.
    assertTrue( get( node, "context/notebook/" + id ).contains( "<primaryUrl>" + base + "</primaryUrl>" ) );
    ClientResponse again = send( node, "POST", "notebook", "<notebook><title>create</title></notebook>" );
    // A second create with the same title is refused with 409 and a plain-text reason.
    assertEquals( 409, again.getStatus() );
    assertTrue( again.getEntity( String.class ).startsWith( "request failed: notebook already exists" ) );
  }

  @Test
  public void listsTheNotebooksHereAndInTheSystem() {
    String id = create( node, "list" );
    // "notebook" lists what this node holds, and "all" lists what the directory knows; a new
    // notebook must show up in both.
    assertTrue( get( node, "notebook" ).contains( "<id>" + id + "</id><title>list</title>" ) );
    assertTrue( get( node, "all" ).contains( "<id>" + id + "</id><title>list</title>" ) );
  }

  @Test
  public void readsANotebookWithItsNotes() {
    String id = create( node, "read" );
    String noteId = addNote( node, id, "hello" );
    String note = "<note><id>" + noteId + "</id><content>hello</content></note>";
    // A notebook read puts its notes directly after the title.
    assertTrue( get( node, "notebook/" + id ).contains( "<title>read</title>" + note ) );
    assertTrue( get( node, "notes/" + id ).contains( note ) );
    // send returns the ClientResponse whatever the status, so a 404 can be checked here instead of
    // arriving as an exception.
    ClientResponse unknown = send( node, "GET", "notebook/nosuch", null );
    assertEquals( 404, unknown.getStatus() );
    assertTrue( unknown.getEntity( String.class ).startsWith( "request failed: notebook not found" ) );
  }

  @Test
  public void deletesANotebookHereAndInTheDirectory() {
    String id = create( node, "delete" );
    assertEquals( 200, send( node, "DELETE", "notebook/" + id, null ).getStatus() );
    assertEquals( 404, send( node, "GET", "notebook/" + id, null ).getStatus() );
    // Deleting at the node must also remove the directory record.
    assertEquals( 404, send( node, "GET", "context/notebook/" + id, null ).getStatus() );
  }

  @Test
  public void readsReplacesAndDeletesANote() {
    String id = create( node, "notes" );
    String noteId = addNote( node, id, "first" );
    String path = "notes/" + id + "/" + noteId;
    assertEquals( "first", contentOf( get( node, path ) ) );
    assertEquals( 200, send( node, "PUT", path, "<note><content>second</content></note>" ).getStatus() );
    assertEquals( "second", contentOf( get( node, path ) ) );
    assertEquals( 200, send( node, "DELETE", path, null ).getStatus() );
    ClientResponse gone = send( node, "GET", path, null );
    assertEquals( 404, gone.getStatus() );
    assertTrue( gone.getEntity( String.class ).startsWith( "request failed: note not found" ) );
  }

  @Test
  public void addsNotesSentAtOnceEachWithItsOwnId() throws Exception {
    final String id = create( node, "at-once" );
    // 800 adds spread over 16 threads hit the node at the same time, to show that it gives out no
    // duplicate ids and loses no notes.
    ExecutorService pool = Executors.newFixedThreadPool( 16 );
    List<Future<String>> added = new ArrayList<Future<String>>();
    for( int i = 0; i < 800; i++ )
      added.add( pool.submit( () -> addNote( node, id, "n" ) ) );
    Set<String> ids = new HashSet<String>();
    for( Future<String> f : added )
      ids.add( f.get() );
    pool.shutdown();
    assertEquals( 800, ids.size() );
    // Splitting on "<note>" turns n occurrences into n+1 pieces, so 800 notes give 801 pieces, and
    // subtracting one gives back 800.
    assertEquals( 800, get( node, "notes/" + id ).split( "<note>" ).length - 1 );
  }

  @Test
  public void showsAndEmptiesTheDirectory() {
    String id = create( node, "directory" );
    assertTrue( get( node, "context/notebook" ).contains( "<id>" + id + "</id><title>directory</title>" ) );
    // Clearing context/notebook empties the whole directory, including the records of notebooks
    // made by other tests.
    assertEquals( 200, send( node, "DELETE", "context/notebook", null ).getStatus() );
    // With no <notebook-access> element left, the directory listing is empty.
    assertFalse( get( node, "context/notebook" ).contains( "<notebook-access>" ) );
    assertEquals( 404, send( node, "GET", "context/notebook/" + id, null ).getStatus() );
  }

  @Test
  public void tellsItsBaseUrlAndHelp() {
    assertEquals( base, get( node, "context/base-url" ) );
    assertTrue( get( node, "context/help" ).contains( "DiNo" ) );
  }

  @Test
  public void setsItsSelf() {
    String self = get( node, "config/self" );
    // By default self is localhost plus the node's own port.
    assertEquals( "localhost:" + node.getURI().getPort(), self );
    try {
      node.path( "config/self/elsewhere:9000" ).put();
      assertEquals( "elsewhere:9000", get( node, "config/self" ) );
    } finally {
      // Puts the original self back even when the assertion fails, because later tests share this
      // node.
      node.path( "config/self/" + self ).put();
    }
  }

  @Test
  public void usesTheDirectoryHostItIsPointedAt() throws Exception {
    // Processes.node set this when the node started.
    assertEquals( "localhost:" + directoryPort, get( node, "config/jndi" ) );
    // A second, empty directory host on another port.
    int otherPort = Processes.directoryHost();
    String id;
    try {
      node.path( "config/jndi/localhost:" + otherPort ).put();
      // Created while the node points at the second host, so the record exists only there.
      id = create( node, "elsewhere" );
      assertEquals( 200, send( node, "GET", "context/notebook/" + id, null ).getStatus() );
    } finally {
      node.path( "config/jndi/localhost:" + directoryPort ).put();
    }
    // Back on the first directory, the record made at the other host is unknown, which gives 404.
    assertEquals( 404, send( node, "GET", "context/notebook/" + id, null ).getStatus() );
  }

  private static String contentOf( String noteXml ) {
    // The greedy .* on both sides reduces the whole string to the first group;
    // "<note><id>x</id><content>first</content></note>" gives "first". A string with no content
    // element comes back unchanged.
    return noteXml.replaceAll( ".*<content>([^<]*)</content>.*", "$1" );
  }

}
