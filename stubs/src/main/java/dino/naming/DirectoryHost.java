/*
 * Each connection gets its own thread and makes one call on a single in-memory DirectoryBean; a
 * call that cannot be read or invoked is only printed, and the caller gets no answer.
 */
package dino.naming;

import dino.api.Directory;
import dino.api.DirectoryBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;

/*
 * Stand-in for the application server that hosted the directory as a remote EJB: serves one
 * DirectoryBean to the nodes' DirectoryContextFactory, one call a connection.
 * Usage: DirectoryHost [port], the port 3700 by default.
 */
public class DirectoryHost {
  public static final int defaultPort = 3700;

  public static void main( String[] args ) throws IOException {
    int port = args.length > 0 ? Integer.parseInt( args[0] ) : defaultPort;
    Directory directory = new DirectoryBean();
    try( ServerSocket server = new ServerSocket( port ) ) {
      System.out.println( "directory host listening on port " + port );
      while( true ) {
        Socket socket = server.accept();
        new Thread( () -> serve( directory, socket ) ).start();
      }
    }
  }

  private static void serve( Directory directory, Socket socket ) {
    try( Socket s = socket ) {
      ObjectInputStream in = new ObjectInputStream( s.getInputStream() );
      Method method = Directory.class.getMethod( (String) in.readObject(), (Class<?>[]) in.readObject() );
      Object[] args = (Object[]) in.readObject();
      boolean returned = true;
      Object result;
      try {
        result = method.invoke( directory, args );
      } catch( InvocationTargetException e ) {
        returned = false;
        result = e.getCause();
      }
      ObjectOutputStream out = new ObjectOutputStream( s.getOutputStream() );
      out.writeBoolean( returned );
      out.writeObject( result );
      out.flush();
    } catch( IOException | ReflectiveOperationException e ) {
      e.printStackTrace();
    }
  }

}
