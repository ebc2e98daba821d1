/*
 * Reacts to focusOwner changes by painting a gaining component pale yellow and restoring the saved
 * background on the component losing focus, skipping tables, lists, tabbed panes, panels and one
 * named class.
 */
package briveria.misc;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Classe per settare le componenti quando riceve il focus 
 * 
 */
public class FocusMan implements PropertyChangeListener{  

	/**
	 * Static, so all instances share one saved colour: the background of the last component
	 * highlighted.
	 */
	static Color oldCol;

	public void propertyChange(PropertyChangeEvent eve) {
		Component oldComp= (Component)(eve.getOldValue());
		Component newComp= (Component)(eve.getNewValue());
		if("focusOwner".equals(eve.getPropertyName()) ){
			// Highlighting happens only on events whose old owner is null; any other event only
			// restores the old owner.
			if(oldComp==null){
				// Matching uses the end of getClass().toString(), e.g. "class javax.swing.JPanel",
				// so a subclass with another name is still painted.
				if ( !newComp.getClass().toString().endsWith("GuiCarichi$1") &&
				     !newComp.getClass().toString().endsWith("EofBofTable")  && 
				     !newComp.getClass().toString().endsWith("MyTable")  && 
				     !newComp.getClass().toString().endsWith("JList")  &&
				     !newComp.getClass().toString().endsWith("JTable")  &&
				     !newComp.getClass().toString().endsWith("JTabbedPane")  &&
				     !newComp.getClass().toString().endsWith("JPanel")   ){
					oldCol=newComp.getBackground();
					newComp.setBackground(new Color(255,255,150));
				}
			}else if ( !oldComp.getClass().toString().endsWith("GuiCarichi$1") &&
					   !oldComp.getClass().toString().endsWith("EofBofTable") &&
					   !oldComp.getClass().toString().endsWith("MyTable") && 
				       !oldComp.getClass().toString().endsWith("JList")  &&
					   !oldComp.getClass().toString().endsWith("JTable")  &&
					   !oldComp.getClass().toString().endsWith("JTabbedPane")  &&
					   !oldComp.getClass().toString().endsWith("JPanel")   ){
				oldComp.setBackground(oldCol);
			}
		}
	}
}
