import java.awt.Color;

/*
 * A skin: paints the pixels of the menu's background and of its items in each state.
 */
public interface sx {

    void setAttributes(Color background, Color[] fills, Color[] lights, Color[] shadows, boolean vertical);

    /**
     * Returns width * height opaque ARGB pixels, row by row, for the given item state and style.
     */
    int[] getPixels(int x, int y, int width, int height, int state, int style, boolean flag);

}
