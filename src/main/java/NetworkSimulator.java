/*
 * Swing main window that loads a network description and runs a distance-vector routing simulation
 * on a background worker. It prints routing tables and exchanged vectors into two text panes.
 * loadNetworkDescription builds the Network and turns tracing on. calculateRoutingTables resets
 * every node's table, then starts a worker that each round calls propagateDistanceVectors, asks
 * every node to update its table and sleeps timeBetweenExchanges. The worker thread and the event
 * thread share network, tracingPanel, worker and currentIterationCounter.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NetworkSimulator extends JFrame {
       
    /**
     * Menu bar built with a reference back to this frame; it is later filled from the loaded
     * network and toggled by setCalculationWorking and setTracingMenuStatus.
     */
    MenuOptions menuOptions = new MenuOptions(this);        
    private JEditorPane mainDisplayPane, secondDisplayPane;
    /**
     * southPanel and eastPanel are spacers shown while tracing is off; startTracing swaps them for
     * the tracing options panel and dvOutputPanel, and stopTracing swaps them back.
     */
    private JPanel northPanel, southPanel, eastPanel, westPanel, centralPanel, dvOutputPanel;
    
    /**
     * Null until a file loads successfully; startTracing, the node and link actions and
     * setNetworkInfinityValue reach it directly, so they need a loaded network.
     */
    Network network; 
    /**
     * Non-null exactly while tracing is on; it serves both as that flag and as the filter deciding
     * which iterations and nodes get printed.
     */
    TracingOptionsPanel tracingPanel;
    /**
     * Iteration number used to label vectors in the second pane; -1 before any calculation, set to
     * 1 when a run starts and advanced after each round.
     */
    int currentIterationCounter = -1;
    /**
     * Latest calculation worker; stopCalculation and distanceBetweenNodes act on whichever one
     * this holds.
     */
    SwingWorker worker;
    /**
     * Pause after each exchange round in milliseconds, so 30000 is 30 seconds; it is read anew
     * each round, so a change applies from the next sleep.
     */
    long timeBetweenExchanges = 30000;
    
    String fileNameTitle = "", basicTitle = "Network Simulator";
    Font standardFont = new Font("SansSerif", Font.PLAIN, 12);
    
    public NetworkSimulator(){
        
        
        // get screen size and set size to be full screen
        Dimension screenSize = getToolkit().getScreenSize();
        Insets screenInsets = getToolkit().getScreenInsets(getGraphicsConfiguration());
        // Fills the screen minus insets such as a task bar, e.g. a 1920x1080 screen with a
        // 40-pixel bottom inset gives a 1920x1040 frame.
        setSize(screenSize.width - screenInsets.left - screenInsets.right, screenSize.height - screenInsets.top - screenInsets.bottom);
        setTitle("NetworkSimulator");
            
        northPanel = new JPanel();
        southPanel = new JPanel(); 
        eastPanel = new JPanel();
        westPanel = new JPanel();
        
        centralPanel = new JPanel(new BorderLayout());
        // Created here but only placed in the frame by startTracing.
        dvOutputPanel = new JPanel(new BorderLayout());
        
        northPanel.setPreferredSize(new Dimension(50, 50));
        southPanel.setPreferredSize(new Dimension(100, 150));
        eastPanel.setPreferredSize(new Dimension(400, 400));
        westPanel.setPreferredSize(new Dimension(50, 50));
        
        centralPanel.setPreferredSize(new Dimension(200, 400));
        dvOutputPanel.setPreferredSize(new Dimension(400, 400));
        
        centralPanel.setBorder(BorderFactory.createTitledBorder("Routing Algorithm Routing Tables Output"));
        dvOutputPanel.setBorder(BorderFactory.createTitledBorder("Distance Vector exchanges output"));
        
        JButton clearButton = new JButton("Clear Output");
        clearButton.addActionListener (new ActionListener(){
            public void actionPerformed (ActionEvent e){
                // Restoring the title drops any iteration suffix a worker added.
                setTitle(basicTitle + " : " + fileNameTitle + " loaded"); 
                mainDisplayPane.setText(null);
                secondDisplayPane.setText(null);
            }
        });
        northPanel.add(clearButton);
               
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e)
            {
                System.out.println("Quitting Network Simulator application...");
                dispose();
                // Exiting the JVM also ends a calculation worker still sleeping between rounds.
                System.exit(0);
            }
        }
        );
        
        //Menu bar
        setJMenuBar(menuOptions);
        
        mainDisplayPane = new JEditorPane();
        mainDisplayPane.setEditable(false); 
        mainDisplayPane.setFont(standardFont);
        
        secondDisplayPane = new JEditorPane();
        secondDisplayPane.setEditable(false);
        secondDisplayPane.setFont(standardFont);
                        
        JScrollPane scrollingPanel = new JScrollPane(mainDisplayPane);  
        centralPanel.add(scrollingPanel);
        
        JScrollPane scrollingDVSPanel = new JScrollPane(secondDisplayPane);  
        dvOutputPanel.add(scrollingDVSPanel);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(centralPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(eastPanel, BorderLayout.EAST);
        getContentPane().add(westPanel, BorderLayout.WEST);
        
        setVisible(true);
     
    }
    
    /**
     * Shows the tracing controls in the south slot and the vector output pane in the east slot.
     * The panel is built from the current node list, so a network must already be loaded. Calling
     * this again while tracing keeps the existing panel and its filter settings and only refreshes
     * the layout.
     */
    public void startTracing(){
        menuOptions.setTracingMenuStatus(true);
        if (tracingPanel == null){
            tracingPanel = new TracingOptionsPanel(network.getListOfNodes());
            secondDisplayPane.setText(null);
            getContentPane().remove(southPanel);
            getContentPane().add(tracingPanel, BorderLayout.SOUTH);
            getContentPane().remove(eastPanel);
            getContentPane().add(dvOutputPanel, BorderLayout.EAST);
        }
        // Layout must be recomputed and repainted after swapping components, or the old panels
        // stay on screen.
        doLayout ();
        validate();
        repaint();
    }
    
    /**
     * Reverses startTracing and clears tracingPanel, which turns off all output filtering so every
     * iteration and node is printed.
     */
    public void stopTracing(){
        menuOptions.setTracingMenuStatus(false);
        if (tracingPanel != null){
            getContentPane().remove(tracingPanel);
            getContentPane().add(southPanel, BorderLayout.SOUTH);
            getContentPane().remove(dvOutputPanel);
            getContentPane().add(eastPanel, BorderLayout.EAST);
            tracingPanel = null;
        }
        doLayout ();
        validate();
        repaint();
    }
    
    /**
     * Restarts the calculation for the given number of rounds. A second worker then reports the
     * route from nodeOne to nodeTwo once that calculation has produced a value.
     */
    public void distanceBetweenNodes(final String nodeOne, final String nodeTwo, int iterations){
        stopCalculation();
        if (worker != null && worker.loop) stopCalculation();
        calculateRoutingTables(iterations);  
        
        // waits for the calculation worker to finish, then reports the best route
        new SwingWorker(){
            public Object construct(){
                // Polls every 10 ms until the calculation worker's getValue returns non-null; the
                // routing table is read only after that.
                while (worker.getValue() == null) {
                    Thread.currentThread().yield();
                    try {
                        Thread.currentThread().sleep(10);
                    }
                    catch (InterruptedException e) {
                        System.out.println("Interrupted Thread worker 2");
                    }
                }
                Vector nodesToConsider = network.getListOfNodes();
                boolean routeFound = false;
                int nodeIndex = 0;
                // Linear search for the first node named nodeOne. A route is reported only if that
                // node is available and its table has an entry for nodeTwo; an unavailable nodeOne
                // gives the no-route message even when an entry remains.
                while (nodeIndex < network.getListOfNodes().size()){
                    if ( ((Node)nodesToConsider.elementAt(nodeIndex)).getNodeName().equals(nodeOne)){
                        Node currentNode = (Node)nodesToConsider.elementAt(nodeIndex);
                        RoutingTableEntry bestRoute = currentNode.getRoutingTable().getEntry(nodeTwo);
                        if (bestRoute != null && currentNode.isAvailable()){
                            String toPrint = "The best route from node " + nodeOne + " to node " + nodeTwo + " is through outgoing link node "+ bestRoute.getOutGoingNode() + " at a cost of " + bestRoute.getCost();
                            routeFound = true;
                            JOptionPane.showMessageDialog(null, toPrint, "Best Route", JOptionPane.INFORMATION_MESSAGE);
                        }
                        break;
                    }
                    nodeIndex++;
                }
                if (!routeFound){
                    String toPrint = "There is no route available from node " + nodeOne + " to node " + nodeTwo;
                    JOptionPane.showMessageDialog(null, toPrint, "Best Route", JOptionPane.INFORMATION_MESSAGE);
                }
                return new Boolean(true);
            }
        }.start();               
    }
    
    /**
     * Resets every node to its direct-link table, prints those tables, then starts a worker
     * running the exchange rounds. A negative iterations value runs until stopCalculation clears
     * the worker's loop flag, and zero runs no rounds.
     */
    public void calculateRoutingTables(int iterations){
        menuOptions.setCalculationWorking(true);
        final int maximumIterations = iterations;
        mainDisplayPane.setText(null);
        secondDisplayPane.setText(null);
        
        // Rebuilding from direct links discards routes learned in an earlier run, so each
        // calculation starts from scratch.
        for (int i = 0; i < network.getListOfNodes().size(); i++){
            ((Node)network.getListOfNodes().elementAt(i)).setUpBasicRoutingTable();
        }
        
        addToOutput("Basic Routing Tables at node boot up (links or nodes can be dead at this stage)\n");
        for (int i = 0; i < network.getListOfNodes().size(); i++){
            addToOutput("Routing table for node " + ((Node)network.getListOfNodes().elementAt(i)).getNodeName() + " (operational status = " + ((Node)network.getListOfNodes().elementAt(i)).isAvailable()+ ")\n");
            // With tracing on and additional details selected, toFullString is printed instead of
            // toString.
            if (tracingPanel != null && tracingPanel.additionalRoutingDetails()) addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toFullString()); 
            else addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toString());
        }
        worker = new SwingWorker(){            
                    public Object construct(){
                        int iteration = 1;
                        currentIterationCounter = iteration;
                        // Runs rounds 1 through maximumIterations: with 3 the loop stops when
                        // iteration reaches 4. With -1 it would need iteration 0, which never
                        // occurs, so only the loop flag ends it.
                        while (iteration != maximumIterations+1 && loop){                           
                            // Vectors are sent before any node updates, so in each round every
                            // node reads vectors built from the tables of the previous round.
                            propagateDistanceVectors();
                            // Read once, as stopTracing may clear the field from the event thread.
                            TracingOptionsPanel tracingPanel = NetworkSimulator.this.tracingPanel;
                            if (maximumIterations < 0) setTitle(basicTitle + " : " + fileNameTitle + " loaded" + " - Iteration " + iteration + " of stability calculation");
                            else setTitle(basicTitle + " : " + fileNameTitle + " loaded"+ " - Iteration " + iteration + " of " + maximumIterations);
                                                   
                            // The iteration header is printed when tracing is off or when this
                            // iteration is inside the tracing range.
                            if (tracingPanel == null || (tracingPanel != null && tracingPanel.isInRange(iteration))){
                                addToOutput("Latest Routing Table Update for iteration " + iteration +"\n");
                            }
                            for (int i = 0; i < network.getListOfNodes().size(); i++){
                                ((Node)network.getListOfNodes().elementAt(i)).updateRoutingTable(network.getInfinityValue());
                                // A node's table is printed when tracing is off, or when the
                                // iteration is in range and the node is selected; the update above
                                // happens either way.
                                if (tracingPanel == null || (tracingPanel != null && tracingPanel.isInRange(iteration) && tracingPanel.outputNode(((Node)network.getListOfNodes().elementAt(i)).getNodeName()))){
                                    addToOutput("Routing table for node " + ((Node)network.getListOfNodes().elementAt(i)).getNodeName()  + " (operational status = " + ((Node)network.getListOfNodes().elementAt(i)).isAvailable()+ ")\n");
                                    if (tracingPanel != null && tracingPanel.additionalRoutingDetails()) addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toFullString());
                                    else addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toString());
                                }
                            }
                            iteration++;
                            // propagateDistanceVectors labels the next round's output with this
                            // counter.
                            currentIterationCounter = iteration;
                            //wait for exchange of vectors
                            try {
                                // An interrupt only shortens this wait; the loop goes on to the
                                // next round.
                                Thread.currentThread().sleep(timeBetweenExchanges);
                            }
                            catch (InterruptedException e) {
                                System.out.println("Unexpected interruption: peroidic distance vector exchange will take place early");
                            }
                        }
                        // A worker stopped and replaced by a newer one leaves the menus to it.
                        if (worker == this) menuOptions.setCalculationWorking(false);
                        // Returns a non-null value either way, which the polling in
                        // distanceBetweenNodes waits for; false means the run was stopped early.
                        return new Boolean(loop);
                    }
                   };
        worker.start();
        
           
    }
    
    /**
     * For every node and each of its links, builds the vector meant for the node at the other end.
     * It delivers the vector through the network only when both the sender and the link are up,
     * and describes each exchange in the second pane. network.flushInfinityRoutes runs once all
     * deliveries of the round are done.
     */
    public void propagateDistanceVectors(){
        Vector listOfNodes = network.getListOfNodes();
        // Read once, as stopTracing may clear the field from the event thread.
        TracingOptionsPanel tracingPanel = this.tracingPanel;
        for (int i = 0; i < listOfNodes.size(); i++){
            Node currentNode = ((Node)listOfNodes.elementAt(i));
            Links linksOfNode = currentNode.getPhysicalLinks();
            Vector listOfLinks = linksOfNode.getLinks();
            for (int j = 0; j < listOfLinks.size(); j++){
                String otherNode = "";
                Link currentLink = (Link)listOfLinks.elementAt(j);
                
                // The neighbour is whichever end of the link is not this node.
                if (currentLink.getFirstNodeName().equals(currentNode.getNodeName())) otherNode = currentLink.getSecondNodeName();
                else otherNode = currentLink.getFirstNodeName();
                
                // Null when the sending node is unavailable; it is only dereferenced in the
                // branches where the node is available.
                DistanceVector vectorToSend = currentNode.getDistanceVector(otherNode, network.getInfinityValue());              
                
                if (currentNode.isAvailable() && currentLink.isAvailable()){
                    network.sendNodeDistanceVector(otherNode, vectorToSend);
                   
                }
                // An exchange is described when tracing is off, or when the current iteration is
                // in range and either end of the link is selected.
                if (tracingPanel == null || (tracingPanel != null && tracingPanel.isInRange(currentIterationCounter) && (tracingPanel.outputNode(currentNode.getNodeName()) || tracingPanel.outputNode(otherNode)) )){
                    addToSecondOutput("Distance Vector being sent to " + otherNode + " at iteration " + currentIterationCounter + " is...\n");
                    if (currentNode.isAvailable() && currentLink.isAvailable()){
                        addToSecondOutput(vectorToSend.toString()+"\n");
                    } else if (!currentNode.isAvailable() && currentLink.isAvailable()){
                        addToSecondOutput(" from " + currentNode.getNodeName() + " but isn't going to arrive.\n " + 
                                        "This is because the sending node is dead and can't actually send it out.\n");
                    } else if (currentNode.isAvailable() && !currentLink.isAvailable()){
                        addToSecondOutput(" from " + currentNode.getNodeName() + " but isn't going to arrive.\n " + 
                                        "This is because our links are dead and the vector won't be received\n");
                    } else {
                        addToSecondOutput("never going to arrive as it wasn't sent and wouldn't be received anyway.\n");
                    }
                }
            }
        }    
        network.flushInfinityRoutes();
    }
    
    /**
     * Marks the menus idle and asks the current worker to end its loop, whose condition is checked
     * at the start of each round. With no worker yet, the resulting exception is swallowed.
     */
    public void stopCalculation(){
        try {
            menuOptions.setCalculationWorking(false);
            worker.setLooping(false);
        } catch (Exception e) { }
    }
    
    /**
     * Loads a network from the file, names the window after it, prints the boot-up tables, turns
     * tracing on for the new node list and fills the menus. An invalid file shows an error dialog;
     * by then the panes are cleared and tracing is stopped, and network keeps any earlier value.
     */
    public void loadNetworkDescription(File network_file){       
        try {
            String fileNameWithExtension = network_file.getName();
            int dotIndex = fileNameWithExtension.lastIndexOf(".");
            // Strips the last extension: "ring.net" gives "ring", "a.b.txt" gives "a.b", and a
            // name without a dot is kept whole.
            fileNameTitle = dotIndex >= 0 ? fileNameWithExtension.substring(0, dotIndex) : fileNameWithExtension;
            setTitle(basicTitle + " : " + fileNameTitle + " loaded");       
            mainDisplayPane.setText(null);
            secondDisplayPane.setText(null);
            if (tracingPanel != null){
                // Tracing is stopped first so that startTracing below builds a new panel from the
                // new node list instead of keeping one for the old network.
                stopTracing();
            }
            
            network = new Network(network_file);
            addToOutput("Basic Routing Tables at node boot up (links or nodes can be dead at this stage)\n");
            for (int i = 0; i < network.getListOfNodes().size(); i++){
              addToOutput("Routing table for node " + ((Node)network.getListOfNodes().elementAt(i)).getNodeName()  + " (operational status = " + ((Node)network.getListOfNodes().elementAt(i)).isAvailable()+ ")\n");
              // tracingPanel is always null here after the stop above, so the short toString form
              // is printed.
              if (tracingPanel != null && tracingPanel.additionalRoutingDetails()) addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toFullString());
              else addToOutput((((Node)network.getListOfNodes().elementAt(i)).getRoutingTable()).toString());
            }
            if (tracingPanel == null) startTracing();
            menuOptions.setNodes(network.getListOfNodes());
            menuOptions.setLinks(network.getListOfLinks());
            menuOptions.validate();                      
        } catch (InvalidNetworkFile a) {
            JOptionPane.showMessageDialog(null, a.toString(), "Invalid Network File", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void restoreAllNodes(){
        network.makeAllNodesAvailable();
        addToOutput("Restored all nodes\n");
        refreshMenu();
    }
    
    /**
     * nodeNumber is an index into the network's node list; the printed name is read from
     * getListOfNodes at that same index.
     */
    public void restoreNode(int nodeNumber){
        network.restoreNodeAtLocation(nodeNumber);
        addToOutput("Restored Node :" + ((Node)(network.getListOfNodes().elementAt(nodeNumber))).getNodeName() +"\n");
        refreshMenu();
    }
    
    public void disableNode(int nodeNumber){
        network.disableNodeAtLocation(nodeNumber);
        addToOutput("Disabled Node :" + ((Node)(network.getListOfNodes().elementAt(nodeNumber))).getNodeName() +"\n");
        refreshMenu();
    }
    
    /**
     * Null before any network has loaded.
     */
    public Vector getAllCurrentNetworkNodes(){
        if (network != null) return network.getListOfNodes();        
        return null;
    }
    
    public void restoreAllLinks(){
        network.makeAllLinksAvailable();
        addToOutput("Restored all links\n");
        refreshMenu();
    }
    
    /**
     * linkNumber indexes the Links list returned by getListOfLinks, which is also where the
     * printed name is read.
     */
    public void restoreLink(int linkNumber){
        network.restoreLinkAtLocation(linkNumber);
        addToOutput("Enabled Link :" + ((Link)(network.getListOfLinks().getLinks().elementAt(linkNumber))).getLinkName() +"\n");
        refreshMenu();
    }
    
    public void disableLink(int linkNumber){
        network.disableLinkAtLocation(linkNumber);
        addToOutput("Disabled Link :" + ((Link)(network.getListOfLinks().getLinks().elementAt(linkNumber))).getLinkName() +"\n");
        refreshMenu();
    }
    
    public Links getAllCurrentNetworkLinks(){
        if (network != null) return network.getListOfLinks();        
        return null;
    }
    
    /**
     * Called after every availability change above so the menus follow the network's state.
     */
    public void refreshMenu(){
        menuOptions.refreshMenu();
        menuOptions.validate();
    }
    
    /**
     * Appends by replacing the whole text with the old text plus s and a newline, so each call
     * copies everything already printed. An Error thrown while doing so is swallowed and the
     * caller carries on.
     */
    public void addToOutput(String s){
        try {
            mainDisplayPane.setText(mainDisplayPane.getText() + s + "\n");
        } catch (Error e) { }
    }
    
    public void addToSecondOutput(String s){
        try {
            secondDisplayPane.setText(secondDisplayPane.getText() + s + "\n");
        } catch (Error e) { }
    }
    
    /**
     * Milliseconds; a running worker picks the value up at its next sleep.
     */
    public void setTimeBetweenExchanges(long time){
        this.timeBetweenExchanges = time;
    }
    
    /**
     * Needs a loaded network; the value is passed by the next round to vector building and table
     * updates.
     */
    public void setNetworkInfinityValue(int infinityValue){
        network.setInfinityValue(infinityValue);
    }
                    
    public static void main(String[] args) {
        System.out.println("Starting NetworkSimulator...");
        new NetworkSimulator();                   
    }
    
}
