/*
 * Each test builds an AppletHarness whose menu text becomes the menu file, starts it with name and
 * value parameter pairs, sends AWT events through it and then checks the applet's state: l35 item
 * order, l32 visible count, l25 hovered and l27 pressed slot, l34 regions and l31 images, plus the
 * statuses and documents the harness context recorded. close() disposes each test's frame
 * afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

/**
 * What the applet does, each case through the real h4sk100 in a Frame. Collapsed, MENU shows Files
 * (y 0-24, a group), the separator (24-32), Help (32-56, a link) and Edit (56-80, a group).
 */
public class H4sk100Test {
    /**
     * readMenu drops the blank line, so the items are 0 Files, 1 Open, 2 Save, 3 separator, 4
     * Help, 5 Edit, 6 Cut, and the group heads are 0 and 5.
     */
    static final String MENU = "Files|File menu\n-Open|Open a file|open.html|_blank\n-Save|Save it|save.html\n\n"
            + "separator\nHelp|Help status|help.html|main\nEdit|Edit menu\n-Cut|Cut it\n";
    static final int WHITE = 0xffffff;
    /**
     * With the default white colour, applyStyle makes this darker white both the hovered fill
     * l3[1] and the separator's shadow l4[1].
     */
    static final int DARK = Color.white.darker().getRGB() & 0xffffff;

    /**
     * Every test sets this first, because close() reads it.
     */
    private AppletHarness h;

    @After
    public void close() {
        h.frame.dispose();
    }

    @Test
    public void startShowsTheCollapsedMenu() throws Exception {
        h = new AppletHarness(MENU).start();
        // Collapsed, only the top-level items show, so the order holds their indices 0, 3, 4 and
        // 5.
        assertArrayEquals(new int[] {0, 3, 4, 5}, h.applet.l35);
        // group heads carry the arrow, 16 px in from the right, in the text colour
        assertEquals(0, h.pixel(0, 183, 12));
        // Help is a link, not a group head, so its row has no arrow.
        assertEquals(WHITE, h.pixel(0, 183, 44));
        // the separator is a dark line over a light one
        assertEquals(8, h.applet.l34[1].height);
        // The separator sits at 24 to 32, and hhmf.l4 draws the dark line at 24 + 8 / 2 = 28 and
        // the light one under it.
        assertEquals(DARK, h.pixel(0, 100, 28));
        assertEquals(WHITE, h.pixel(0, 100, 26));
    }

    @Test
    public void aMissingMenuFileIsReported() throws Exception {
        // With no menu file, opening the stream in readMenu fails, start's catch reports the file
        // name through l1, and paint returns early while l31 stays null.
        h = new AppletHarness(null).start();
        assertEquals("Error: h4sk100.txt", h.lastStatus());
        assertNull(h.applet.l31);
    }

    @Test
    public void hoverShowsTheItemItsStatusAndTheHandOverALink() throws Exception {
        h = new AppletHarness(MENU).start();
        h.move(50, 44);
        assertEquals(2, h.applet.l25);
        // paint lays the hovered image over Help alone
        final BufferedImage shown = h.painted();
        // paintSlot clips l31[1] to l34[2], so only Help's row shows the hovered fill.
        assertEquals(DARK, shown.getRGB(150, 44) & 0xffffff);
        assertEquals(WHITE, shown.getRGB(150, 12) & 0xffffff);
        assertEquals("Help status", h.lastStatus());
        assertEquals(Cursor.HAND_CURSOR, h.applet.getCursor().getType());
        h.move(50, 68);
        // Edit has an empty link, so leaving Help for Edit brings back the default cursor.
        assertEquals(Cursor.DEFAULT_CURSOR, h.applet.getCursor().getType());
    }

    @Test
    public void hoverOpensOneGroupAtATime() throws Exception {
        h = new AppletHarness(MENU).start("openOnRoll", "true");
        h.move(50, 12);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5}, h.applet.l35);
        // subitems are indented
        assertTrue(h.leftmost(0, 0, 24) < 12);
        // Top-level items start at 8 px and subitems at 20.
        assertTrue(h.leftmost(0, 24, 48) >= 20);
        // Edit now lies at 104-128; opening it closes Files
        h.move(50, 116);
        assertArrayEquals(new int[] {0, 3, 4, 5, 6}, h.applet.l35);
    }

    @Test
    public void withoutOpenOnRollAClickOpensAndASecondCloses() throws Exception {
        h = new AppletHarness(MENU).start("openOnRoll", "false");
        h.move(50, 12);
        assertEquals(4, h.applet.l32);
        h.click(50, 12);
        // Opening Files adds its two subitems to the four top-level items.
        assertEquals(6, h.applet.l32);
        h.click(50, 12);
        assertEquals(4, h.applet.l32);
    }

    @Test
    public void aClickOnALinkShowsItsDocumentInItsTarget() throws Exception {
        h = new AppletHarness(MENU).start();
        h.click(50, 44);
        final String base = h.folder.toURI().toURL().toString();
        assertEquals(Collections.singletonList(base + "help.html main"), h.documents);
        // Save, with no target, opens in its own frame
        h.move(50, 12);
        // With Files open, Save lies at 48 to 72, and readMenu gave it the _self target because
        // its line names none.
        h.click(50, 60);
        assertEquals(base + "save.html _self", h.documents.get(1));
    }

    @Test
    public void theSeparatorCanNeitherBeHoveredNorClicked() throws Exception {
        h = new AppletHarness(MENU).start();
        h.move(50, 44);
        h.move(50, 28);
        assertEquals(-1, h.applet.l25);
        h.click(50, 28);
        assertEquals(-1, h.applet.l27);
        // Only the first move, over Help, records a status; the separator adds none.
        assertEquals(Arrays.asList("Help status"), h.statuses);
        assertTrue(h.documents.isEmpty());
    }

    @Test
    public void aRightClickNamesTheMenu() throws Exception {
        h = new AppletHarness(MENU).start();
        // META_MASK marks a right click, which shows a status and opens no document.
        h.send(Event.MOUSE_DOWN, 50, 44, Event.META_MASK);
        assertEquals("XP-3000 Sliding", h.lastStatus());
        assertTrue(h.documents.isEmpty());
    }

    @Test
    public void leavingTheAppletClearsHoverAndPress() throws Exception {
        h = new AppletHarness(MENU).start();
        h.move(50, 44);
        h.send(Event.MOUSE_DOWN, 50, 44, 0);
        assertEquals(2, h.applet.l27);
        h.send(Event.MOUSE_EXIT, 300, 44, 0);
        assertEquals(-1, h.applet.l25);
        assertEquals(-1, h.applet.l27);
    }

    @Test
    public void publicCallsAreShownAfterRefresh() throws Exception {
        h = new AppletHarness(MENU).start();
        h.move(50, 12);
        h.applet.setText("Renamed", 0, 0);
        // setText collapses the open group first
        assertEquals(4, h.applet.l32);
        // setText counts top-level items: root 3 is Edit at index 5, and branch 1 writes l3[6],
        // Cut.
        h.applet.setText("Copy", 3, 1);
        h.applet.setColour("#FF0000");
        h.applet.setTextColour("#00FF00");
        h.applet.setTextFont("Serif-BOLD-14");
        h.applet.setAlignment("right");
        // The setters only store values; refresh reapplies the style and rebuilds l34 and l31 from
        // them.
        h.applet.refresh();
        assertEquals("Copy", h.applet.l3[6]);
        assertEquals("Renamed", h.applet.l3[0]);
        assertStyle(1);
        // The bottom row lies below every item, so it shows the background colour.
        assertEquals(0xff0000, h.pixel(0, 100, 300 - 1));
        // right-aligned text ends near the arrows
        assertTrue(h.leftmost(0x00ff00, 32, 56) > 100);
    }

    @Test
    public void parametersSetTheStyleAtStart() throws Exception {
        h = new AppletHarness(MENU).start("colour", "#FF0000", "textColour", "#00FF00",
                "textFont", "Serif-BOLD-14", "alignment", "center");
        // setAlignment maps center to 0, right to 1 and anything else to 2.
        assertStyle(0);
    }

    private void assertStyle(final int alignment) {
        assertEquals(Color.red, h.applet.l36.l3[0]);
        assertEquals(Color.green, h.applet.l36.l27[0]);
        // A plain Font is rebuilt from l6's attributes, so only name, style and size are compared.
        assertEquals(new Font("Serif", Font.BOLD, 14), new Font(h.applet.l36.l6.getAttributes()));
        assertEquals(alignment, h.applet.l36.l26);
    }

    @Test
    public void anImageLabelShowsItsIconAndALongLabelWraps() throws Exception {
        h = new AppletHarness("image:icon.png:Pic|With an icon\n"
                + "A label far too long to stand on one line of this narrow menu|Long\n");
        final BufferedImage icon = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        final Graphics g = icon.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 10);
        // The icon is written before start, because start loads it from the code base while it
        // builds the view.
        ImageIO.write(icon, "png", new File(h.folder, "icon.png"));
        h.start();
        assertEquals(0xff0000, h.pixel(0, 12, 12));
        // The label starts after the 8 px indent, the 10 px icon and a 4 px gap, at 22.
        assertTrue(h.leftmost(0, 0, 24) > 18);
        assertTrue(h.applet.l34[1].height >= 2 * 18 + 6);
    }

}
