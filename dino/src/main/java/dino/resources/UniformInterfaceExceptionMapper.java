/*
 * Converts a Jersey client UniformInterfaceException into this server's response, keeping the
 * remote status and giving a plain-text body prefixed with another server responded.
 */
package dino.resources;

import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class UniformInterfaceExceptionMapper
implements ExceptionMapper<UniformInterfaceException> {

	@Override
	public Response toResponse(UniformInterfaceException uie) {
		return Response.status(uie.getResponse().getStatus()).entity(
				"another server responded: "
				+ uie.getResponse().getEntity(String.class)).type("text/plain").build();
	}

}
