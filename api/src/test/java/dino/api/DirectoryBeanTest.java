/*
 * Unit checks on DirectoryBean used through the Directory interface: each notebook gets a distinct
 * id, bad URLs and titles already in use are refused without adding anything, and deleting an id
 * twice fails the second time. JUnit builds a new instance for each test method, so each test
 * starts with an empty directory.
 */
package dino.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectoryBeanTest {
  private final Directory directory = new DirectoryBean();

  @Test
  public void createRecordsTheNotebookUnderANewId() throws DiNoException {
    String first = directory.createNotebook( "one", "http://localhost:8080/dino/" );
    String second = directory.createNotebook( "two", "http://localhost:8081/dino/" );
    assertNotEquals( first, second );
    Notebook nb = directory.getNotebook( second );
    assertEquals( "two", nb.getTitle() );
    assertEquals( "http://localhost:8081/dino/", nb.getPrimaryNotebookUrl() );
    assertEquals( 2, directory.getAllNotebooks().size() );
  }

  @Test( expected = BadAddressException.class )
  public void createRefusesABadUrl() throws DiNoException {
    // With no scheme, new URL throws MalformedURLException, which createNotebook turns into
    // BadAddressException.
    directory.createNotebook( "one", "not a url" );
  }

  @Test
  public void createRefusesATitleInUse() throws DiNoException {
    directory.createNotebook( "one", "http://localhost:8080/dino/" );
    try {
      directory.createNotebook( "one", "http://localhost:8081/dino/" );
      // Reached only if no exception was thrown; the catch then checks that the refused call added
      // nothing.
      throw new AssertionError( "a title in use was accepted" );
    } catch( NotebookAlreadyExistsException expected ) {
      assertEquals( 1, directory.getAllNotebooks().size() );
    }
  }

  @Test
  public void deleteRemovesAndRefusesAnUnknownId() throws DiNoException {
    String id = directory.createNotebook( "one", "http://localhost:8080/dino/" );
    directory.deleteNotebook( id );
    assertNull( directory.getNotebook( id ) );
    try {
      // The second delete of the same id finds nothing in the map, so it must report not found.
      directory.deleteNotebook( id );
      throw new AssertionError( "an unknown id was deleted" );
    } catch( NotebookNotFoundException expected ) {
      assertTrue( directory.getAllNotebooks().isEmpty() );
    }
  }

}
