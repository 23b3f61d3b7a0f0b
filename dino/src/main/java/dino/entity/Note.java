/*
 * JAXB bean written as <note> with id then content; JAXB needs the no-argument constructor to read
 * a request body into a Note.
 */
package dino.entity;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement( name = "note" )
@XmlType( propOrder = { "id", "content" } )
public class Note {
  private String id;
  private String content;
  // eventSeq has a setter but no getter, so JAXB does not treat it as a bound property and it
  // never appears in the XML.
  private int eventSeq;

  public Note() {
    super();
  }

  public Note( String id, String content ) {
    super();
    this.id = id;
    this.content = content;
  }

  public String getId() {
    return id;
  }

  public void setId( String id ) {
    this.id = id;
  }

  public String getContent() {
    return content;
  }

  public void setContent( String content ) {
    this.content = content;
  }

  public void setEventSeq( int eventSeq ) {
    this.eventSeq = eventSeq;
  }

}
