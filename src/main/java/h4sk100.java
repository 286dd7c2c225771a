/**
 * Configures hhs with fixed values: each hook returns a constant or sets a field, l1(int) adds 16
 * to its argument (4 gives 20), l2(int) returns it unchanged, l1() supplies a new s10, and l20 and
 * l21 assign fixed strings to the inherited l23, l28 and l29.
 */
public final class h4sk100 extends hhs {

    protected final int l0 ()
    {
       return 2;
    }

    protected final sx l1 ()
    {
       return new s10 ();
    }

    protected final int l2 ()
    {
       return 0;
    }

    protected final int l3 ()
    {
       return 2;
    }

    protected final int l4 ()
    {
       return 0;
    }

    protected final int l6 ()
    {
       return 8;
    }

    protected final int l1 (final int i)
    {
       return i + 16;
    }

    protected final int l9 ()
    {
       return 5;
    }

    protected final int l2 (final int i)
    {
       return i;
    }

    protected final int l10 ()
    {
       return 18;
    }

    protected final int l11 ()
    {
       return 1;
    }

    protected final int l12 ()
    {
       return 3;
    }

    protected final int l13 ()
    {
       return 0;
    }

    protected final int l14 ()
    {
       return 0;
    }

    protected final boolean l15 ()
    {
       return false;
    }

    protected final boolean l17 ()
    {
       return true;
    }

    protected final boolean l18 ()
    {
       return false;
    }

    protected final boolean l25 ()
    {
       return false;
    }

    protected final void l20 ()
    {
       l23 = "h4sk100.txt";
    }

    protected final void l21 ()
    {
       l28 = "XP-3000";
       l29 = "Sliding";
    }
    
    protected final int l22 ()
    {
       return 10;
    }

    protected final void l26 ()
    {
       // hhs.l19 calls this before passing animate to the renderer, so animation is always on
       // here.
       animate = true;
    }

    protected final int l27 ()
    {
       return 21;
    }

    public void refresh() {
        super.refresh();
    }

    public void setAlignment(final String align) {
        super.setAlignment(align);
    }

    public void setColour(final String colour) {
        super.setColour(colour);
    }

    /**
     * Goes through hhs.setText, which first collapses any open group.
     */
    public void setText(final String text, final int root, final int branch) {
        super.setText(text, root, branch);
    }

    public void setTextColour(final String colour) {
        super.setTextColour(colour);
    }

    public void setTextFont(final String font) {
        super.setTextFont(font);
    }

}
