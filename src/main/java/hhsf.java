/*
 * Paints a column-style list of items into an offscreen pixel buffer and animates one group of
 * them opening or closing. The layout method fills l14/l15 for each item and returns rectangles.
 * cacheRegions then stores, for each of three state offsets, the padded pixel block of every
 * rectangle. paintRects builds a frame by copying the background pixels, blitting cached or
 * corner-masked blocks, drawing the result on bufferImage, and painting labels and glyphs over it.
 * The scroll fields scrollOffset, yShift, topY, firstIndex and count persist between calls, so the
 * Image[] builder repaints whatever state the last animation left.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public final class hhsf extends hhmf {

	/**
	 * pixels holds the background, l32*l7 ints row-major with stride l32; frameBuffer is
	 * overwritten from it at the start of every paintRects call.
	 */
	private int pixels[], frameBuffer[]=new int[l32*l7];
	/**
	 * After an opening animation scrollOffset equals the group height and yShift is 0; after
	 * closing, count and scrollOffset are 0; firstIndex starts at -1.
	 */
	private int yShift, scrollOffset, topY, firstIndex, count;
    private l1 labelFont;
    private Image bufferImage, frameImage;
    private Graphics bufferGraphics;
    private boolean animated, highlighted;
    private hhm owner;
    private int paddingX, paddingY;
    private long startTime;
    private long elapsed;
    /**
     * One vector per state offset 0..2, each holding per slot the int[] from fetchRegion, sized
     * (width-2*paddingX)*(height-2*paddingY).
     */
    private Vector cache[];
	
    protected synchronized void l0(Graphics g, String labels[],
			boolean markers[], byte[] states, int slotCount, int itemOrder[], Rectangle[] rectangles, int first, int groupSize,
			boolean open) {

		// rebuild region cache
    	cacheRegions(slotCount, rectangles);
    	
		firstIndex=first;
		count=groupSize;		
		// topY is the group's top edge; paintRects compares scrollOffset+topY with item bottoms to
		// decide what is revealed.
		topY=rectangles[firstIndex].y;	
		// rowHeight spans from the top of the first selected rectangle to the bottom of the last
		// one, so first+groupSize-1 must be a valid index into rectangles.
		int rowHeight=(rectangles[firstIndex+count-1].y+rectangles[firstIndex+count-1].height)-topY;			
		int firstRowHeight=rectangles[firstIndex].height;
		
		// firstRowHeight is where the scroll starts when opening and stops when closing; it is 4
		// larger when l0.l15() holds or l22 is false.
		if(l0.l15() || !l22) firstRowHeight+=4;
			
		elapsed=0;	
		startTime=System.currentTimeMillis();
		// Duration in ms: 500 by default, 300 for l23 14, and 250 whenever l22 is false,
		// overriding the 300.
		int i=0, duration=500; if(l23==14) duration=300; 
		if(!l22) duration=250;
		
		// no double buffer
			if((!l16) && (!owner.l19)){
				// Any exception ends the remaining frames, but the final frame below is still
				// painted.
				try {
					for(int k=firstRowHeight; k<=rowHeight; k++) {
						// When open is true the visible height grows from firstRowHeight to
						// rowHeight; otherwise it shrinks from rowHeight back to firstRowHeight.
						scrollOffset=(open ? k : rowHeight-k+firstRowHeight);
						yShift=scrollOffset-rowHeight;
				        paintRects(scrollOffset, yShift, topY,slotCount,firstIndex,count,rectangles,itemOrder,labels,markers,states,0,open);
				    	g.drawImage(bufferImage, 0, 0, null);
				    	// Time-based jumps apply only when more than three items move; smaller
				    	// groups advance one pixel per frame.
				    	if(k!=rowHeight && count>3){
				    		elapsed=System.currentTimeMillis()-startTime;
				    		// Jumps k to where elapsed time says it should be, so the scroll ends
				    		// in about `duration` ms however slow painting is. With a span of 200, 125
				    		// ms elapsed and duration=250, k becomes firstRowHeight+100.
				    		k=firstRowHeight+(int)(((rowHeight-firstRowHeight)*elapsed)/(duration));	
				    		if(k>rowHeight) break;
				    	}
					    i++;
				    }
				} catch(Exception e) { }
			}
			
			// double buffer
			if((l16) && (!owner.l19)){
				try {

				
					i=0;	
					// Each step gets a fresh image and bufferGraphics is repointed to it, so
					// paintRects draws into that image and not into bufferImage.
					Image mem[] = new Image[rowHeight+1];
					for(int k=firstRowHeight; k<=rowHeight; k++) {
						try {
							mem[i]=l0.createImage(l32,l7);
							bufferGraphics.dispose();
							bufferGraphics=mem[i].getGraphics();
							scrollOffset=(open ? k : rowHeight-k+firstRowHeight);
							yShift=scrollOffset-rowHeight;
					
							paintRects(scrollOffset, yShift, topY,slotCount,firstIndex,count,rectangles,itemOrder,
									labels,markers,states,0,open);
	
							g.drawImage(mem[i], 0, 0, null);
							i++;
							// delay
							elapsed=System.currentTimeMillis()-startTime;
							// Pacing aims at one frame per 10 ms: after the fifth frame with 30 ms
							// elapsed, delay is 50-30=20 and the thread sleeps 20 ms; delays of 4
							// ms or less are skipped.
							int delay=(int)(10*i-elapsed);
							if(delay>4){
								try{
									Thread.sleep(delay);
								} catch(Exception e) { }
							}
							if(k!=rowHeight && count>3){
					    		elapsed=System.currentTimeMillis()-startTime;
					    		k=firstRowHeight+(int)(((rowHeight-firstRowHeight)*elapsed)/(duration));	
					    		if(k>rowHeight) {
					    			break;
					    		}
					    	}
					    
						} catch(Exception e) { }
					}	
				
				} catch(Exception e) { }
				// The final frame is read from bufferImage, so bufferGraphics must point back at
				// it first; otherwise the last paint would land in the last mem image.
				bufferGraphics.dispose();
				bufferGraphics=bufferImage.getGraphics();
			}
    	
		// The final frame is painted at the exact end height wherever the loop stopped: open ends
		// at rowHeight with no shift, closed at firstRowHeight with yShift
		// firstRowHeight-rowHeight.
		try {
			// paint final frame
			if(open) paintRects(rowHeight, 0, topY, slotCount, firstIndex,
					count, rectangles, itemOrder, labels, markers, states, 0, open);
			else paintRects(firstRowHeight, firstRowHeight-rowHeight, topY, slotCount, firstIndex, 
					count, rectangles, itemOrder, labels, markers, states, 0, open);
			
			g.drawImage(bufferImage, 0, 0, null);
		} catch(Exception e) { }
		// reset scroll state
		if(!open){
			count=0;
			scrollOffset=0;
		}
		else { scrollOffset=rowHeight; yShift=0; }
		
		frameImage.flush();
		System.gc();
    }

    /**
     * Must run before cacheRegions, since fetchRegion and blitRegion both read paddingX and
     * paddingY.
     */
    private void loadSettings(){
    	
    	animated=l0.l18();
    	highlighted=l0.l25();
    	
    	// Forcing animated makes paintRects pick cache offsets by selection rather than fixing the
    	// group head at offset 1.
    	if(!l22) animated=true;
    		
		paddingX=l0.l14();
		paddingY=l0.l4();
		if(!l22 && l23==14){ paddingX=0; paddingY=0; }
    	
    	loadBackground(l23);

    }
    
    /**
     * Rebuilds each vector so cache[k].elementAt(i) matches rectangles[i]; rectangles needs at
     * least slotCount entries.
     */
    private void cacheRegions(int slotCount, Rectangle[] rectangles){

    	for(int k=0; k<3; k++){
    		if(cache[k]!=null) cache[k].removeAllElements();
    		cache[k]=new Vector();
	   		for(int i=0; i< slotCount; i++){
	   			int x=rectangles[i].x;
				int y=rectangles[i].y;
				int l=rectangles[i].width;
				int h=rectangles[i].height;
				cache[k].addElement(fetchRegion(x,y,l,h,k));
	   		}
    	}
    	
    }
    
    /**
     * Draws a small glyph in four passes of i, anchored at left+width-16 and around top+l14/2-4.
     * arrowType 2 gives two 2-pixel chevrons (t runs 0,1,4,5, leaving a gap), arrowType 1 one
     * chevron (t 0,1), and any other value a filled triangle. With l20 false the shapes point
     * left; with it true they point down.
     */
    protected void l0(Graphics g, int left, int top,
			int width, int height) {

	    if(l22 && (l23==9 || l23==17)) left-=12;
	        	
    	int r=left+width-16;
    	int t=0;
    	int arrowType=l0.l0();

  		int y,h;
    	int s=top+l14/2-4;
    	if(l22 && l0.l15() && l20) s+=2;
    	int i=0;
  		do {        			
  			if(arrowType==2) {
  					if(!l20){
  						h=r;
  						t=i>1 ? i+2 : i;
	  					g.drawLine(h+t-1,s+4,h+3+t-1,s+4-3);
	  					g.drawLine(h+t-1,s+4,h+3+t-1,s+4+3);			        				
  					} else { 
  						h=s;  						
  						t=i>1 ? i+2 : i;
  						y=r;
  						g.drawLine(y+3,h+t+3,y,h+t);
	  					g.drawLine(y+3,h+t+3,y+6,h+t);
  					}	        					
  			}
  			else if(arrowType==1) {
				if(i<2){
					if(!l20){
	  					h=r+2;
	  					t=i;
	  					g.drawLine(h+t,s+4,h+3+t,s+4-3);
	  					g.drawLine(h+t,s+4,h+3+t,s+4+3);	        				
					} else { 
  							h=s+2;
								t=i; 						
								y=r;
  							g.drawLine(y+3, h+3+t,y,h+t);
  							g.drawLine(y+3, h+3+t,y+6,h+t);
					}
				}
			} else {  					
				// Triangle lines shrink by two pixels per pass: with l20 false, pass 0 runs at
				// x=r+2 from s+7 to s+1 (7 pixels) and pass 3 is one pixel at x=r-1, the tip.
				if(!l20) g.drawLine(r-i+2, s-i+7, r-i+2, s+i+1);
				else g.drawLine(r+i-2, s+i+2, r-i+4, s+i+2);
			}
		 } while(++i<4);
  	}
  
    /**
     * Copies a cached or masked block into map at the padded position, using source stride l and
     * destination stride l32. With l22 false, a block crossing the right edge is cut per row:
     * l32=200, x=190 and l=20 copy 10 pixels of each row. An exception, such as from a null block,
     * stops the copy and map is returned as is.
     */
    private int[] blitRegion(int map[], int left, int top, int width, int height, int i, int offset){
    	
    	// offset for padding
    	int x=left+paddingX;
		int y=top+paddingY;
		int l=width-2*paddingX;
		int h=height-2*paddingY;	
		int pixels[]=null;
    	
    	try{  		
    		if(highlighted) pixels=maskRegion(x, y, l, h, i, offset);
			else pixels=(int[])cache[offset].elementAt(i);
			for(int yy=0;yy<h;yy++){
				if(l22) System.arraycopy(pixels, yy*l, map, (yy+y)*l32+x, l);
				else {
					if(x+l<=l32) System.arraycopy(pixels, yy*l, map, (yy+y)*l32+x, l);
					else System.arraycopy(pixels, yy*l, map, (yy+y)*l32+x, l32-x);
				}
			}			
			return map;
    	} catch(Exception e){ }
    	return map;
    }
    
    /**
     * With l24 of 2 or more this draws a horizontal line pair at mid-height, skipped for several
     * l23 values. Otherwise, when l0.l9() is 3, it draws a vertical pair at mid-width. Any other
     * case falls back to super.
     */
    protected void l4(Graphics g, int left, int top,
			int width, int height) {
		
    	if(l22){
    		super.l4(g,left,top,width,height);
    		return;
    	}
    	
		int next=l24>=2 ? 0 : 1;
		if(next==0){
			if(l23==20) System.out.println(left+","+top+","+width+","+height);
			if(l23==3 || l23==8 || l23==9 || l23==16 || l23>=19) return;
			if(l23==7 || l23==14 || l23==15) width-=13;
			else{ 
				left+=8; width-=30;
				if(l23==18) width+=4;
			}
			
			// horizontal separator
			g.setColor(l4[1]);
			// The two lines, l4[1] and then l17[1] one pixel lower, form an etched separator.
			g.drawLine(left,top+height/2-1,left+width,top+height/2-1);
			g.setColor(l17[1]);
			g.drawLine(left,top+height/2,left+width,top+height/2);
			return;
		}
		if(l0.l9()==3){
			// next is always 1 here, so l23 12 gets an inset of 5, l23 2 gets 3 and the rest 7.
			int sep=l23==2 ? 3 : 7; if(l23==12 && next!=0) sep=5;
			// vertical separator
			g.setColor(l4[0]);
			g.drawLine(left+width/2-1,sep,left+width/2-1,height-sep-1);
			if(l23==12) g.setColor(l17[0].brighter());
			else g.setColor(l17[0]);
			g.drawLine(left+width/2,sep,left+width/2,height-sep-1);
			return;
		}
		super.l4(g,left,top,width,height);
    }
    
	/**
	 * Draws the l19 lines of l29 only when l30 is positive. Line pitch i is l18, less 2 when l22
	 * is false. The block is centred vertically: yOffset is half of l14-l19*i plus l5's ascent.
	 */
	protected void l0(Graphics g, int left, int top, int width,
			int height, int state, boolean underline) 
    {
		
		int xOffset;    int yOffset; 
			
		int i=l18; if(!l22) i-=2;
		int c=(l14-l19*i);
		yOffset=c/2+l5.getAscent(); 
    	
    	g.setColor(l27[state]);
    	g.setFont(l6);
    	
    	if(!l22 && l24>1) g.setFont(labelFont);
		
    	if(l30>0) {
		for(int k1=0;k1<l19;k1++) {
			xOffset=left+l28;
			int q=l5.l0(l29[k1]); 
			// The line starts at left+l28: l26 1 moves it on by l30-q, l26 0 by half that (l30=80
			// and q=50 give l28+15), and other values keep l28.
			if(l26==1) xOffset=left+l28+l30-q;
			if(l26==0) xOffset=left+l28+(l30-q)/2;
			int y=top+yOffset+k1*i;
			
			// tuning for various styles
			if(l22 && l0.l15()){
				if(l24==1) y+=2;
				if(l24==3) y-=2;
			}
			if(!l22){
				if(l24==3) y-=3;
				if(l24==2) y-=2;
				if((l23==1 || l23==2 || l23==4 || l23==5 || l23==8 || l23==9 || l23==11 || l23==12|| l23==17  || l23==22) && l24==3) y-=3;
				if((l23==6 || l23==18  || l23==23|| l23==25) && l24==3) y-=1;
			}
			
			g.drawString(l29[k1], xOffset, y);
			// Underline two pixels below the baseline spanning q, only for a nonzero state.
			if(state>0 && underline) g.drawLine(xOffset, y+2, xOffset+q, y+2);
		}
		
    	}
    }

    /**
     * Uses style 200+style. With l22 the whole l32*l7 area comes from rb. Otherwise only the top
     * 24 rows come from rb (style lowered by 100 for l23 7, 24, 25) and every other pixel gets
     * l0.l0's RGB. If l0.l1() is null, pixels keeps its previous value.
     */
    private void loadBackground(int style){
    	int w=l32,h=l7;
    	style=200+style;   	

    	
    	sx rb=l0.l1();
		if(rb!=null){
			rb.setAttributes(l0.l0, l3, l17, l4, l22);
			if(l22) pixels=rb.getPixels(0,0,w,h,0,style,false);
			else{
				if(this.l23==7 || this.l23==24 || this.l23==25) style-=100;
				int patch[]=rb.getPixels(0,0,w,24,0,style,false);
				pixels= new int[l32*l7];
				int col=l0.l0.getRGB(); 
				// Fill first, then overwrite rows 0..23: with l32=200, the first 4800 entries.
				for(int i=0;i<l32*l7;i++) pixels[i]=col;
				System.arraycopy(patch,0,pixels,0,l32*24);
			}
		}	
    }
   
    /**
     * Returns the block with the padding removed on every side; blitRegion and maskRegion index
     * its rows with that same width. The style index starts at l23 and shifts by state for some
     * styles, e.g. l23 7 with a nonzero state and l22 false uses 407. Returns null when l0.l1() is
     * null.
     */
    private int[] fetchRegion(int left, int top, int width, int height, int state){
    	int pixels[];
    	
    	// offset for padding
    	int x=left+paddingX;
		int y=top+paddingY;
		int l=width-2*paddingX;
		int h=height-2*paddingY;	
    	
    	int style=l23; 
    	if(!l22){
	    	if(l23==14) style+=100;
	    	if(state>0){
	    		if(l23==1) style+=300;
		    	if(l23==2) style+=300;
		    	if(l23==7) style+=400;
		    	if(l23==8) style+=500;
		    	if(l23==21) style+=200;
		    	if(l23==25 || l23==24) style+=400;
	    	}
    	} else {
    		if(l23==25 || l23==24) style+=400;
		}

    	sx rb=l0.l1();
		if(rb!=null){
			rb.setAttributes(l0.l0, l3, l17, l4, l22);
			pixels=rb.getPixels(x,y,l,h,state,style,false);
			return pixels;
		}
		
		return null;
    }
    
    /**
     * Paints the whole list once for each offset 0..2 and copies bufferImage into a new image each
     * time, so a group left open by the animation stays open in all three.
     */
    protected Image[] l0(int slotCount, int itemOrder[], String labels[],
			Rectangle[] rectangles, boolean[] markers, byte[] states) {
    	loadSettings();
    	cacheRegions(slotCount, rectangles);
		Image image[] = new Image[3]; int k=0;
		do { 
			// -1 means no selection yet; slotCount puts every index outside the selected range.
			if(firstIndex==-1) firstIndex=slotCount;
	        paintRects(scrollOffset, yShift, topY,slotCount,firstIndex,count,rectangles,
	        		itemOrder,labels,markers,states,k,false);
			image[k]=l0.createImage(l32,l7);
			Graphics imageGraphics=image[k].getGraphics();
			imageGraphics.drawImage(bufferImage,0,0,null);
			imageGraphics.dispose();
		} while(++k<3);
		return image;
	}

    /**
     * Each size comes from l15 (width) and l14 (height), zeroed before measuring, so a measure
     * that sets nothing gives an empty rectangle. With l22, items stack downward from y 0, or -3
     * for l23 3.
     */
    protected Rectangle[] l0(int slotCount, int[] itemOrder, String[] labels, boolean[] markers, byte[] states) {

    	Rectangle rect[];
    	rect=new Rectangle[slotCount];

		int x=0, y=0 , prefsX=0; 

		if(l22){
			if(l23==3) y=-3;
			for(int i=0;i<slotCount;i++){
				l14=0;l15=0;
				l0(labels,markers,states,0,itemOrder,i);
				rect[i]=new Rectangle(x,y,l15,l14);
				y+=l14;
			}
			return rect;
		}
					
		// stack items vertically while the state rises or stays above zero,
		// otherwise start a new column
		for(int i=0;i<slotCount;i++) {
			l14=0;l15=0;
			// States 0,1,1,0 put item 0 at (0,0) and items 1 and 2 below it. Item 3 then starts a
			// new column at y 0, with x grown by item 2's width. prefsX carries the column head's
			// width to its followers.
			byte cState=states[itemOrder[i]];
			if(cState==0) prefsX=0;
			measureItem(labels, markers, states, 0, itemOrder, i, prefsX);
			if(cState==0) prefsX=l15;
			rect[i]=new Rectangle(x,y,l15,l14);
			byte nState=-1;
			if(i<slotCount-1) nState=states[itemOrder[i+1]];
			if(nState>cState){ y+=l14; }
			else if(nState==cState && cState>0){ y+=l14; }
			else{ x+=l15; y=0; }
			 
    	}
		return rect;
	}
	  
	/**
	 * Returns the cached array itself, not a copy, when l0.l13() is 0, and null if the cache
	 * lookup throws. Otherwise it copies the block and replaces chosen pixels with the background
	 * pixel at the same screen spot. Set 1 masks everything for offset 0. Set 5 masks the top row
	 * at y 0, the left column at x 0 and, for offset 0, the interior.
	 */
	private int[] maskRegion(int x,int y,int l,int h, int index, int offset){
		
		int pixels[]=null;
		try{
			pixels=(int[])cache[offset].elementAt(index);
		} catch(Exception e){ return null; }
		
		int set=l0.l13();
		if(set==0) return pixels;
		int masked[]=new int[l*h];		
		int r=0;
		
		for(int yy=0;yy<h;yy++){
			System.arraycopy(pixels,yy*l,masked,yy*l,l);
			for(int xx=0;xx<l;xx++){
				try{
				r=0;
					if(set==1 && offset==0) r=1;
					if(set==5){
						if(yy==0 && y==0) r=1;
						if(xx==0 && x==0) r=1;
						if(offset==0 && (yy>0 && xx>0) && (yy < h-1 && xx < l-1)) r=1;
					}
					else if(set==2){
					   // Set 2 trims three pixels per corner (two on the outer row, one on the
					   // next); set 3 trims 4, 2, 1 and 1 pixels over four rows; set 4 trims only
					   // the four corner pixels.
					   if(((yy==0 || yy==h-1) && (xx<2 || xx>l-3)) || (((yy==1) || (yy==h-2)) && ((xx<1) || (xx>l-2)))) r=1;
					} else if(set==3){
					   if(((yy==0 || yy==h-1) && (xx<4 || xx>l-3-2)) || (((yy==1) || (yy==h-2)) && ((xx<2) || (xx>l-3)))
							   || (((yy==2) || (yy==h-3)) && ((xx<1) || (xx>l-2))) || (((yy==3) || (yy==h-4)) && ((xx<1) || (xx>l-2)))) r=1;
					} else if(set==4){ if(((yy==0 || yy==h-1) && (xx==0 || xx==l-1))) r=1; }
					// masked pixels show the background
					if(r!=0) masked[yy*l+xx]=this.pixels[(yy+y)*l32+(xx+x)];
				} catch(Exception e){ }
			}
		}
		
		return masked;
	}
	
	/**
	 * The first pass blits each slot's cached block into a copy of the background; the buffer then
	 * becomes an image on bufferGraphics, and the second pass draws labels, separators and glyphs
	 * over it. Items from firstIndex to firstIndex+count-1 are the group.
	 */
	private void paintRects(int scrollOffset, int yShift, int topY,int slotCount, int firstIndex,
			int count, Rectangle[] rect, int[] itemOrder, String[] labels,
			boolean[] markers, byte[] states, int offset, boolean open) {
			
		boolean selected;
		
		// copy background image on temporary buffer
		System.arraycopy(pixels,0,frameBuffer,0,l32*l7);

		for(int i=0;i<slotCount;i++) {
				int x=rect[i].x;
				int y=rect[i].y;
				int l=rect[i].width;
				int h=rect[i].height;
				int off=offset;
					
				// paint cached data to temporary buffer
				selected=(i>=firstIndex && i<firstIndex+count);							
				l0(labels, markers, states, 0, itemOrder, i);
				// An animated selected item uses the next cache column, wrapping: offset 2 becomes
				// 3, then 0.
				if(animated){ if(selected) off++; if(off>2) off=0; }
				
				if(!l21){
					
					// The group head is refetched at the current scroll height so the block's row
					// count matches h; the clipped entry stays until cacheRegions runs again.
					if(animated && i==firstIndex && scrollOffset>0  ){
						h=scrollOffset;						
						// refetch the region clipped to the scroll height
						cache[off].setElementAt(fetchRegion(x,y,l,h,off),i);
					} else{
						if(i==firstIndex) off=1;
					}	
					
					// With scrolling and animated false, items after the head are blitted once
					// fully revealed (past their top for l23 10). Otherwise only items below the
					// group are blitted, so unrevealed group items show the background.
					if(i>firstIndex && scrollOffset!=0){
						if((!animated) && (scrollOffset+topY>=y+h || (l23==10 && (scrollOffset+topY>=y)))) frameBuffer=blitRegion(frameBuffer, x, y, l, h, i, off);
						else {
							if(i>=firstIndex+count) {
								if(l22) y=y+yShift;
								// yShift = scrollOffset-rowHeight is never positive: rowHeight 120
								// and scrollOffset 60 move items below the group up 60 pixels.
								frameBuffer=blitRegion(frameBuffer, x, y, l, h, i, off);
							}
						}
					} 
					else frameBuffer=blitRegion(frameBuffer, x, y, l, h, i, off); 									
				}								 	
		}
		frameImage=l0.createImage(new MemoryImageSource(l32,l7,frameBuffer,0,l32));		
		bufferGraphics.drawImage(frameImage,0,0,null);
		frameImage.flush();
		// paint items on top of the background
		int pref=0;
		for(int i=0;i<slotCount;i++) {
				int x=rect[i].x;
				int y=rect[i].y;
				int l=rect[i].width;
				int h=rect[i].height;
				
				selected=(i>=firstIndex && i<firstIndex+count);							
				int off=offset;
				if(animated){ if(selected) off++; if(off>2) off=0; }
				else {
					if(i==firstIndex) off=1;
				}
				
				// paint items + icon + label + decorations
				if(l22){
					l0(labels,markers,states,off,itemOrder,i);

				} else{
					// Mirrors the layout: items at y 0 are measured as column heads with pref 0,
					// and the head width l is passed to the items under it.
					if(y==0) pref=0;
					measureItem(labels, markers, states, off, itemOrder, i, pref);							
					if(y==0) pref=l;
				}
								
				if(l22){
					if(i>=firstIndex+count && scrollOffset>0)
						y=y+yShift;
				} 
				
				// Group items after the head that are not yet fully revealed get no decoration.
				if(i>firstIndex && (!(scrollOffset+topY>=y+h || (i>=firstIndex+count))) ) {} 
				else{
					
					if(l21){
						if(!l22 || !selected) l4(bufferGraphics, x, y, l, h);
					} else{
						l2(bufferGraphics, x, y, l, h);
						l0(bufferGraphics, x, y, l, h, off, false);
						// l20 is set before the marker glyph, so while scrollOffset is positive
						// only the group head draws it in the l20 orientation.
						l20=(i==firstIndex && scrollOffset>0);
						if(markers[itemOrder[i]]) l0(bufferGraphics, x, y, l, h);}
				}			
			}
}

    /**
     * Creates the persistent bufferImage and its graphics, starts with no group (firstIndex -1)
     * and sets l16 from the java.version property.
     */
    public hhsf(hhm owner, int width, int height) {
		
		super(owner, width, height);
		
		bufferImage=l0.createImage(l32,l7);		
		bufferGraphics=bufferImage.getGraphics();
		
		this.owner=owner;

		cache=new Vector[3];

		topY=0;
		scrollOffset=0;
		yShift=0;
		firstIndex=-1;
		count=0;
		
		l16=false;
		
		try{
			String actual=System.getProperty("java.version");
			String parts[]=actual.split("\\D+");
			int major=Integer.parseInt(parts[0]);
			// "1.8.0" gives 1 and 8 and "17.0.2" gives 17, both setting l16; any parse failure
			// leaves l16 false.
			int minor=parts.length>1 ? Integer.parseInt(parts[1]) : 0;
			l16=major>1 || minor>1;
		} catch(Exception e) { }

    }

    protected void l4(String style){
		super.l4(style);
		// labelFont replaces l6 for text when l22 is false and l24 is above 1.
		labelFont=new l1(l6.getName(), l6.getStyle(), l6.getSize()-1);
	}

    /**
     * Sets l24 from this item's state and the next one's. State 0 gives 0 and state 1 gives 2, but
     * 0 followed by 1 gives 1 and 1 followed by 0 gives 3. Other values leave l24 unchanged, and a
     * next lookup that throws counts as state 0.
     */
    private void measureItem(String labels[], boolean markers[], byte[] states, int offset, int[] itemOrder, int i, int pref){

    	if(l22){
    		l0(labels[itemOrder[i]], markers[itemOrder[i]], offset, true);
    	}
    	
    		// check current and next state
    		byte currentState=0; byte nextState=0;
    		try{
    			currentState=states[itemOrder[i]];
    			if(currentState==0) l24=0;
    			if(currentState==1) l24=2;
    			try{ nextState=states[itemOrder[i+1]]; } catch(Exception e){ }
    			if(currentState==0 && nextState==1) l24=1;
    			if(currentState==1 && nextState==0) l24=3;
    		} catch(Exception e){ }
    		
    		if(!l22) layoutItem(labels[itemOrder[i]], markers[itemOrder[i]], offset, true, pref);
    		// With l0.l15() and l22, l14 shrinks by 4, 8 or 4 for l24 1, 2 or 3.
    		if(l0.l15() && l22){
    			if(l24==1) l14-=4;
    			if(l24==2) l14-=8;
    			if(l24==3) l14-=4; 
    		}
    		
	}
    
    /**
     * Sets l15/l14 and the text geometry: l28, the text's x offset within the item, and l30, the
     * span the text drawing aligns within. With l22 the superclass does it all.
     */
    private void layoutItem(String text, boolean marker, int style, boolean discarded, int pref){

		if(l22){ super.l0(text, marker, style, discarded); return; }
		   	
		l1(text); 
    	
		l10=null;
		if(l8[style]!=null) l10=l0(l8[style]);
		   
		// A zero pref, the column head's width, marks a column head (u=1).
		int u=(pref==0) ? 1 : 0;
		
		int width=pref, height=4;
		l9=0; l12=0; l11=0; l30=0;
		if(l10!=null){
			l9=l10.getHeight(null);
			l12=l10.getWidth(null);
			l11=8;
			if(u!=0 && l23==22) l11=10;
			
			// If l10 is set, l24 above 1 raises height to l9+8; otherwise width grows by l12+4.
			if(l24>1) height=Math.max(height,l9+8);
			else width+=l12+4;
		}	
				
		if(l25.length()>0){
			if(u!=0){
				if(l23==3){
					if(l12>0){
						l11=19-l12/2;
						width=width+2;
					}
					else width+=12;
				} 
				if(l23==19 || l23==20){
				if(l12>0){
					l11=12-l12/2;
				}
				else width+=18;
				}
				// A head's text starts at the current width. Its final width adds 20 plus l30,
				// which is at least 10 if it began positive and at least the widest l19 line.
				l28=width;
				l30=l5.l0(l25);
				if(l30>0) { l0(l25,l32); l30=10; }
				// check lines
				for(int k=0;k<l19;k++) l30=Math.max(l30, l5.l0(l29[k]));
				width=width+20+l30;
				l28+=8;
				if(l23==19 || l23==20 || l23==22) l28+=2;
			} 
			else {				
	    		// For a follower outside l23 3, 19, 20 and 22: pref 150 with l24 2 keeps width
	    		// 150, and l12 16 with l11 8 give l28=29 and l30=150-33=117.
	    		l30=width;
	    		l28=l12>0 ? l12+l11+5 : 8;
	    		if(l23==3){
	    			if(l12>0){ 
	    			    l11=18-l12/2;
	    			    l28=l12+l11+7; 
	    			}
	    			else{ l28+=14; l30-=14; } 
	    		} 
	    		if(l23==19 || l23==20) { 
	    		    l11=12-l12/2; 
	    			l28=30;
	    		}
	    		if(l23==22){ l11+=2; l28+=2; l30-=2; } 
	    		
	    		l30=l30-(l28+4);
	    		    
	    		if(l30>0) {
	    			l0(l25,l30);
	    			height=Math.max(height,(l18-2)*l19+6);
				    if(l16) height-=2;
	    		}
	    		// A negative span becomes 0, and 1 to 9 become 10.
	    		if(l30<0) l30=0;
	    		else if(l30<10) l30=10;    		
    		}
    		
		}
		
		if(l21){ 
			if(l24<2) width=super.l0.l2(12); else width+=12;
			if(l24<2) height=super.l0.l1(12); else height=8;
			if(l23==22) height=10;
    	}    	
		
		if(marker && discarded && !l22) width=width+12;
			
		// Heads are at least 100 wide (120 for l23 3, 19, 20, with text moved 2 more) and always
		// 24 high.
		if(!l21 && u==1) width=Math.max(width, 100);
		if(!l21 && u==1 && (l23==3 || l23==19|| l23==20) ) { width=Math.max(width, 120); l28+=2; }
		l15=width;
    	if(l21) if(l23==3) l15=6;
    	if(u==1) l14=24; else l14=height;
    	
    	if(!l21){
    		// adjust height for the item state
    		if(l24==2) l14-=6;
    		if(l24==3) l14-=4;
    		if((l23==1 || l23==2 || l23==4 || l23==5 || l23==8 || l23==9 || l23==11 || l23==12 
    				|| l23==17 || l23==22) && l24==3) l14+=4;
    		if((l23==6 || l23==18  || l23==23|| l23==25) && l24==3) l14+=2;
    	}

    }
}
