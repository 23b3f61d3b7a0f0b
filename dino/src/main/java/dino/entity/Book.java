/*
 * Notebook entity holding an id, a title and a list of notes, marshalled by JAXB as a notebook
 * element whose children come in id, title, note order, with one note element per note. Lookups by
 * id scan the list under its lock. Both replaceNote and deleteNote find their target through
 * getNote, so an unknown or missing id changes nothing and raises no error.
 */
package dino.entity;

import dino.InternalFailureException;

import edu.franklin.comp655.util.Is;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement( name = "notebook" )
@XmlType( propOrder = { "id", "title", "notes" } )
public class Book implements BookOperations {
  private String id;
  private String title;
  // Synchronized wrapper: single calls are atomic, but iterating must hold the list's own lock.
  private List<Note> notes = Collections.synchronizedList( new ArrayList<Note>() );

  public Book() {
    super();
  }

  public Book( String id, String title ) {
    super();
    this.id = id;
    this.title = title;
  }

  @Override
  @XmlElement
  public String getId() {
    return id;
  }

  @Override
  public void setId( String id ) {
    this.id = id;
  }

  @Override
  @XmlElement
  public String getTitle() {
    return title;
  }

  @Override
  public void setTitle( String title ) {
    this.title = title;
  }

  @Override
  @XmlElement( name = "note" )
  public List<Note> getNotes() {
    return notes;
  }

  @Override
  public Note getNote( String id ) {
    if( Is.missing( notes ) || Is.missing( id ) )
      return null;
    // Iterating a synchronized list is not atomic, so the loop locks the list to keep concurrent
    // adds or removes from breaking the scan.
    synchronized( notes ) {
      for( Note n : notes ) {
        if( id.equals( n.getId() ) )
          return n;
      }
    }
    return null;
  }

  @Override
  public void addNote( Note n ) {
    getNotes().add( n );
  }

  @Override
  public void replaceNote( String id, String content )
    throws InternalFailureException
  {
    Note needsUpdate = getNote( id );
    if( Is.present( needsUpdate ) )
      needsUpdate.setContent( content );
  }

  // Note doesn't throw no-existence.
  @Override
  public void deleteNote( String id )
    throws InternalFailureException
  {
    Note doomed = getNote( id );
    if( Is.present( doomed ) )
      notes.remove( doomed );
  }

}
