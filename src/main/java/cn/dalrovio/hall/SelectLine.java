/*
 * A horizontal row of Properties cells laid out left to right. The row is as wide as all its cells
 * together and as tall as the tallest one, and vertical moves shift the row and its cells
 * together.
 */
package cn.dalrovio.hall;

import cn.dalrovio.platform_800x480_cn.PlatformGraphics;

import java.util.Vector;

public class SelectLine extends Item {
	public int id;
	public int index;
	public Vector<Properties> properties = new Vector<Properties>();
	
	public SelectLine(String name){
		super(name);
		 this.name = name;
		 properties.removeAllElements();
		 width = 0;
		 height = 0;
	 }
	 
	 public void clean(){
		 // Only the cell list is emptied; width and height keep their accumulated values.
		 properties.removeAllElements();
	 }
	 public void addProperties(Properties p){
			properties.add(p);
			
			// Widths add and height takes the maximum: cells of 40x20 and 60x30 give a 100x30 row.
			width += p.width;//select line设置的宽度
			height = Math.max(height,p.height);
			
			getScroll();			
	 }
	 int nextx = 0;
	 public void setLocation(int x, int y ){	
			this.x = x;
			this.y = y;
	    	// Each cell starts where the previous one ended, and all share the row's y.
	    	for(int i=0; i < properties.size();i++){
	    		properties.elementAt(i).x = x;
	    		properties.elementAt(i).y = y;
	    		x += properties.elementAt(i).width;
	    	}
	    }
	private void getScroll(){

	}

	public void move(int of){
		// The row's own y moves with its cells, so ScrollPanel's hit test and background fill
		// follow the scrolled position.
		y += of;
	    for(int i=0 ; i < properties.size();i++){  
    		properties.elementAt(i).y+= of;
    	}
		//select显示Rect移动
    }

	
	public void draw(PlatformGraphics g) {
	       for(int i=0 ; i < properties.size();i++){  
	    		properties.elementAt(i).draw(g);
	    	}	
	}

	public void draw(PlatformGraphics g, int x, int y) {
		
	}
}
