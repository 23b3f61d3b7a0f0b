/*
 * JAXB root element notebook-access-list wrapping a mutable list of BookAccessPoints, each
 * marshalled as a notebook-access element; callers fill it through the returned list.
 */
package dino.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "notebook-access-list" )
public class BookAccessPointsList {
  private List<BookAccessPoints> books = new ArrayList<BookAccessPoints>();

  @XmlElement( name = "notebook-access" )
  public List<BookAccessPoints> getBooks() {
    return books;
  }

}
