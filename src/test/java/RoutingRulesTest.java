/*
 * Tests the rules beneath the window directly. Network reads a file and refuses a bad one with an
 * InvalidNetworkFile that names the line, and NetworkFileFilter picks files by extension.
 * RoutingTable and Node update routes, advertise them, age them and flush them. Each test writes
 * its files into a temporary folder, and refusal turns a constructor call into the exception's
 * text or "accepted", so each bad case takes a single assertion.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the jobs rest on: reading network files, the file filter and routing table updates. */
public class RoutingRulesTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    String refusal(String text) throws Exception {
        try {
            new Network(write("bad.network", text));
            return "accepted";
        } catch (InvalidNetworkFile e) {
            return e.toString();
        }
    }

    @Test public void networkFileErrorsNameTheirLine() throws Exception {
        assertEquals("Couldn't read network file: Repeated Node definition at line 3", refusal("node A\nnode B\nnode A\n"));
        assertEquals("Couldn't read network file: Repeated Link definition at line 4", refusal("node A\nnode B\nlink L A B 2\nlink L A B 2\n"));
        assertEquals("Couldn't read network file: Link at line 2 links to non-existent node X", refusal("node A\nlink L X A 2\n"));
        // A link may name only nodes declared above it, so Y is refused though the next line
        // declares it.
        assertEquals("Couldn't read network file: Link at line 2 links to non-existent node Y", refusal("node A\nlink L A Y 2\nnode Y\n"));
        assertEquals("Couldn't read network file: Badly formed line 3", refusal("node A\nnode B\nlink L A B two\n"));
        // An infinity line without a number is badly formed.
        assertEquals("Couldn't read network file: Badly formed line 1", refusal("infinity\n"));
        try {
            new Network(new File(folder.getRoot(), "missing.network"));
            fail();
        } catch (InvalidNetworkFile e) {
            assertEquals("Couldn't read network file: File not Found", e.toString());
        }
    }

    @Test public void networkFileSkipsCommentsAndReadsInfinity() throws Exception {
        // Lines starting with # are skipped, so Z and M are never made, and infinity may come
        // between node lines.
        Network network = new Network(write("n.network", "# node Z\nnode A\ninfinity 7\nnode B\n# link M A B 1\nlink L A B 3\n"));
        assertEquals(7, network.getInfinityValue());
        assertEquals(2, network.getListOfNodes().size());
        assertEquals(1, network.getListOfLinks().getNumberOfLinks());
        // The link is also attached to its end nodes, so B, the second node, holds one physical
        // link.
        assertEquals(1, ((Node) network.getListOfNodes().elementAt(1)).getPhysicalLinks().getNumberOfLinks());
        // Without an infinity line the value is 16.
        assertEquals(16, new Network(write("m.network", "node A\n")).getInfinityValue());
    }

    @Test public void fileFilterTakesDirectoriesAndNetworkFilesInAnyCase() throws Exception {
        NetworkFileFilter filter = new NetworkFileFilter();
        assertTrue(filter.accept(write("a.network", "")));
        assertTrue(filter.accept(write("b.NETWORK", "")));
        assertTrue(filter.accept(folder.newFolder("dir")));
        // Only names ending in ".network", in any case, pass; the bare name "network" and a
        // trailing ".txt" fail.
        assertFalse(filter.accept(write("c.net", "")));
        assertFalse(filter.accept(write("network", "")));
        assertFalse(filter.accept(write("d.network.txt", "")));
    }

    @Test public void routesThroughTheReceiverAreAdvertisedAtInfinity() {
        RoutingTable table = new RoutingTable();
        table.addEntry(new RoutingTableEntry("B", 1, "B", true));
        table.addEntry(new RoutingTableEntry("C", 3, "B", true));
        table.addEntry(new RoutingTableEntry("D", 2, "D", true));
        // Routes whose next hop is the receiver, here B and C toward B, go out at infinity 16, and
        // D goes out at its own cost 2; toward D, C keeps cost 3 and D's route is poisoned.
        String toB = table.getTableDistanceVector(new DistanceVector("A"), "B", 16).toString();
        assertEquals("Distance Vector from node A (which is currently available)\nroute to B with cost 16\nroute to C with cost 16\nroute to D with cost 2\n", toB);
        assertTrue(table.getTableDistanceVector(new DistanceVector("A"), "D", 16).toString().contains("route to C with cost 3\nroute to D with cost 16"));
    }

    @Test public void routesNotRefreshedGoToInfinityThenAreFlushed() {
        RoutingTable table = new RoutingTable();
        table.addEntry(new RoutingTableEntry("B", 1, "B", true));
        table.addEntry(new RoutingTableEntry("C", 4, "B", true));
        table.addEntry(new RoutingTableEntry("D", 2, "D", true));
        table.addEntry(new RoutingTableEntry("E", 5, "D", true));
        // All routes are marked as needing an update and only B is refreshed, by removing it and
        // adding it again, so markRoutesInvalid raises C, D and E to 16 and leaves B at 1.
        table.markAllRoutesNeedingUpdate();
        table.removeEntry(table.getEntry("B"));
        table.addEntry(new RoutingTableEntry("B", 1, "B", true));
        table.markRoutesInvalid(16);
        assertEquals(16, table.getEntry("C").getCost());
        assertEquals(16, table.getEntry("D").getCost());
        assertEquals(16, table.getEntry("E").getCost());
        assertEquals(1, table.getEntry("B").getCost());
        // Flushing removes every entry at infinity, which leaves only B.
        table.flushDeadRoutes(16);
        assertEquals(1, table.entries.size());
        assertNotNull(table.getEntry("B"));
    }

    @Test public void nodeLosesRoutesOfANeighbourThatStopsSending() throws Exception {
        Network network = new Network(write("line.network", "node A\nnode B\nnode C\nlink L1 A B 2\nlink L2 B C 3\n"));
        Node a = (Node) network.getListOfNodes().elementAt(0);
        Node b = (Node) network.getListOfNodes().elementAt(1);
        a.addToListOfReceivedDistanceVectors(b.getDistanceVector("A", 16));
        // A takes B's vector for A, so C is reached through B at 2 + 3 = 5.
        a.updateRoutingTable(16);
        assertEquals(5, a.getRoutingTable().getEntry("C").getCost());
        assertEquals("B", a.getRoutingTable().getEntry("C").getOutGoingNode());
        // A second update with no new vector sets both routes through B to 16, the direct route to
        // B included.
        a.updateRoutingTable(16);
        assertEquals(16, a.getRoutingTable().getEntry("B").getCost());
        assertEquals(16, a.getRoutingTable().getEntry("C").getCost());
        // Flushing then empties A's table.
        a.flushRoutingTable(16);
        assertEquals(0, a.getRoutingTable().entries.size());
        // With L1, the first link, disabled, B's vector no longer gives A even a direct route to
        // B.
        network.disableLinkAtLocation(0);
        a.addToListOfReceivedDistanceVectors(b.getDistanceVector("A", 16));
        a.updateRoutingTable(16);
        assertNull("no direct route over the dead link", a.getRoutingTable().getEntry("B"));
    }
}
