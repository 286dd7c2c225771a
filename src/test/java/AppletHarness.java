import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The real h4sk100 in a Frame. Its stub's code base is a temporary folder holding the test's menu
 * file, and its context records the status texts and documents shown.
 */
class AppletHarness {
    final h4sk100 applet = new h4sk100();
    final Frame frame = new Frame();
    final File folder;
    final List<String> statuses = new Vector<>();
    final List<String> documents = new Vector<>();

    AppletHarness(final String menu) throws Exception {
        folder = Files.createTempDirectory("h4sk100").toFile();
        if (menu != null) {
            Files.write(new File(folder, "h4sk100.txt").toPath(), menu.getBytes("UTF-8"));
        }
    }

    /** Starts the applet with name, value pairs as its parameters and waits until it is built. */
    AppletHarness start(final String... parameters) throws Exception {
        final Map<String, String> values = new HashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            values.put(parameters[i], parameters[i + 1]);
        }
        final URL base = folder.toURI().toURL();
        final Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCodeBase":
                        case "getDocumentBase":
                            return base;
                        case "getParameter":
                            return values.get(args[0]);
                        case "getAppletContext":
                            return proxy;
                        case "getImage":
                            return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
                        case "showStatus":
                            statuses.add((String) args[0]);
                            return null;
                        case "showDocument":
                            documents.add(args[0] + " " + args[1]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? (Object) true : null;
                    }
                });
        applet.setStub((AppletStub) host);
        applet.setPreferredSize(new Dimension(200, 300));
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
        for (int i = 0; i < 200 && !applet.l33 && statuses.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // the pointer entering the applet opens hhs's event gate
        send(Event.MOUSE_ENTER, 0, 0, 0);
        return this;
    }

    void send(final int id, final int x, final int y, final int modifiers) throws Exception {
        EventQueue.invokeAndWait(() -> applet.handleEvent(new Event(applet, 0, id, x, y, 0, modifiers)));
    }

    void move(final int x, final int y) throws Exception {
        send(Event.MOUSE_MOVE, x, y, 0);
    }

    void click(final int x, final int y) throws Exception {
        send(Event.MOUSE_DOWN, x, y, 0);
        send(Event.MOUSE_UP, x, y, 0);
    }

    String lastStatus() {
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1);
    }

    /** The RGB of a pixel of the state image l31[state]: 0 normal, 1 hovered, 2 pressed. */
    int pixel(final int state, final int x, final int y) {
        return image(state).getRGB(x, y) & 0xffffff;
    }

    /** What the applet's paint shows. */
    BufferedImage painted() {
        final BufferedImage shot = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
        applet.paint(shot.getGraphics());
        return shot;
    }

    private BufferedImage image(final int state) {
        final BufferedImage copy = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(applet.l31[state], 0, 0, null);
        return copy;
    }

    /** The leftmost x left of the arrows where the normal image has the given colour in the rows. */
    int leftmost(final int rgb, final int top, final int bottom) {
        final BufferedImage normal = image(0);
        for (int x = 0; x < 170; x++) {
            for (int y = top; y < bottom; y++) {
                if ((normal.getRGB(x, y) & 0xffffff) == rgb) {
                    return x;
                }
            }
        }
        return -1;
    }

}
