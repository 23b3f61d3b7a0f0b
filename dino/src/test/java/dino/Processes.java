/*
 * Starts the directory host and DiNo nodes as child processes on free ports, waits until each one
 * answers, and records them so stopAll can destroy them. It also wraps the Jersey client calls the
 * integration tests use. directoryHost has to run first, because node points the new node at that
 * host's port through config/jndi. The paths are relative to the dino module, so the jars and the
 * war must already be built.
 */
package dino;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Starts the directory host and DiNo nodes as their own processes, with the README's commands.
public class Processes {
  /**
   * Runs each child on the same Java installation as the tests.
   */
  private static final String java = System.getProperty( "java.home" ) + "/bin/java";
  private static final List<Process> started = new ArrayList<Process>();

  public static int directoryHost() throws Exception {
    final int port = freePort();
    start( "directory-" + port, java, "-cp",
        "../api/target/dino-api.jar" + File.pathSeparator + "../stubs/target/dino-stubs.jar",
        "dino.naming.DirectoryHost", String.valueOf( port ) );
    // The host counts as ready once a TCP connection to its port succeeds.
    for( int i = 0; ; i++ ) {
      try {
        new Socket( "localhost", port ).close();
        return port;
      } catch( Exception e ) {
        waitOrFail( i, e );
      }
    }
  }

  // A node whose directory is the host on directoryPort.
  public static WebResource node( int directoryPort ) throws Exception {
    int port = freePort();
    start( "node-" + port, java, "-jar", "target/jetty-runner.jar",
        "--port", String.valueOf( port ), "--path", "/dino", "target/dino.war" );
    WebResource node = Client.create().resource( "http://localhost:" + port + "/dino/" );
    // The PUT both checks that the web app answers and points it at the directory; until Jetty
    // serves the app, the call throws and the loop retries.
    for( int i = 0; ; i++ ) {
      try {
        node.path( "config/jndi/localhost:" + directoryPort ).put();
        return node;
      } catch( Exception e ) {
        waitOrFail( i, e );
      }
    }
  }

  public static void stopAll() {
    for( Process p : started )
      p.destroy();
    started.clear();
  }

  public static ClientResponse send( WebResource node, String method, String path, String xml ) {
    WebResource.Builder request = node.path( path ).getRequestBuilder();
    // A body is set only when xml is given, so GET and DELETE go out without one.
    if( xml != null )
      request = request.type( "text/xml" ).entity( xml );
    return request.method( method, ClientResponse.class );
  }

  public static String get( WebResource node, String path ) {
    // Unlike send, get with String.class throws on a status of 300 or more, so tests use it only
    // where success is expected.
    return node.path( path ).get( String.class );
  }

  // Creates a notebook; its id.
  public static String create( WebResource node, String title ) {
    // The title is put into the XML without escaping, so it must not contain markup characters.
    return idOf( node.path( "notebook" ).type( "text/xml" )
        .post( String.class, "<notebook><title>" + title + "</title></notebook>" ) );
  }

  // Adds a note; its id.
  public static String addNote( WebResource node, String bookId, String content ) {
    return idOf( node.path( "notes/" + bookId ).type( "text/xml" )
        .post( String.class, "<note><content>" + content + "</content></note>" ) );
  }

  public static String idOf( String xml ) {
    Matcher m = Pattern.compile( "<id>([^<]+)</id>" ).matcher( xml );
    // find picks the first <id> element in the reply.
    if( !m.find() )
      throw new AssertionError( "no id in " + xml );
    return m.group( 1 );
  }

  private static void start( String name, String... command ) throws Exception {
    // Each child's output and errors go to target/<name>.log, and the process is recorded so
    // stopAll can end it.
    started.add( new ProcessBuilder( command ).redirectErrorStream( true )
        .redirectOutput( new File( "target/" + name + ".log" ) ).start() );
  }

  private static int freePort() throws Exception {
    // Port 0 lets the operating system pick a free port; the socket is closed on return, leaving
    // the port for the child to bind.
    try( ServerSocket s = new ServerSocket( 0 ) ) {
      return s.getLocalPort();
    }
  }

  /**
   * Attempts 0 to 300 each sleep 100 ms, and attempt 301 rethrows, so a child gets about 30
   * seconds to come up.
   */
  private static void waitOrFail( int attempt, Exception e ) throws Exception {
    if( attempt > 300 )
      throw e;
    Thread.sleep( 100 );
  }

}
