/*
 * The menu applet's base: start() reads the menu file l23 from the code base into the item arrays
 * (l2 level, l3 label, l4 status, l5 group head), makes the renderer through l19, styles it from
 * the parameters and lets l5 build the view. paint shows l31[0], with l31[1] over the hovered slot
 * l25 and l31[2] over the pressed slot l27. The hooks return plain defaults for a subclass to
 * override, and the public setters are what a page's script calls, shown by refresh().
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

public abstract class hhm extends Applet {
    protected Color l0 = Color.white;
    protected byte[] l2;
    protected String[] l3;
    protected String[] l4;
    protected boolean[] l5;
    protected int l13 = -1;
    protected int l16;
    protected boolean l17 = true;
    protected boolean l19;
    protected String l23;
    protected int l24;
    protected int l25 = -1;
    protected int l27 = -1;
    protected String l28;
    protected String l29;
    protected Thread l30;
    protected Image[] l31;
    protected int l32;
    protected boolean l33;
    protected Rectangle[] l34;
    protected int[] l35;
    protected hhmf l36;
    protected int l37;

    private String[] links;
    private String[] targets;
    private Color textColour = Color.black;
    private String textFont;
    private int alignment = 2;

    protected abstract void l5();

    protected abstract void l19();

    protected int l0() {
        return 0;
    }

    protected sx l1() {
        return null;
    }

    protected int l1(final int i) {
        return i;
    }

    protected int l2(final int i) {
        return i;
    }

    protected int l4() {
        return 0;
    }

    protected int l9() {
        return 0;
    }

    protected int l10() {
        return 0;
    }

    protected int l13() {
        return 0;
    }

    protected int l14() {
        return 0;
    }

    protected boolean l15() {
        return false;
    }

    protected boolean l17() {
        return false;
    }

    protected boolean l18() {
        return false;
    }

    protected void l20() {
    }

    protected void l21() {
    }

    protected boolean l25() {
        return false;
    }

    protected int l27() {
        return 0;
    }

    public void start() {
        try {
            l20();
            l21();
            readMenu();
            l8();
            l16 = getSize().height;
            l37 = getSize().width;
            l19();
            applyStyle();
            l5();
            l33 = true;
            repaint();
        } catch (Exception ignore) {
            l1(l23);
        }
    }

    // one item a line: label|status|link|target, a leading - for a subitem
    private void readMenu() throws Exception {

        final BufferedReader in = new BufferedReader(new InputStreamReader(new URL(getCodeBase(), l23).openStream(), "UTF-8"));
        final Vector lines = new Vector();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() > 0) {
                lines.addElement(line);
            }
        }
        in.close();

        l24 = lines.size();
        l2 = new byte [l24];
        l3 = new String [l24];
        l4 = new String [l24];
        l5 = new boolean [l24];
        links = new String [l24];
        targets = new String [l24];

        for (int i = 0; i < l24; i++) {
            String line = (String) lines.elementAt(i);
            if (line.startsWith("-")) {
                l2[i] = 1;
                line = line.substring(1);
            }
            final String[] parts = (line + "|||").split("\\|", -1);
            l3[i] = parts[0];
            l4[i] = parts[1];
            links[i] = parts[2];
            targets[i] = parts[3].length() == 0 ? "_self" : parts[3];
        }

        // a group head is a top-level item directly followed by a subitem
        for (int i = 0; i + 1 < l24; i++) {
            l5[i] = l2[i] == 0 && l2[i + 1] == 1;
        }
    }

    protected void l8() {

        final String colour = getParameter("colour");
        if (colour != null) {
            setColour(colour);
        }

        final String text = getParameter("textColour");
        if (text != null) {
            setTextColour(text);
        }

        final String font = getParameter("textFont");
        if (font != null) {
            setTextFont(font);
        }

        final String align = getParameter("alignment");
        if (align != null) {
            setAlignment(align);
        }
    }

    private void applyStyle() {
        l36.l4(textFont);
        l36.l26 = alignment;
        l36.l27 = new Color[] {textColour, textColour, textColour};
        l36.l3 = new Color[] {l0, l0.darker(), l0.darker().darker()};
        l36.l17 = new Color[] {l0.brighter(), l0.brighter()};
        l36.l4 = new Color[] {l0.darker(), l0.darker()};
    }

    // the item is clicked
    protected void l0(final int item) {
        try {
            if (links[item].length() > 0) {
                getAppletContext().showDocument(new URL(getDocumentBase(), links[item]), targets[item]);
            }
        } catch (Exception ignore) {
            l1(links[item]);
        }
    }

    // the pointer enters (true) or leaves (false) the item
    protected void l0(final int item, final boolean over) {
        setCursor(Cursor.getPredefinedCursor(over && links[item].length() > 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    protected void l1(final String error) {
        showStatus("Error: " + error);
    }

    // right click
    protected void l23() {
        showStatus(l28 + " " + l29);
    }

    public void update(final Graphics g) {
        paint(g);
    }

    public void paint(final Graphics g) {

        if (l31 == null) {
            return;
        }

        g.drawImage(l31[0], 0, 0, this);
        paintSlot(g, 1, l25);
        paintSlot(g, 2, l27);
    }

    // the state image over one visible slot
    private void paintSlot(final Graphics g, final int state, final int slot) {
        if (slot >= 0 && slot < l32) {
            final Graphics clip = g.create();
            clip.clipRect(l34[slot].x, l34[slot].y, l34[slot].width, l34[slot].height);
            clip.drawImage(l31[state], 0, 0, this);
            clip.dispose();
        }
    }

    public void setColour(final String colour) {
        l0 = Color.decode(colour);
    }

    public void setTextColour(final String colour) {
        textColour = Color.decode(colour);
    }

    // Name-STYLE-size, as Font.decode reads it
    public void setTextFont(final String font) {
        textFont = font;
    }

    public void setAlignment(final String align) {
        alignment = align.equalsIgnoreCase("right") ? 1 : align.equalsIgnoreCase("center") ? 0 : 2;
    }

    // renames the root-th top-level item when branch is 0, else its branch-th subitem
    public void setText(final String text, final int root, final int branch) {
        for (int i = 0, r = -1; i < l24; i++) {
            if (l2[i] == 0) {
                r++;
            }
            if (r == root) {
                l3[i + branch] = text;
                return;
            }
        }
    }

    public void refresh() {
        applyStyle();
        l34 = l36.l0(l32, l35, l3, l5, l2);
        l31 = l36.l0(l32, l35, l3, l34, l5, l2);
        repaint();
    }

}
