/*
 * Casts every received event to MyMouseClickedEvent, so any other ActionEvent throws
 * ClassCastException, and prints the clicked row's values to standard output.
 */
package briveria.supertable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import briveria.supertable.impl.MyMouseClickedEvent;

public class MyActionListener implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    MyMouseClickedEvent me=(MyMouseClickedEvent)e;
    me.getClickedObject();
    me.getClickedRow();
    System.out.println("click su: "+me.toString());
  }
}
