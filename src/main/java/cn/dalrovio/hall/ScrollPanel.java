/*
 * Shows a vertical list of SelectLine rows inside a clipped box, with a scrollbar thumb drawn to
 * its right when the rows are taller than the box. Rows are added with addProperties, and then
 * setLocation stacks them from the top and builds the thumb image. Width and height must be set
 * before rows are added, because the scroll flags are computed as each row arrives. A press inside
 * the box starts a drag, pointerDragged turns the drag distance into a number of steps, and
 * update, called once per frame, plays those steps through move, which shifts the thumb and every
 * row together. draw fills each row's background and highlights the pressed row.
 */
package cn.dalrovio.hall;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.texasgame.Utils;

import java.util.Vector;

public class ScrollPanel extends Item {
	
	public Vector<SelectLine> content = new Vector<SelectLine>();
	
	boolean scrollUpDown ;
	boolean scrollLeftRight;
	/**
	 * Width of the most recently added row, not a sum or maximum; it is compared with width to set
	 * scrollLeftRight.
	 */
	int contentWidth;
	int contentHeight;
	
	SelectLine title;
	
	/**
	 * Count of rows added since construction or the last clean.
	 */
	int currectIndex = 0;
	
    /**
     * Height of the scrollbar thumb in pixels, proportional to how much of the content fits in the
     * box.
     */
    private int scrollHeight;
    /**
     * Thumb offset from the top of the box, kept between 0 and height minus scrollHeight.
     */
    private int scrollY;
    /**
     * Current vertical offset of the content, zero or negative, derived from scrollY.
     */
    private int regionY;
    
    int dragSpeed = 0 ; 
    int moveLength = 0 ; 
    boolean automove = false  ; 
    
	/**
	 * Index of the highlighted row, or -1 for none; a press on a row sets it and stop clears it.
	 */
	int select = -1;
	
	boolean candraggedScroll = false;
	int dragX = -1;
	/**
	 * Press position; pointerDragged measures distance from this point, which does not change
	 * while dragging.
	 */
	int dragY = -1;
	/**
	 * Per-step thumb movement played by update: +2 moves the thumb down, -2 up, and a press resets
	 * it to 0.
	 */
	int of = 0;
	int step = 0;
	/**
	 * Number of move steps update plays for the current drag.
	 */
	int stepMax = 0;
	String name;
	
	PlatformImage scrollImage;
	PlatformImage trueScrollImage;
	
	 public ScrollPanel(String name, String scrollImageName){
		super(name);
		 this.name = name;
		 content.removeAllElements();
		 scrollUpDown = false;
		 scrollLeftRight = false;
		 contentWidth = 0;
		 contentHeight = 0;
		 currectIndex = 0;	
		 scrollImage = Platform.createImage(scrollImageName);
	 }
	 
	 public void setTitle(SelectLine title){
		 this.title = title;
	 }
	 public void addProperties(SelectLine s){
		
			content.add(s);
			
			contentWidth = s.width;//select line设置的宽度
			// Row heights add up because setLocation stacks rows one under another.
			contentHeight += s.height;
			
			// Recomputed on every add against the current width and height, so those must already
			// be set.
			getScroll();			
		
			currectIndex++;
	 }
	 
	 public int getCurrectIndex(){
		 return currectIndex;
	 }
	 
	 private void getScroll(){
			if(contentWidth > width){
				scrollLeftRight = true;
			}
			else{
				scrollLeftRight = false;
			}
			// Strictly greater: content exactly as tall as the box does not scroll, and
			// scrollHeight's division by contentHeight only runs when contentHeight exceeds
			// height.
			if(contentHeight> height){		
				scrollUpDown = true;
			}
			else{		
				scrollUpDown = false;
			}
	 }
	 
	 public void clean(){
		 	contentHeight = 0;
		 	currectIndex = 0;
		 	scrollUpDown = false;
		 	scrollLeftRight = false;
		 	contentWidth = 0;
		 	contentHeight = 0;
		    scrollHeight = 0;
		   scrollY= 0;
		    regionY= 0;
		    // Each row drops its own cells before the row list is emptied.
		    for(int i=0 ; i < content.size();i++){
		    	 content.elementAt(i).clean();
		 	}
		 	content.removeAllElements();
	 }

	public void pointerReleased(int x, int y) {
		candraggedScroll = false;
		dragX = -1 ;
		dragY = -1 ; 
		 dragSpeed = 0 ; 
	}
	
	public void pointerDragged(int x, int y) {
		if(scrollUpDown && candraggedScroll){
			  moveLength = 0 ; 
			 // Distance from the press point, not from the previous drag event, so the step count
			 // grows as the finger moves further away.
			 dragSpeed = Math.abs(y - dragY) ; 
			 if(dragSpeed >= 50){
				 // Bands: 50 or more gives 20, 30 to 49 gives 10, 10 to 29 gives 8, 1 to 9 gives
				 // 4, and no movement leaves 0, so nothing scrolls.
				 moveLength = 20 ; 
			 }
			 else if((dragSpeed >= 30) & (dragSpeed < 50)){
				 moveLength = 10; 
			 }
			 else if((dragSpeed >= 10) & (dragSpeed < 30)){
				 moveLength = 8 ; 
			 }
			 else if((dragSpeed > 0) & (dragSpeed < 10 )){
				 moveLength = 4 ; 
			 }
 			 
			 of = 2 ; 
			 // Dragging downwards moves the thumb up, which moves the rows down with the finger.
			 if(y > dragY)
				 of = -of;
			 automove = true ; 
			 step = 0 ; 
			 // Each step moves the thumb 2 pixels, so stepMax of moveLength/2 covers moveLength
			 // pixels: a 35-pixel drag gives moveLength 10, five steps and 10 pixels of thumb
			 // travel. Every drag event restarts the count.
			 stepMax = moveLength / 2 ; 
		}
	}

	public int pointerPressed(int x, int y) {
		int select;
		
		if(scrollUpDown){
			// Only a press inside the box arms dragging and halts any running automatic scroll.
			if(Utils.inRect(x, y, this.x , this.y, width, height)){
				of = 0 ; 
				automove = false ; 
				candraggedScroll = true;
				dragX = x;
				dragY = y;
			}

				// The row hit test runs whether or not the press armed a drag.
				select = selectLinePressed(x,y); 

		}
		else{
			select = selectLinePressed(x,y); 
		}

		return select;
	}
	
	private int selectLinePressed(int x,int y){
		int select = -1;
		// Picks the first row whose rectangle holds the point; if none matches, the earlier
		// highlight is kept and -1 is returned.
		for(int i=0 ; i < content.size();i++){
			if(Utils.inRect(x, y, content.elementAt(i).x ,content.elementAt(i).y, 
        			content.elementAt(i).width, content.elementAt(i).height)){
				
				this.select = i;
				Platform.log("get select = " + i);
				select = this.select;
				break;
			}
		}		
		return select;
	}
	
	public void setWidth( int w){
		this.width = w;
	}
	
	public void setHeight( int h){
		this.height = h;
	}
	
    public void setLocation(int x, int y ){
    	
    	
    try {	
    	Platform.log(" contentHeight = " + contentHeight);
    	this.x =x;
    	this.y = y;
    	// Rows are stacked from the panel's top at their unscrolled positions, which is why
    	// scrollY and regionY are reset to 0 just after.
    	for(int i=0 ; i < content.size();i++){
   	    	content.elementAt(i).setLocation(x, y);
   	    	y += content.elementAt(i).height;
    	}
    	scrollY= 0;
    	regionY = 0;
		if(scrollUpDown){		
			// Thumb height is height squared over contentHeight: height 200 and contentHeight 400
			// give a 100-pixel thumb with 100 pixels of travel.
			scrollHeight = height * height / contentHeight;		
		}
    	}catch (Exception e) {
    		Platform.log(" scroll e " + e.toString());
		}
		if(scrollUpDown){

			// Builds a thumb of the exact height by stretching the source image: a 6-pixel band
			// from row 4 is tiled over the full height, then a middle piece and 3-pixel top and
			// bottom caps are drawn over it.
			trueScrollImage = Platform.createOffscreenImage(scrollImage.getWidth(),scrollHeight);
			PlatformGraphics pg = trueScrollImage.getGraphics();
			// One extra tile covers the remainder when scrollHeight is not a multiple of 6.
			for( int i = 0 ; i < (scrollHeight / 6 + 1) ; i++){
				pg.drawRegion(scrollImage, 0,
						4, scrollImage.getWidth(), 6, Platform.TRANSFORM_NONE, 0, i * 6, PlatformGraphics.TOP | PlatformGraphics.LEFT );
			}
			// A thumb shorter than the source height minus 6 gets a middle band copied from half
			// its own height; otherwise a fixed 7-row band from row 10 is centred.
			if(scrollHeight < scrollImage.getHeight() - 6){
				int temph = scrollHeight / 2;
				pg.drawRegion(scrollImage, 0,
						temph, scrollImage.getWidth(),scrollHeight, Platform.TRANSFORM_NONE, trueScrollImage.getWidth() >> 1, scrollHeight >> 1, PlatformGraphics.HCENTER | PlatformGraphics.VCENTER);
			}else{
				pg.drawRegion(scrollImage, 0,
						10,scrollImage.getWidth(),7, Platform.TRANSFORM_NONE, trueScrollImage.getWidth() >> 1, scrollHeight >> 1, PlatformGraphics.HCENTER | PlatformGraphics.VCENTER);
			}
			// Clipping to the top 3 pixels makes drawImage copy only the source's top cap.
			pg.setClip(0, 0, scrollImage.getWidth(), 3);
			pg.drawImage(scrollImage, 0, 0,PlatformGraphics.TOP | PlatformGraphics.LEFT);
			
			// The bottom-anchored draw puts the source's last 3 rows at the thumb's bottom edge.
			pg.setClip(0, scrollHeight-3, scrollImage.getWidth(), 3);
			pg.drawImage(scrollImage, 0, scrollHeight,PlatformGraphics.BOTTOM | PlatformGraphics.LEFT);
			
		}
    }
    
    public void move(int of){
		
    	// Moves only while vertical scrolling is on, and refuses upward moves with the thumb at
    	// the top and downward moves with it at the bottom.
    	if(scrollUpDown && ( (of >= 0) || (scrollY > 0) )){
    		if(!( (of > 0) && (scrollY >= height -  scrollHeight) )){

    			scrollY+= of;
        		if(scrollY >= height -  scrollHeight){
        			scrollY = height -  scrollHeight;
        		}
        		if(scrollY < 0){
        			scrollY = 0;
        		}
    			int lastregionY = regionY;
    			// Content offset scales the thumb offset by contentHeight/height: with height 200
    			// and contentHeight 400, scrollY 2 gives regionY -4.
    			regionY = -scrollY * contentHeight / height;
    			// Rows shift by the change in regionY rather than by of, so integer rounding never
    			// builds up and rows keep matching the absolute offset.
    			int step = regionY - lastregionY;
    			
    		    for(int i=0 ; i < content.size();i++){
    		    	content.elementAt(i).move(
    		    			step);
    		    }

    		}
    			
    	}	
    }
    public void stop(){
		select = -1;
	}
	
	public void draw(PlatformGraphics g) {
		// Clipping to the box hides rows scrolled outside it.
		g.setClip(x, y ,width+1,height+1);	
		try {
	       for(int i=0 ; i < content.size();i++){  
	    		// The highlighted row gets a black background and the others get 0x211021; all
	    		// text is then drawn white.
	    		if(select == i){    	
						g.setColor(0);
		    			g.fillRect(content.elementAt(i).x, content.elementAt(i).y,content.elementAt(i).width, content.elementAt(i).height);
	    		} else {
					g.setColor(0x211021);
	    			g.fillRect(content.elementAt(i).x, content.elementAt(i).y,content.elementAt(i).width, content.elementAt(i).height);
	    		}
				g.setColor(0xFFFFFF);
				content.elementAt(i).draw(g);
	    	}	
			g.setClip(0, 0, Platform.getDisplayWidth(),Platform.getDisplayHeight());
		    // Widens the clip to the right by the thumb's width so the scrollbar beside the box
		    // can be drawn.
		    g.setClip(x, y ,width + trueScrollImage.getWidth() ,height+1);	

			if(scrollUpDown ){
				g.drawImage(trueScrollImage,x + width, y + scrollY ,PlatformGraphics.TOP | PlatformGraphics.LEFT);
			}
		} catch (Exception e) {
				Platform.log("eeeee = " + e.toString());
		}
				
									
			// Restores the full-screen clip so later drawing is not cut to the panel.
			g.setClip(0, 0, Platform.getDisplayWidth(),Platform.getDisplayHeight());
	}
	
    public void update() {
        // Plays one step per call; after stepMax steps the automatic scroll turns itself off.
        if (automove) {
            if (step < stepMax) {
                move(of);
                step++;
            } else {
                step = 0;
                automove = false;
                stepMax=0;
            }
        }
    }

	public void draw(PlatformGraphics g, int x, int y) {
		
	}

	 
	 
}
