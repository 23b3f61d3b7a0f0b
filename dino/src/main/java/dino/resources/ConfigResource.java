/*
 * Reads and sets two configuration values, the advertised host and the directory JNDI host:port.
 * GETs read them through a new Environment for each request. PUTs write them through static
 * Environment setters and always return 200 with no body. The host:port comes from one path
 * segment.
 */
package dino.resources;

import dino.manager.Environment;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("config")
public class ConfigResource {
	@Context
	UriInfo uriInfo;

	@GET
    @Path("jndi")
	@Produces(MediaType.TEXT_PLAIN)
    public String getDirectoryJndi() {
		Environment env = new Environment(uriInfo);
        return env.getJndi(); 
    }

	@GET
    @Path("self")
	@Produces(MediaType.TEXT_PLAIN)
    public String getAdvertisedHost() {
		Environment env = new Environment(uriInfo);
        return env.getSelf(); 
    }

	@PUT
    @Path("self/{hostport}")
    public Response setAdvertisedHost(@PathParam("hostport") String hostport) {
		Environment.setSelf(hostport); 
        return Response.ok().build();
    }

	@PUT
    @Path("jndi/{hostport}")
    public Response setDirectoryJndi(@PathParam("hostport") String hostport) {
		Environment.setJndi(hostport); 
        return Response.ok().build();
    }
}
