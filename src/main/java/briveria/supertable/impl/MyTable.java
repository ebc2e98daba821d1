package briveria.supertable.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;

public class MyTable extends JTable implements ActionListener{
  /**
   * Static, so event ids increase across every MyTable instance, not per table.
   */
  private static int idEvento=0;
  private Vector lastSelectedRow;
  private Object lastSelectedValue;
  private ActionListener actionListener;
  private TableSorter tableSorter;

  public MyTable(TableSorter t,ActionListener al) {
    super(t);
    tableSorter=t;
    MyMouseListener mouse=new MyMouseListener(this);
    this.addMouseListener(mouse);
    this.actionListener=al;
  }

  public void refreshDataAdapter(){
    tableSorter.refreshDataAdatper();
  }

  public void refreshDataAdapter(String sql){
    tableSorter.refreshDataAdatper(sql);
  }
  /**Questo metodo imposta la riga oggetto dell'evento*/
  private void setLastSelectedRow(int riga){
    // A new Vector on every click, so rows handed to earlier listeners are not changed by later
    // clicks.
    lastSelectedRow=new Vector();
    //Carico il risultato della riga selezionata
    for(int idx=0;idx<this.getColumnCount();idx++){
        lastSelectedRow.add(this.getValueAt(riga,idx));
    }
  }

  /**
   * Row and cell are stored before the event fires, so listeners reading the event see this click.
   */
  public void setLastSelectedValue(int rowIndex,int colIndex){
    //Carico il risultato della riga selezionata
    setLastSelectedRow(rowIndex);
    //Carico il valore della cella selezionata
    lastSelectedValue=this.getValueAt(rowIndex,colIndex);
    // Incremented before use, so the first event id is 1.
    idEvento++;
    actionPerformed(new MyMouseClickedEvent(this,this.idEvento));
  }

  public Vector getLastSelectedRow(){
    return lastSelectedRow;
    
  }

  public Object getLastSelectedValue(){
    return lastSelectedValue;
  }

  /**
   * quando si verifica questo evento invia al listener che lo ha attivato
   * un evento ActionPerformed in modo da rendere disponibili ad esso
   * le informazioni sull evento che gli operatori del package di base non
   * sanno interpretare
   */
  public void actionPerformed(ActionEvent e){
    // A null listener is allowed; the event is then dropped.
    if(actionListener!=null)
      actionListener.actionPerformed(e);
  }

}
