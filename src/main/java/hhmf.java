import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * The renderer's base: the owner's settings, the measures of the last item (l14 high, l15 wide,
 * text from l28 in l30 wide, in l19 lines l29, icon l10 at l11), and the plain drawing of the
 * vertical menu: icon and separator. hhsf draws the rest.
 */
public abstract class hhmf {

	protected hhm l0;
	protected int l32, l7;
	protected boolean l22, l16, l21, l20;
	protected int l23, l18, l26;
	protected Color l3[], l17[], l4[], l27[];
	protected l1 l5;
	protected Font l6;
	protected int l14, l15, l24, l9, l12, l11, l28, l30, l19;
	protected String l25, l8[], l29[];
	protected Image l10;

	public hhmf(hhm owner, int width, int height) {
		l0=owner;
		l32=width;
		l7=height;
		l22=owner.l17();
		l23=owner.l27();
		l18=owner.l10();
	}

	// the sliding transition of a group
	protected abstract void l0(Graphics g, String labels[], boolean markers[], byte[] states, int slotCount,
			int itemOrder[], Rectangle[] rectangles, int first, int groupSize, boolean open);

	// the normal, hovered and pressed images of the view
	protected abstract Image[] l0(int slotCount, int itemOrder[], String labels[],
			Rectangle[] rectangles, boolean[] markers, byte[] states);

	// the region of each visible item
	protected abstract Rectangle[] l0(int slotCount, int[] itemOrder, String[] labels, boolean[] markers, byte[] states);

	protected void l0(boolean animate){
		l0.l19=!animate;
	}

	protected int[] l0(int count, int total, byte[] states){
		int itemOrder[]=new int[count];
		for(int i=0, c=0; i<total && c<count; i++) if(states[i]==0) itemOrder[c++]=i;
		return itemOrder;
	}

	protected void l1(String text){
		String lower=text.toLowerCase();
		l21=lower.indexOf("separator:")!=-1 || lower.startsWith("separator");
		l25=text;
		l8=new String[3];
		// "image:NAME:Label" shows NAME in every state left of Label
		int c=text.indexOf(':',6);
		if(text.startsWith("image:") && c>0){
			l8[0]=l8[1]=l8[2]=text.substring(6,c);
			l25=text.substring(c+1);
		}
	}

	protected Image l0(String name){
		Image image=l0.getImage(l0.getCodeBase(),name);
		MediaTracker tracker=new MediaTracker(l0);
		tracker.addImage(image,0);
		try{ tracker.waitForAll(); } catch(InterruptedException e){ }
		return tracker.isErrorAny() ? null : image;
	}

	protected void l0(String text, int width){
		Vector lines=new Vector();
		String line="";
		StringTokenizer words=new StringTokenizer(text," ");
		while(words.hasMoreTokens()){
			String word=words.nextToken();
			String longer=line.length()==0 ? word : line+" "+word;
			// a word wider than the line stands alone
			if(line.length()>0 && l5.l0(longer)>width){ lines.addElement(line); line=word; }
			else line=longer;
		}
		lines.addElement(line);
		l29=new String[lines.size()];
		lines.copyInto(l29);
		l19=l29.length;
	}

	protected void l0(String text, boolean marker, int style, boolean discarded){
		l1(text);
		l10=l8[style]!=null ? l0(l8[style]) : null;
		l9=l10!=null ? l10.getHeight(null) : 0;
		l12=l10!=null ? l10.getWidth(null) : 0;
		l15=l32;
		// subitems are indented
		l11=l24>=2 ? 20 : 8;
		if(l21){ l14=l0.l2(8); l30=0; l19=0; return; }
		l28=l11;
		if(l10!=null) l28+=l12+4;
		// room for the arrow
		l30=l15-l28-(marker && discarded ? 24 : 8);
		l0(l25,l30);
		l14=Math.max(l19*l18+6, l9+4);
	}

	protected void l0(String labels[], boolean markers[], byte[] states, int offset, int itemOrder[], int i){
		// l24 as hhsf.measureItem sets it; the last item sees next state 0
		byte currentState=states[itemOrder[i]];
		byte nextState=i+1<itemOrder.length ? states[itemOrder[i+1]] : 0;
		l24=currentState==0 ? (nextState==1 ? 1 : 0) : (nextState==0 ? 3 : 2);
		l0(labels[itemOrder[i]], markers[itemOrder[i]], offset, true);
	}

	protected void l2(Graphics g, int left, int top, int width, int height){
		if(l10!=null) g.drawImage(l10, left+l11, top+(height-l9)/2, null);
	}

	protected void l4(Graphics g, int left, int top, int width, int height){
		int y=top+height/2;
		g.setColor(l4[1]);
		g.drawLine(left+8, y, left+width-9, y);
		g.setColor(l17[1]);
		g.drawLine(left+8, y+1, left+width-9, y+1);
	}

	protected void l4(String style){
		Font font=Font.decode(style);
		l6=l5=new l1(font.getName(), font.getStyle(), font.getSize());
	}

}
