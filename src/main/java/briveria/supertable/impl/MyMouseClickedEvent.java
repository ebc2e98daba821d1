/*
 * Action event whose source must be a MyTable; its accessors read that table's last selected row
 * and cell when they are called, so they show what the table holds at that moment.
 */
package briveria.supertable.impl;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class MyMouseClickedEvent extends ActionEvent {
  private MyTable source;
  public MyMouseClickedEvent(Object source,int id) {
    super(source,id,"");
    this.source=(MyTable)source;
  }

  public Vector getClickedRow(){

    return  source.getLastSelectedRow();
  }

  public Object getClickedObject(){
    return source.getLastSelectedValue();
  }

  public String toString(){
   return (this.getClickedRow()).toString();
  }

}
