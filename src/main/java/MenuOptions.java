import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuOptions extends JMenuBar
{
    /**
     *Contains a list of nodes that the menu needs to reflect.
     */
    private Vector nodes;

    /**
     *Contains a list of links that the menu needs to reflect.
     */
    private Links links;

    /**
     * Used as the listener to all actions that occur in the menu.
     */
    private MenuOptionsListener menuListener;

    /**
     * Whether the application is running calculations at the moment.
     */
    private boolean statusOfApplication = false;

    /**
     * Whether the tracing messages for routing tables is turned on at the moment.
     */
    private boolean tracingOn = false;

    /**
     * Holds the menu items, for re-freshing etc.. etc.
     */
    private JMenu fileMenu        =    createFileMenu();
    private JMenu routingMenu     =    createRoutingMenu();
    private JMenu failNodeMenu    =    createFailNodeMenu();
    private JMenu failLinkMenu    =    createFailLinkMenu();

    public MenuOptions(NetworkSimulator simulator)
    {
        // Setup the network (these may be null if it's the beginning of the program).
        nodes = simulator.getAllCurrentNetworkNodes();
        links = simulator.getAllCurrentNetworkLinks();
        menuListener = new MenuOptionsListener(simulator);

        // Must follow the assignments above, since every create method reads nodes, links and
        // menuListener.
        fileMenu        =    createFileMenu();
        routingMenu     =    createRoutingMenu();
        failNodeMenu    =    createFailNodeMenu();
        failLinkMenu    =    createFailLinkMenu();

        add(fileMenu);
        add(routingMenu);
        add(failNodeMenu);
        add(failLinkMenu);
    }

    /**
     * After setting a new set of nodes or links, this will refresh the menu
     * options to suit them.
     */
    public void refreshMenu()
    {
        // remove the menus
        remove(fileMenu);
        remove(routingMenu);
        remove(failNodeMenu);
        remove(failLinkMenu);

        // recreate the menus
        fileMenu        =    createFileMenu();
        routingMenu     =    createRoutingMenu();
        failNodeMenu    =    createFailNodeMenu();
        failLinkMenu    =    createFailLinkMenu();

        // add the menus to the menubar
        add(fileMenu);
        add(routingMenu);
        add(failNodeMenu);
        add(failLinkMenu);

        // now set the enabled status of buttons depending on the status
        // of the application.
        setCalculationWorking(statusOfApplication);

        // validate the menu bar to account for the changes.
        validate();
    }

    public void setCalculationWorking(boolean working)
    {
        statusOfApplication = working;
        // now comes the effort of disabling/enabling menubar options.
        //--------------------------------------------------------------
        // DISABLE THE LOADING OF NETWORK FILES - can't do if table is working:
        fileMenu.getMenuComponent(0).setEnabled(!working);

        // disable the menu items about the calculating routing tables.
        Component[] components = routingMenu.getMenuComponents();
        for(int i = 0; i < components.length; i++)
        {
            try
            {
                // if this throws an exception, it's a separator or
                // the jmenu, so we skip it.
                JMenuItem routingMenuItem = (JMenuItem)components[i];
                // Only the start and route items are disabled while running; the stop, tracing and
                // timer items stay usable so a calculation can still be stopped.
                if(routingMenuItem.getActionCommand().equals("limitTableCalculation") ||
                   routingMenuItem.getActionCommand().equals("stabilityTableCalculation") ||
                   routingMenuItem.getActionCommand().equals("bestRoute"))
                {
                    routingMenuItem.setEnabled(!working);
                }
            }
            catch(ClassCastException e)
            {
                // and we skip if it's a separator
            }
        }
    }

    /**
     * This is used to reset the menu bar with the given network nodes, they
     * can be null if they aren't yet initialised.
     *
     * @param nodes The nodes to use to select from.
     */
    public void setNodes(Vector nodes)
    { this.nodes = nodes; refreshMenu(); }

    /**
     * This is used to reset the menu bar with the given network link, they
     * can be null if they aren't yet initialised.
     *
     * @param links The links to use to select from.
     */
    public void setLinks(Links links)
    { this.links = links; refreshMenu(); }

    /**
     * This is used to set the tracing menu option status.
     *
     * @param tracing True if tracing messages are on, false otherwise.
     */
    public void setTracingMenuStatus(boolean tracing)
    {
        this.tracingOn = tracing;
        refreshMenu();
    }

    /**
     * Creates the file menu for the menu bar
     *
     * @return the file menu.
     */
    private JMenu createFileMenu()
    {
        JMenu fileMenu = new JMenu("File...");
        fileMenu.setMnemonic('F');

        // create the menu items
        JMenuItem loadFileButton = new JMenuItem("Load a network description file...");
        loadFileButton.addActionListener(menuListener);
        loadFileButton.setActionCommand("load");
        loadFileButton.setMnemonic('l');

        JMenuItem setInfinityButton = new JMenuItem("Change network infinity value...");
        setInfinityButton.addActionListener(menuListener);
        setInfinityButton.setActionCommand("setInfinity");
        setInfinityButton.setMnemonic('i');
        // if links or nodes haven't been initialised we can't change infinity either..
        // it'll get automatically set when they are loaded
        if(links == null && nodes == null)
        {
            setInfinityButton.setEnabled(false);
        }

        JMenuItem exitApplicationMenuItem = new JMenuItem("Exit");
        exitApplicationMenuItem.addActionListener(menuListener);
        exitApplicationMenuItem.setActionCommand("exit");
        exitApplicationMenuItem.setMnemonic('x');
        // Shift+Q triggers Exit.
        exitApplicationMenuItem.setAccelerator(KeyStroke.getKeyStroke
                                               (KeyEvent.VK_Q, ActionEvent.SHIFT_MASK));

        // now add them to the menu
        fileMenu.add(loadFileButton);
        fileMenu.add(setInfinityButton);
        fileMenu.addSeparator();
        fileMenu.add(exitApplicationMenuItem);
        return fileMenu;
    }


    /**
     * Creates the routing tables options for the menu bar
     *
     * @return the routing table options menu.
     */
    private JMenu createRoutingMenu()
    {
        JMenu routingMenu = new JMenu("Routing Tables...");
        routingMenu.setMnemonic('R');

        // if there aren't any created (ie, no nodes) then
        // it doesn't matter. no routing tables can be calculated.
        if(nodes != null && nodes.size() != 0)
        {
            routingMenu.setEnabled(true);
        }
        else
        {
            routingMenu.setEnabled(false);
            // return the menu as is now; it is disabled
            return routingMenu;
        }

        // create the menu items
        JMenuItem limitTableMenuItem =
            new JMenuItem("1. Compute tables to limit...");
        limitTableMenuItem.addActionListener(menuListener);
        limitTableMenuItem.setActionCommand("limitTableCalculation");
        limitTableMenuItem.setMnemonic('1');

        JMenuItem stabilityTableMenuItem =
            new JMenuItem("2. Compute tables to stability (forever)");
        stabilityTableMenuItem.addActionListener(menuListener);
        stabilityTableMenuItem.setActionCommand("stabilityTableCalculation");
        stabilityTableMenuItem.setMnemonic('2');

        JMenuItem stopCalculationsMenuItem =
            new JMenuItem("3. Stop Table Calculations");
        stopCalculationsMenuItem.addActionListener(menuListener);
        stopCalculationsMenuItem.setActionCommand("stopTableCalculation");
        stopCalculationsMenuItem.setMnemonic('3');

        JMenuItem bestRouteMenuItem =
            new JMenuItem("4. Calculate a route between 2 nodes...");
        bestRouteMenuItem.addActionListener(menuListener);
        bestRouteMenuItem.setActionCommand("bestRoute");
        bestRouteMenuItem.setMnemonic('4');

        JMenuItem changeTimerMenuItem =
            new JMenuItem("5. Change the time between exchanges...");
        changeTimerMenuItem.addActionListener(menuListener);
        changeTimerMenuItem.setActionCommand("changeTimer");
        changeTimerMenuItem.setMnemonic('5');

        // now add them to the menu
        routingMenu.add(limitTableMenuItem);
        routingMenu.add(stabilityTableMenuItem);
        routingMenu.addSeparator();
        routingMenu.add(stopCalculationsMenuItem);
        routingMenu.addSeparator();
        routingMenu.add(bestRouteMenuItem);
        routingMenu.addSeparator();

        // Add the tracing option, which states the "opposite"
        // - ie, show if the application is not showing tracing messages.
        if(tracingOn)
        {
            JMenuItem traceOptionsMenuItem =
                new JMenuItem("6. Trace routing tables options...(turn off)");
            traceOptionsMenuItem.setActionCommand("stopTracing");
            traceOptionsMenuItem.addActionListener(menuListener);
            traceOptionsMenuItem.setMnemonic('6');
            routingMenu.add(traceOptionsMenuItem);
        }
        else
        {
            JMenuItem traceOptionsMenuItem =
                new JMenuItem("6. Trace routing tables options...(turn on)");
            traceOptionsMenuItem.setActionCommand("beginTracing");
            traceOptionsMenuItem.addActionListener(menuListener);
            traceOptionsMenuItem.setMnemonic('6');
            routingMenu.add(traceOptionsMenuItem);
        }

        routingMenu.addSeparator();
        routingMenu.add(changeTimerMenuItem);
        return routingMenu;
    }

    /**
     * Creates the choice of fail node(s) options for the menu bar
     *
     * @return the fail and un-fail node menu.
     */
    private JMenu createFailNodeMenu()
    {
        JMenu failNodeMenu = new JMenu("Fail Nodes...");
        failNodeMenu.setMnemonic('N');

        if(nodes != null && nodes.size() != 0)
        {
            failNodeMenu.setEnabled(true);
        }
        else
        {
            failNodeMenu.setEnabled(false);
            return failNodeMenu;
        }

        // create the menu items, of each of the nodes available
        // in the network
        for(int i = 0; i < nodes.size(); i++)
        {
            // for each Node, we make a CheckBoxMenuItem
            JCheckBoxMenuItem nodeMenuItem =
                new JCheckBoxMenuItem("Node "+i+" : "+
                                      ((Node)nodes.elementAt(i)).namedStatusString());
            // A ticked box means the node has failed, which is the opposite of isAvailable.
            nodeMenuItem.setSelected(!((Node)nodes.elementAt(i)).isAvailable());
            // The command carries only the index into nodes, so the listener must resolve it
            // against the same unchanged list.
            nodeMenuItem.setActionCommand("Node "+i);
            nodeMenuItem.addActionListener(menuListener);
            failNodeMenu.add(nodeMenuItem);
        }

        JMenuItem restoreNodesMenuItem =
            new JMenuItem("Restore All Nodes");
        restoreNodesMenuItem.addActionListener(menuListener);
        restoreNodesMenuItem.setActionCommand("restoreNodes");
        restoreNodesMenuItem.setMnemonic('R');

        failNodeMenu.addSeparator();
        failNodeMenu.add(restoreNodesMenuItem);
        return failNodeMenu;
    }

    /**
     * Creates the choice of fail link(s) options for the menu bar
     *
     * @return the fail and un-fail link menu.
     */
    private JMenu createFailLinkMenu()
    {
        JMenu failLinkMenu = new JMenu("Fail Links...");
        failLinkMenu.setMnemonic('L');


        // A null or empty link set gives a disabled, empty menu.
        if(links != null && links.getNumberOfLinks() != 0)
        {
            failLinkMenu.setEnabled(true);
        }
        else
        {
            failLinkMenu.setEnabled(false);
            return failLinkMenu;
        }

        Vector listOfLinks = links.getLinks();

        // create the menu items, of each of the link available
        // in the network
        for(int i = 0; i < listOfLinks.size(); i++)
        {
            // for each Link, we make a CheckBoxMenuItem
            JCheckBoxMenuItem linkMenuItem =
                new JCheckBoxMenuItem("Link "+i+" : "+
                                      ((Link)listOfLinks.elementAt(i)).namedStatusString());
            // A ticked box means the link has failed.
            linkMenuItem.setSelected(!((Link)listOfLinks.elementAt(i)).isAvailable());
            // The index i matches the position in links.getLinks, which is how the listener finds
            // the link again.
            linkMenuItem.setActionCommand("Link "+i);
            linkMenuItem.addActionListener(menuListener);
            failLinkMenu.add(linkMenuItem);
        }

        JMenuItem restoreLinksMenuItem =
            new JMenuItem("Restore All Links");
        restoreLinksMenuItem.addActionListener(menuListener);
        restoreLinksMenuItem.setActionCommand("restoreLinks");
        // This mnemonic 'L' is the same as the menu's own mnemonic.
        restoreLinksMenuItem.setMnemonic('L');

        failLinkMenu.addSeparator();
        failLinkMenu.add(restoreLinksMenuItem);
        return failLinkMenu;
    }
}
