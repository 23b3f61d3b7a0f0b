/*
 * Turns every DiNoException thrown by a resource into a plain-text HTTP response whose status and
 * summary depend on the exception type.
 */
package dino.resources;

import dino.ConflictException;
import dino.InternalFailureException;
import dino.NoteNotFoundException;
import dino.SecondaryNotFoundException;
import dino.api.BadAddressException;
import dino.api.DiNoException;
import dino.api.NotebookAlreadyExistsException;
import dino.api.NotebookNotFoundException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class DiNoExceptionMapper implements ExceptionMapper<DiNoException> {

	public Response toResponse(DiNoException de) {
		// The defaults are 400 with "unspecified problem". BadAddressException keeps 400 and
		// changes only the summary.
		String summary = "unspecified problem";
		Response.Status status = Response.Status.BAD_REQUEST;
		// The instanceof tests run in order and the first match wins. An exception that is a
		// subtype of two listed types takes the earlier branch.
		if (de instanceof BadAddressException) {
			summary = "invalid URL, host or host:port";
		} else if (de instanceof NotebookAlreadyExistsException) {
			summary = "notebook already exists";
			status = Response.Status.CONFLICT;
		} else if (de instanceof NotebookNotFoundException) {
			summary = "notebook not found";
			status = Response.Status.NOT_FOUND;
		} else if (de instanceof NoteNotFoundException) {
			summary = "note not found";
			status = Response.Status.NOT_FOUND;
		} else if (de instanceof SecondaryNotFoundException) {
			summary = "secondary server not found";
			status = Response.Status.NOT_FOUND;
		} else if (de instanceof ConflictException) {
			summary = "nonsense request";
			status = Response.Status.CONFLICT;
		} else if (de instanceof InternalFailureException) {
			summary = "infrastructure problem, probably related to JMS";
			status = Response.Status.INTERNAL_SERVER_ERROR;
		}
		// For example, NotebookNotFoundException("notebook/b1") gives 404 with the body "request
		// failed: notebook not found: notebook/b1".
		return Response.status(status).entity("request failed: " + summary + ": " + de.getMessage()).type("text/plain").build();
	}
}
