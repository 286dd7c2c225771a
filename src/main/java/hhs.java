/*
 * Drives a menu applet whose items, marked in l2 as top level (0) or subitem (1), show only the
 * top-level entries until one group is expanded. l5 builds the collapsed view: l32 holds the
 * visible count, l35 maps each visible slot to an item index, and l34 and l31 are then derived by
 * the hhsf renderer l36, always in that order because each call takes the previous result.
 * handleEvent hit-tests the l34 regions, ignores separators and opens or closes groups on click
 * or, when openOnRoll is true or absent, on hover. toggleGroup keeps at most one group open,
 * recorded in openItem, or -1 when none is.
 */
import java.awt.Event;
import java.awt.Graphics;

public class hhs extends hhm implements Runnable {
    private int rootCount;
    /**
     * Defaults to false, so groups open on hover unless l8 reads an openOnRoll value other than
     * true.
     */
    private boolean clickToOpen;
    private int openItem;

    protected boolean animate = true;

    private int pendingItem;
    private int previousPending;

    private int[] buildIndexList(final int subCount, final int group, final int type) {
        
        // Sized by the current l32, so callers must set l32 to the expected number of visible
        // items before calling.
        final int[] indexList = new int [l32];
        int c = 0;
        
        int sub = 0;

        final int ROOTS_WITH_GROUP = 0;
        final int PARENT_BLOCK = 1;
        final int SUB_LIST = 2;
        final int PARENT_ONLY = 3;
                
        for (int i = 0; i < l24; i++) {
            try {

                if (type == ROOTS_WITH_GROUP) {
    
                    if (l2[i] == 0) {
                        // add position of top level item
                        indexList[c] = i;
                        c++;
                    }
    
                    // Only subCount - 1 subitems are taken, the parent having already been added
                    // as a root; with l2 = {0,1,1,0}, group 0 and subCount 3 the list is 0, 1, 2,
                    // 3, and with subCount 0 or 1 only roots are added.
                    if (l2[i] == 1 && i > group && sub < (subCount - 1)) {
                        // add positions of subitems of group
                        indexList[c] = i;
                        c++;
                        sub++;
                    }
                  
                } else if (type == PARENT_BLOCK) {

                    if (l2[i] == 0 && i < group) {
                        // add position of top level item
                        indexList[c] = i;
                        c++;
                    }

                } else if (type == SUB_LIST) {

                    // add position of top level item, which counts towards the group size
                    if (i == group) {
                        indexList[c] = i;
                        c++;
                        sub++;
                    }  

                    if (l2[i] == 1 && i > group && sub < (subCount)) {
                        // add positions of subitems of group
                        indexList[c] = i;
                        c++;
                        sub++;
                    }
                  
                } else if (type == PARENT_ONLY) {

                    if (l2[i] == 0 && i > group) {
                        // add position of top level item
                        indexList[c] = i;
                        c++;
                    }

                }
            
            } catch (Exception ignore) {
            }
        }

        return indexList;
    }

    // number of items in the group starting at order, its parent included
    private int countGroup(final int order) {
        
        int count = 1;
        
        if (order < 0) {
            return count;
        }

        // Counting stops at the next top-level item, so l2 = {0,1,1,0} with order 0 gives 3, and a
        // group at the end of the list counts up to l24.
        for (int i = order + 1; i < l24; i++) {
            if (l2[i] == 1) {
                count++;
            }
            if (l2[i] == 0) {
                return count;
            }
        }
        
        return count;
    }
    
    protected void l5() {
        
        try {
        
            rootCount = 0;
                
            //  number of root (top level menu items)
            for (int i = 0; i < l24; i++) {
                if (l2[i] == 0) {
                    rootCount++;
                }
            }
    
            // With no top-level items the method returns and leaves l32, l35, l34 and l31 as they
            // were.
            if (rootCount < 1) {
                return;
            }
    
            // The collapsed view shows exactly the roots, so the visible count equals rootCount.
            l32 = rootCount;
            l35 = l36.l0(l32, l24, l2);
            l34 = l36.l0(l32, l35, l3, l5, l2);
            l31 = l36.l0(l32, l35, l3, l34, l5, l2);
            
        } catch (Exception ignore) {
            l1("1");
        }
    }

    private int countRootsBefore(final int order) {
        
        int count = 0;
        
        if (order < 0) {
            return count;
        }

        // With l2 = {0,1,1,0,1} and order 3 this gives 1; drawGroup passes it to the renderer as
        // the group's root position.
        for (int i = 0; i < order; i++) {
            if (l2[i] == 0) {
                count++;
            }
        }
        
        return count;
    }

    protected void l8() {
        
        super.l8();
        
        final String open = getParameter("openOnRoll");
        if (open != null) {
            clickToOpen = !open.equalsIgnoreCase("true");
        }
        
    }

    public boolean handleEvent(final Event event) {
        
        boolean found = false;
        
        final int x = event.x;
        final int y = event.y;

        try {
        
            if (event.id == Event.MOUSE_DOWN && event.modifiers > 0) {
                l23();
            }
            
            if (event.id == Event.MOUSE_DOWN || event.id == Event.MOUSE_MOVE || event.id == Event.MOUSE_UP || event.id == Event.MOUSE_EXIT) {
    
                // Kept so that a move or exit can call l0 with false for the item the pointer has
                // just left.
                previousPending = pendingItem;
                
                l13 = -1;

                // If regions overlap, the last matching slot wins.
                for (int i = 0; i < l32; i++) {
                    if (l34[i].inside(x, y)) {
                        l13 = i;
                    }
                }

                // separators can't be selected
                found = l13 >= 0 && !(l3[l35[l13]].toLowerCase().indexOf("separator:") == -1 && !l3[l35[l13]].toLowerCase().startsWith("separator"));
    
                if (found) {
                    l13 = -1;
                }
    
                found = l13 >= 0 && l13 < l32;
                    
                pendingItem = -1;
                if (found) {
                    // l13 is a visible slot, so l35 turns it into the item index used by l3, l4
                    // and l5.
                    pendingItem = l35[l13];
                }
            }
    
            if (event.id == Event.MOUSE_DOWN && event.modifiers == 0) {
    
                // super.l17 acts as a gate: while it is false the event is consumed unhandled, and
                // it is set back to true only at the end of this method.
                if (!super.l17) {
                    return true;
                }
                super.l17 = false;
    
                l25 = l13;
                l27 = l13;
                
                if (found && l33) {
    
                    final Graphics g = getGraphics();
                    update(g);
                    g.dispose();
    
                    l0(pendingItem);
    
                    // Only items whose l5 flag is set, plus item 0, expand or collapse on a click.
                    if (l5[pendingItem] || pendingItem == 0) {
                        toggleGroup(pendingItem);
                    }
    
                }

            }
    
            if (event.id == Event.MOUSE_UP) {
    
                if (!super.l17) {
                    return true;
                }
                super.l17 = false;
    
                l27 = -1;
                
                final Graphics g = getGraphics();
                update(g);
                g.dispose();
            }

            if (event.id == Event.MOUSE_MOVE) {
    
                // Moving within the same item does nothing, which avoids redrawing on every pixel
                // of motion.
                if (l13 == l25) {
                    return true;
                }
    
                if (!super.l17) {
                    return true;
                }
                super.l17 = false;
    
                if (previousPending >= 0 && previousPending < l24) {
                    l0(previousPending, false);
                }
    
                l25 = l13;
                l27 = -1;
    
                if (found && l33) {                
    
                    // Hover opening applies only to a different group than the open one; l13 and
                    // l25 are cleared so the next move re-evaluates the hit.
                    if (!clickToOpen && openItem != pendingItem && l5[pendingItem]) {
    
                        l13 = -1;
                        l25 = -1;
    
                        toggleGroup(pendingItem);
    
                    } else {
                        final Graphics g = getGraphics();
                        update(g);
                        g.dispose();
                    }
                    
                    // Guards against -1 before l0 and the status text lookup in l4.
                    if (pendingItem >= 0 && pendingItem < l24) {
                        l0(pendingItem, true);
                        showStatus(l4[pendingItem]);
                    }
                }
            }
            
            if (event.id == Event.MOUSE_EXIT) {

                // Leaving the applet clears the pressed, hovered and hit slots so nothing stays
                // highlighted.
                l27 = -1;
                l25 = -1;
                l13 = -1;
    
                if (previousPending >= 0 && previousPending < l24) {
                    l0(previousPending, false);
                }
    
                final Graphics g = getGraphics();
                update(g);
                g.dispose();
            }

        } catch (Exception ignore) {
        }
        
        super.l17 = true;
        return true;
    }
    
    public hhs() {
        openItem = -1;
    }

    private void drawGroup(final int group, final boolean open) {

        // number of items in the group, its parent included
        final int subCount = countGroup(group);
        
        // all root items plus the subitems of the group
        l32 = (rootCount + subCount) - 1;

        // number of root items preceding the group
        final int rootNumber = countRootsBefore(group);

        l35 = buildIndexList(subCount, group, 0);
        // Regions must match the expanded list before l36 draws the transition.
        l34 = l36.l0(l32, l35, l3, l5, l2);

        final Graphics g = getGraphics();
        try {
            l36.l0(g, l3, l5, l2, l32, l35, l34, rootNumber, subCount, open);
            g.dispose();
        } catch (Exception ignore) {
        }
        
        // After a collapse the root-only list is rebuilt; after an expand l32 and l35 keep the
        // expanded view.
        if (!open) {
            l32 = rootCount;
        }
        l35 = buildIndexList(open ? subCount : 0, group, 0);

    }

    public void run() {
        // Closes the event gate before super.start, so handleEvent consumes events until a handled
        // event reopens it.
        super.l17 = false;
        super.start();
    }

    protected void l19() {
        
        l36 = new hhsf(this, l37, l16);
        // The l26 hook runs after the renderer exists and before animate is passed to it, so
        // subclasses decide animation there.
        l26();

        l36.l0(animate);
    }

    protected void l26() {
        animate = true;
    }

    public void setText(final String text, final int root, final int branch) {

        // Collapses any open group first, since toggleGroup on the open item always takes the
        // collapse branch.
        if (openItem != -1) {
            toggleGroup(openItem);
        }

        super.setText(text, root, branch);
    }

    private void toggleGroup(final int group) {

        try {

            if (openItem == group) {
                // collapse group
                 drawGroup(group, false);
                 openItem = -1;
                 // After a collapse the group's own slot stays the hit item, while after an expand
                 // l13 is cleared.
                 l13 = countRootsBefore(group);
            } else if (openItem == -1) {
                // expand group - no group is open
                drawGroup(group, true);
                openItem = group;
                l13 = -1;
            } else {
                // collapse the open group
                drawGroup(openItem, false);
                // expand new group
                drawGroup(group, true);
                openItem = group;
                l13 = -1;
            }

        } catch (Throwable ignore) {
            System.gc();
        }

        //  need to recalculate
        l34 = l36.l0(l32, l35, l3, l5, l2);
        l31 = l36.l0(l32, l35, l3, l34, l5, l2);
        repaint();
        System.gc();
    }

    public void start() {
        // A non-null l30 marks a running thread, so repeated start calls never create a second
        // one.
        if (l30 == null) {
            l30 = new Thread(this);
            l30.start();
        }
    }

    public void stop() {
        if (l30 != null) {
            l30.stop();
            l30 = null;
        }
    }

}
