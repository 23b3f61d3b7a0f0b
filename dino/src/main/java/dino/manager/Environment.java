/*
 * Server state shared across requests: static synchronized lists of hosted books and cached
 * Notebook descriptors, a Directory looked up lazily through JNDI, and optional overrides for this
 * server's host:port and for the JNDI host:port. Each instance wraps one request's UriInfo, so the
 * self address, the JNDI address and the book URL fall back to the request's base URI when no
 * override is set. setJndi clears the cached Directory, so the next getDirectory looks it up again
 * against the new host.
 */
package dino.manager;

import dino.api.Directory;
import dino.api.Notebook;
import dino.entity.Book;

import edu.franklin.comp655.util.HostPort;
import edu.franklin.comp655.util.Is;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

public class Environment {
  public static final HostPort defaultSelf = new HostPort();
  public static final String defaultBookUrl =
    "http://" + defaultSelf + "/dino";

  public static final int defaultJndiPort = 3700;

  public static HostPort self = null;
  private static List<Book> books
    = Collections.synchronizedList( new ArrayList<Book>() );
  private static List<Notebook> cachedBooks
    = Collections.synchronizedList( new ArrayList<Notebook>() );
  private static Directory directory;
  private static final String directoryJndiName = "dino.api.Directory";
  private static HostPort jndiHostPort = null;

  private UriInfo uriInfo;

  public Environment( UriInfo uriInfo ) {
    this.uriInfo = uriInfo;
  }

  public List<Book> getBooks() {
  	return books;
  }

  public List<Notebook> getCachedBooks() {
    return cachedBooks;
  }

  public static void unCache( String id ) {
	if( Is.present( id ) ) {
      Notebook doomed = null;
      synchronized( cachedBooks ) {
        for( Notebook nb : cachedBooks ) {
          if( id.equals( nb.getId() ) ) {
            doomed = nb;
            break;
          }
        }
      }
      // Removed outside the lock; when nothing matched, doomed is null and the remove changes
      // nothing.
      cachedBooks.remove( doomed );
	}
  }

  public Directory getDirectory() {
	// N.B. We need this to fail quietly.
    if( Is.missing( directory ) ) {
      try {
        InitialContext ic = null;
        // With an override, the CORBA ORB host is always set, but the port only when it is nonzero
        // and not 3700, so an override on port 3700 passes the host alone.
        if( jndiHostPort != null ) {
          Properties props = new Properties();
          props.put( "org.omg.CORBA.ORBInitialHost", jndiHostPort.getHost() );
          if( jndiHostPort.getPort() != 0 && jndiHostPort.getPort() != defaultJndiPort )
            props.put( "org.omg.CORBA.ORBInitialPort", String.valueOf( jndiHostPort.getPort() ) );
          ic = new InitialContext(props);
        } else {
          ic = new InitialContext();
        }
        // Cached in the static field for every instance until setJndi clears it; after a
        // NamingException it stays null, and the next call tries the lookup again.
        directory = (Directory) ic.lookup( directoryJndiName );
      } catch( NamingException e ) {
        e.printStackTrace();  // Fail quietly
      }
    }
    return directory;
  }

  public static void setSelf( String hostport ) {
  	self = new HostPort( hostport );
  }

  public String getSelf() {
    // If host:port has been set explicitly.
    if( Is.present( self ) )
      return self.toString();
    // Do it on the fly
    return new HostPort(
        uriInfo.getBaseUri().getHost(),
        uriInfo.getBaseUri().getPort()
    ).toString();
  }

  public String getJndi() {
    if( Is.missing( jndiHostPort ) ) {
      return uriInfo.getBaseUri().getHost();
    }
    // Port 0 or the default 3700 is left out, giving just the host.
    if( jndiHostPort.getPort() == 0 || jndiHostPort.getPort() == defaultJndiPort ) {
      return jndiHostPort.getHost();
    }
    return jndiHostPort.toString();
  }

  public static void setJndi( String hostport ) {
    jndiHostPort = new HostPort( hostport, defaultJndiPort );
    directory = null; // Force reset of the Directory object
  }

  public String getBookUrl() {
    // With no request context, falls back to the default URL built from a no-argument HostPort.
    if( uriInfo == null )
      return defaultBookUrl;
    UriBuilder urib = uriInfo.getBaseUriBuilder();
    // The override replaces only the host; the port and path stay as in the request's base URI.
    if( Is.present( self ) )
      urib = urib.host( self.getHost() );
    return urib.build().toString();
  }

}
