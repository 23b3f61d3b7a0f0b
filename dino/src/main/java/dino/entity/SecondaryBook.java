/*
 * Replica of a notebook that records the base URL of its primary and of its own host. Both URLs
 * are XmlTransient, so only id, title and notes are marshalled. The Notebook constructor copies
 * the id, title and primary URL and leaves the secondary URL unset until setSecondaryUrl.
 */
package dino.entity;

import dino.InternalFailureException;
import dino.api.Notebook;

import javax.xml.bind.annotation.XmlTransient;

public class SecondaryBook extends Book {
  private String primaryUrl;
  private String secondaryUrl;

  public SecondaryBook( Notebook nb ) throws InternalFailureException {
    super( nb.getId(), nb.getTitle() );
    primaryUrl = nb.getPrimaryNotebookUrl();
  }

  public SecondaryBook( String primaryUrl, String secondaryUrl ) {
    super();
    this.primaryUrl = primaryUrl;
    this.secondaryUrl = secondaryUrl;
  }

  @XmlTransient
  public String getPrimaryUrl() {
  	return primaryUrl;
  }

  @XmlTransient
  public String getSecondaryUrl() {
    return secondaryUrl;
  }

  public void setSecondaryUrl( String secondaryUrl ) {
    this.secondaryUrl = secondaryUrl;
  }

}
