/*
 * Builds the main window on the event thread, loads a five-node square network from a temporary
 * file before each test and disposes the window after it. It then drives the window through its
 * menu items, dialogs and tracing panel. Calculations run on a SwingWorker thread and message
 * dialogs are modal, so results appear only later; the helpers therefore look up menu items and
 * dialogs afresh and poll with short sleeps. Checks read the two display panes by reflection and
 * compare routing tables, titles and menu states with costs worked out by hand from SQUARE.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of the main window, driven the way MenuOptionsListener drives NetworkSimulator.
 * Needs a display (Xvfb where there is none).
 */
public class NetworkSimulatorTest {
    /** A square A-B-C-D with a dear diagonal A-C, and E hanging off D. */
    static final String SQUARE = "# square\ninfinity 16\nnode A\nnode B\nnode C\nnode D\nnode E\n"
        + "link L1 A B 1\nlink L2 B C 1\nlink L3 C D 1\nlink L4 D A 1\nlink L5 A C 5\nlink L6 D E 2\n";

    /**
     * Holds the network files written by load and by the tests; JUnit empties it after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    NetworkSimulator sim;

    /**
     * Before a file is loaded there are four menus and the second, Routing Tables, is disabled;
     * the load must enable it.
     */
    @Before public void load() throws Exception {
        File file = folder.newFile("square.network");
        Files.write(file.toPath(), SQUARE.getBytes());
        edt(() -> sim = new NetworkSimulator());
        assertEquals("File... Routing Tables... Fail Nodes... Fail Links... ", menuTitles());
        assertFalse(sim.getJMenuBar().getMenu(1).isEnabled());
        edt(() -> sim.loadNetworkDescription(file));
        // With no gap between exchanges, compute returns quickly; computeUntilStoppedRunsUntilStop
        // raises the gap to 400 ms so that it can watch a run while it goes.
        sim.setTimeBetweenExchanges(0);
    }

    @After public void close() throws Exception { edt(() -> sim.dispose()); }

    /** Runs on the event thread, as the menus' listener does. */
    static void edt(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }

    void click(String start) throws Exception { edt(() -> item(start).doClick()); }

    String menuTitles() {
        String titles = "";
        // Each title is followed by one space, so the four menus give "File... Routing Tables...
        // Fail Nodes... Fail Links... ".
        for (int i = 0; i < sim.getJMenuBar().getMenuCount(); i++) titles += sim.getJMenuBar().getMenu(i).getText() + " ";
        return titles;
    }

    /** The menu item whose text starts with the given words, found afresh since menus are rebuilt. */
    JMenuItem item(String start) {
        for (int i = 0; i < sim.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = sim.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                // The null check skips entries that are not JMenuItems, such as separators, for
                // which getItem returns null. Prefix matching names an item without its changing
                // availability suffix, and the first match in menu order wins.
                if (item != null && item.getText().startsWith(start)) return item;
            }
        }
        throw new AssertionError("no menu item " + start);
    }

    String pane(String name) throws Exception {
        // Reads a private JEditorPane field by its name through reflection; a wrong name throws
        // NoSuchFieldException.
        java.lang.reflect.Field field = NetworkSimulator.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((JEditorPane) field.get(sim)).getText();
    }

    String output() throws Exception { return pane("mainDisplayPane"); }

    /** The table printed last for a node, from its header line to the next blank line. */
    String lastTable(String node) throws Exception {
        String out = output();
        // The space after the name keeps "A" from matching the header of a longer name such as
        // "AB", and lastIndexOf picks the most recent table.
        String table = out.substring(out.lastIndexOf("Routing table for node " + node + " "));
        // The search for the blank line starts after the first "----", so the cut ends at the
        // blank line after the rows; an empty table therefore ends with its dashes, as
        // failAndRestore checks for D.
        return table.substring(0, table.indexOf("\n\n", table.indexOf("----")));
    }

    void compute(int exchanges) throws Exception {
        edt(() -> sim.calculateRoutingTables(exchanges));
        awaitWorker();
    }

    void awaitWorker() throws Exception {
        // Polls every 10 ms for at most 1000 tries, about ten seconds. The worker's value stays
        // null until construct returns, so a non-null value marks the end of the run.
        for (int i = 0; i < 1000 && sim.worker.getValue() == null; i++) Thread.sleep(10);
        assertNotNull("calculation ended", sim.worker.getValue());
    }

    /** Reads and closes the visible message dialog with this title, which another thread shows. */
    static String dismiss(String title) throws Exception {
        JOptionPane optionPane = await(title);
        // Disposing the dialog's window closes it without choosing an option; String.valueOf turns
        // a null message into "null".
        SwingUtilities.getWindowAncestor(optionPane).dispose();
        return String.valueOf(optionPane.getMessage());
    }

    /** The option pane of the visible dialog with this title, once it shows. */
    static JOptionPane await(String title) throws Exception {
        // Searches all windows up to 1000 times, 10 ms apart, for a visible JDialog with exactly
        // this title; find may return null if that dialog holds no option pane.
        for (int i = 0; i < 1000; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isVisible() && title.equals(((JDialog) window).getTitle())) return find(window, JOptionPane.class, null);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + title);
    }

    static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            // A depth-first search returns the first component of the type. When text is given,
            // the component is cast to AbstractButton and its text must match exactly, so text may
            // be used only with button types.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a button that opens a message dialog, later on the event thread, and returns that message. */
    static String clickAndDismiss(AbstractButton button, String title) throws Exception {
        // Uses invokeLater, not edt, because the click opens a modal dialog, and invokeAndWait
        // would not return until the dialog closed; dismiss closes it from this thread.
        SwingUtilities.invokeLater(() -> button.doClick());
        return dismiss(title);
    }

    @Test public void loadPrintsBasicTablesFillsMenusAndShowsTracing() throws Exception {
        assertEquals("Network Simulator : square loaded", sim.getTitle());
        assertTrue(output().startsWith("Basic Routing Tables at node boot up"));
        for (String node : new String[] {"A", "B", "C", "D", "E"}) assertTrue(output().contains("Routing table for node " + node + " (operational status = true)"));
        // At boot A knows only its direct links, so its route to C is the diagonal L5 at cost 5,
        // with C as next hop.
        assertTrue(lastTable("A").matches("(?s).*\nC\t\t5\tC.*"));
        // Items are numbered from zero in file order, so E, the fifth node, is Node 4 and L6 is
        // Link 5; the action command holds only the numbered part.
        assertEquals("Node 4", item("Node 4 : E, available = true").getActionCommand());
        assertEquals("Link 5", item("Link 5 : L6, available = true").getActionCommand());
        assertNotNull(sim.tracingPanel);
        assertTrue(sim.tracingPanel.isShowing());
        assertTrue(item("Change network infinity value").isEnabled());
    }

    @Test public void computeForNExchangesFindsCheapestRoutes() throws Exception {
        // After three exchanges A's route to C falls from 5 to 2 through B (1 + 1), and A reaches
        // E through D at 1 + 2 = 3.
        compute(3);
        assertTrue(output().contains("Latest Routing Table Update for iteration 3"));
        assertFalse(output().contains("iteration 4"));
        assertEquals("Network Simulator : square loaded - Iteration 3 of 3", sim.getTitle());
        assertTrue(lastTable("A").matches("(?s).*\nC\t\t2\tB\n.*\nE\t\t3\tD$"));
        // E reaches B at cost 4 through D, going on by either A or C, each way 2 + 1 + 1.
        assertTrue(lastTable("E").contains("\nB\t\t4\tD"));
        assertTrue(pane("secondDisplayPane").contains("Distance Vector being sent to C at iteration 3 is...\n\nDistance Vector from node A"));
        assertTrue(item("Load").isEnabled());
    }

    @Test public void computeUntilStoppedRunsUntilStop() throws Exception {
        sim.setTimeBetweenExchanges(400);
        click("2. Compute tables to stability");
        // Waits up to about five seconds for the title to report the second iteration.
        for (int i = 0; i < 500 && !sim.getTitle().contains("Iteration 2 "); i++) Thread.sleep(10);
        assertTrue(sim.getTitle().endsWith("of stability calculation"));
        assertFalse(item("1. Compute").isEnabled());
        assertFalse(item("4. Calculate a route").isEnabled());
        assertFalse(item("Load").isEnabled());
        assertNull(sim.worker.getValue());
        // Stopping enables the compute items again at once, though the worker thread may still be
        // asleep.
        click("3. Stop Table Calculations");
        assertTrue(item("1. Compute").isEnabled());
        assertTrue(item("2. Compute").isEnabled());
        // a calculation started while the stopped one sleeps: the stopped one ends when it wakes
        SwingWorker stopped = sim.worker;
        edt(() -> sim.calculateRoutingTables(3));
        // After 600 ms the new three-exchange run, at 400 ms per gap, is still going, so Load
        // stays disabled.
        Thread.sleep(600);
        assertFalse(item("Load").isEnabled());
        awaitWorker();
        assertEquals(Boolean.FALSE, stopped.getValue());
        assertEquals("Network Simulator : square loaded - Iteration 3 of 3", sim.getTitle());
    }

    @Test public void bestRouteNamesNextHopAndCostOrNoRoute() throws Exception {
        edt(() -> sim.distanceBetweenNodes("A", "C", 3));
        // Through B the cost is 1 + 1 = 2, cheaper than the direct L5 at 5.
        assertEquals("The best route from node A to node C is through outgoing link node B at a cost of 2", dismiss("Best Route"));
        // L6 is the only link to E, so failing it leaves E without a route.
        click("Link 5 : L6");
        edt(() -> sim.distanceBetweenNodes("A", "E", 3));
        assertEquals("There is no route available from node A to node E", dismiss("Best Route"));

        File one = folder.newFile("one.network");
        Files.write(one.toPath(), "node A\n".getBytes());
        // A one-node network offers no pair to choose; the chooser is opened later, so that this
        // thread can answer it.
        edt(() -> sim.loadNetworkDescription(one));
        SwingUtilities.invokeLater(() -> item("4. Calculate a route").doClick());
        String chooser = "Insert Source, Destination nodes, and num of exchanges before calcualtion";
        JOptionPane choice = await(chooser);
        // Pressing OK with nothing picked brings a warning, after which the chooser shows again
        // and is cancelled.
        edt(() -> choice.setValue(JOptionPane.OK_OPTION));
        assertEquals("Choose both a source and a destination node!", dismiss("No Node Chosen"));
        JOptionPane again = await(chooser);
        edt(() -> again.setValue(JOptionPane.CANCEL_OPTION));
    }

    @Test public void failAndRestoreNodesAndLinksThroughMenus() throws Exception {
        click("Link 0 : L1");
        assertTrue(item("Link 0 : L1, available = false").isSelected());
        compute(4);
        // With L1 failed, A reaches B only through D and then C, at 1 + 1 + 1 = 3.
        assertTrue(lastTable("A").contains("\nB\t\t3\tD"));
        click("Restore All Links");
        assertFalse(item("Link 0 : L1, available = true").isSelected());
        compute(2);
        // After the restore, A's direct route to B at cost 1 returns.
        assertTrue(lastTable("A").contains("\nB\t\t1\tB"));

        click("Node 3 : D");
        assertTrue(item("Node 3 : D, available = false").isSelected());
        compute(12);
        // After twelve exchanges with D failed, D's own table has no rows and no other table lists
        // D.
        assertTrue(lastTable("D").endsWith("---"));
        for (String node : new String[] {"A", "B", "C", "E"}) assertFalse(lastTable(node).contains("\nD\t"));
        // Clicking a failed node restores it.
        click("Node 3 : D");
        assertTrue(output().contains("Restored Node :D"));
        click("Node 0 : A");
        // Restore All Nodes clears the failure of A that was just set.
        click("Restore All Nodes");
        assertFalse(item("Node 0 : A, available = true").isSelected());
        compute(3);
        assertTrue(lastTable("A").contains("\nD\t\t1\tD"));
    }

    @Test public void changedInfinityPoisonsRoutesAtNewValue() throws Exception {
        // A's route to B goes through B itself, so the vector that A sends to B advertises it at
        // the new infinity of 9 rather than at its cost of 1, and no vector carries the file's 16.
        sim.setNetworkInfinityValue(9);
        compute(1);
        String vectors = pane("secondDisplayPane");
        assertTrue(vectors.contains("Distance Vector being sent to B at iteration 1 is...\n\nDistance Vector from node A (which is currently available)\nroute to B with cost 9\n"));
        assertFalse(vectors.contains("cost 16"));
    }

    @Test public void tracingFiltersNodesAndIterationsAndAddsDetails() throws Exception {
        TracingOptionsPanel panel = sim.tracingPanel;
        // Clicking the B box drops node B's tables from the output, as the check after iteration 1
        // shows.
        edt(() -> find(panel, javax.swing.JCheckBox.class, "B").doClick());
        // With no text, find returns the first text field in the panel; the range's other field is
        // the fifth component of the same parent.
        JTextField from = find(panel, JTextField.class, null);
        from.setText("3");
        // A start of 3, with the other field as it stands, is refused with an error dialog.
        assertEquals("Couldn't parse the ranges - Ensure they are valid integers in a valid range",
            clickAndDismiss(find(panel, javax.swing.JCheckBox.class, "Set Range"), "Invalid Integer Range"));
        ((JTextField) from.getParent().getComponent(4)).setText("2");
        // With 1 and 2 the range is accepted, so output is printed only for iterations 1 and 2, in
        // both panes.
        from.setText("1");
        assertEquals("The range has now been set", clickAndDismiss(find(panel, javax.swing.JCheckBox.class, "Set Range"), "Iteration Output Range Set"));
        // Update details add an Update Status column; C's route, which changed to cost 2 through
        // B, shows true.
        edt(() -> find(panel, javax.swing.JCheckBox.class, "Add update details to output").doClick());
        compute(3);
        String out = output();
        assertTrue(out.contains("Latest Routing Table Update for iteration 2\n\nRouting table for node A"));
        assertFalse(out.contains("iteration 3"));
        assertFalse(out.substring(out.indexOf("iteration 1")).contains("node B"));
        assertTrue(lastTable("A").contains("Update Status"));
        assertTrue(lastTable("A").contains("\nC\t\t2\tB\t\ttrue"));
        assertFalse(pane("secondDisplayPane").contains("at iteration 3"));

        // Turning tracing off removes the panel and its filters, so the output pane must still
        // fill the centre, iteration 3 prints again and the extra column goes.
        click("6. Trace routing tables options...(turn off)");
        assertNull(sim.tracingPanel);
        Component center = ((java.awt.BorderLayout) sim.getContentPane().getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
        assertNotNull("output pane keeps the centre", find((Container) center, JEditorPane.class, null));
        compute(3);
        assertTrue(output().contains("iteration 3\n\nRouting table for node A"));
        assertFalse(output().contains("Update Status"));
        click("6. Trace routing tables options...(turn on)");
        assertTrue(sim.tracingPanel.isShowing());
    }

    @Test public void clearOutputEmptiesBothPanes() throws Exception {
        compute(1);
        // Clear Output is a plain button on the content pane, not a menu item, so it is found by
        // its text.
        edt(() -> find(sim.getContentPane(), javax.swing.JButton.class, "Clear Output").doClick());
        assertEquals("", output());
        assertEquals("", pane("secondDisplayPane"));
    }
}
