import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/*
 * A font that measures its own text with the toolkit's metrics.
 */
public class l1 extends Font {

    public l1(final String name, final int style, final int size) {
        super(name, style, size);
    }

    public int getAscent() {
        return metrics().getAscent();
    }

    // width of the text in this font
    public int l0(final String text) {
        return metrics().stringWidth(text);
    }

    private FontMetrics metrics() {
        return Toolkit.getDefaultToolkit().getFontMetrics(this);
    }

}
