package edu.franklin.comp655.util;

// Stand-in for the course utility library's HostPort: "host[:port]", the port 0 when none is named.
public class HostPort {
  private final String host;
  private final int port;

  public HostPort() {
    this( "localhost", 8080 );
  }

  public HostPort( String hostport ) {
    this( hostport, 0 );
  }

  // The port is used when the string names none.
  public HostPort( String hostport, int port ) {
    int colon = hostport.indexOf( ':' );
    if( colon < 0 ) {
      this.host = hostport;
      this.port = port;
    } else {
      this.host = hostport.substring( 0, colon );
      this.port = Integer.parseInt( hostport.substring( colon + 1 ) );
    }
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  @Override
  public String toString() {
    return port > 0 ? host + ":" + port : host;
  }

}
