import java.awt.Color;

/*
 * The plain skin: styles 200 and above are the background colour, the others the fill of the
 * item's state.
 */
public class s10 implements sx {
    private Color background;
    private Color[] fills;

    public void setAttributes(final Color background, final Color[] fills, final Color[] lights, final Color[] shadows, final boolean vertical) {
        this.background = background;
        this.fills = fills;
    }

    public int[] getPixels(final int x, final int y, final int width, final int height, final int state, final int style, final boolean flag) {

        final int colour = 0xff000000 | (style >= 200 ? background : fills[state]).getRGB();

        final int[] pixels = new int [width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = colour;
        }

        return pixels;
    }

}
