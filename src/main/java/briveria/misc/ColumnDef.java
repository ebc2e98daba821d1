/*
 * Holds one table column's position, header text, preferred width and optional cell renderer,
 * which EofBofTable.buildTable reads in list order.
 */
package briveria.misc;

import javax.swing.table.TableCellRenderer;

public class ColumnDef{
	private int pos;
	private String headerValue;
	private int width;
	/**
	 * No member here assigns editable after this initializer, so isEditable returns false for
	 * every instance.
	 */
	private boolean editable=false;
	private TableCellRenderer cellRenderer;
	
	public ColumnDef (int pos ,  String headerValue , int width ){
		this.pos=pos;
		this.headerValue=headerValue;
		this.width=width;
	}
	
	public ColumnDef (int pos ,  String headerValue , int width , TableCellRenderer cellRenderer ){
		this.pos=pos;
		this.headerValue=headerValue;
		this.width=width;
		this.cellRenderer=cellRenderer;
	}		
	
	public int getPos(){
		return pos;
	}
	public String getHeaderValue(){
		return headerValue;
	}
	public int getWidth(){
		return width;
	}
	
	public boolean isEditable(){
		return editable;
	}
	
	public TableCellRenderer getCellRenderer(){
		return cellRenderer;
	}
}
