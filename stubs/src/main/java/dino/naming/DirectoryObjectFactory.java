package dino.naming;

import dino.api.Directory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/*
 * Stand-in for the application server's remote EJB access. The node's WEB-INF/jetty-env.xml binds
 * a Reference to this factory under "dino.api.Directory" in the servlet container's naming
 * service, so that lookup("dino.api.Directory") on new InitialContext() or new InitialContext(props)
 * answers a Directory whose every call is carried to the DirectoryHost at
 * org.omg.CORBA.ORBInitialHost (default localhost) and org.omg.CORBA.ORBInitialPort (default
 * 3700), and returns its result or throws its exception.
 */
public class DirectoryObjectFactory implements ObjectFactory {
  public static final String hostProperty = "org.omg.CORBA.ORBInitialHost";
  public static final String portProperty = "org.omg.CORBA.ORBInitialPort";

  @Override
  public Object getObjectInstance( Object reference, Name name, Context context, Hashtable<?, ?> environment ) {
    Object host = environment.get( hostProperty );
    Object port = environment.get( portProperty );
    String directoryHost = host == null ? "localhost" : host.toString();
    int directoryPort = port == null ? DirectoryHost.defaultPort : Integer.parseInt( port.toString() );
    return Proxy.newProxyInstance( Directory.class.getClassLoader(), new Class<?>[] { Directory.class },
        ( proxy, method, args ) -> call( directoryHost, directoryPort, method, args ) );
  }

  private static Object call( String host, int port, Method method, Object[] args ) throws Throwable {
    try( Socket socket = new Socket( host, port ) ) {
      ObjectOutputStream out = new ObjectOutputStream( socket.getOutputStream() );
      out.writeObject( method.getName() );
      out.writeObject( method.getParameterTypes() );
      out.writeObject( args );
      out.flush();
      ObjectInputStream in = new ObjectInputStream( socket.getInputStream() );
      boolean returned = in.readBoolean();
      Object result = in.readObject();
      if( !returned )
        throw (Throwable) result;
      return result;
    } catch( IOException e ) {
      throw new IllegalStateException( "no directory host answers at " + host + ":" + port, e );
    }
  }

}
