/*
 * A single text cell whose width grows to fit its value; the text is drawn centred in its box and
 * can be shifted by a fixed vertical offset.
 */
package cn.dalrovio.hall;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;

public class Properties extends Item {

	/**
	 * Added to the y of the text's centre when drawing.
	 */
	int offh;
	
	 public Properties(String name){
			super(name);
		}


	 public void setWidth(int width){
		 this.width =  width;
	 }
	 
	 public void setHeight(int height){
		 this.height =  height;
	 }
	 
	 public String value;
	 
	 public void setValue( String value){
		 this.value = value;
		 int w = Platform.getFontWidth(value);
		 // Widens only when the text is wider than the box: width 50 with a font width of 60
		 // becomes 64, while width 70 stays 70.
		 if(width < w){
			 width = w+4;
		 }
	 }
	 
	 public void setValueOffectHeight(int offh){
		 this.offh = offh;
	 }
	 

	public void draw(PlatformGraphics g) {
		 
		g.drawString(value, x + (width >> 1), y+(height >> 1)+offh, PlatformGraphics.HCENTER | PlatformGraphics.VCENTER);
	}


	public void draw(PlatformGraphics g, int x, int y) {
		
	}

}
