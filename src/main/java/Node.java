/*
 * Holds one router's name, up or down state, physical links, routing table and an inbox of
 * distance vectors received in the current round. setPhysicalLinks and setAvailabilty build a
 * table of direct-link routes. Vectors delivered through addToListOfReceivedDistanceVectors are
 * folded into the table by updateRoutingTable, which then empties the inbox. getDistanceVector
 * produces, from the current table, the vector this node advertises to a named neighbour.
 */
import java.util.Vector;

public class Node {
    private String name;
    private boolean available = true;
    private RoutingTable routingTable;
    private Links listOfPhysicalLinks;
    /**
     * Inbox filled between rounds and replaced with an empty list by each updateRoutingTable call.
     */
    private Vector listOfReceivedDistanceVectors = new Vector();    
    
    public Node(String name){        
        this.name = name;
        this.available = true;
    }
    
    public void resetReceivedDistanceVectorList(){
        listOfReceivedDistanceVectors = new Vector();
    }
    
    public void addToListOfReceivedDistanceVectors(DistanceVector dv){
        listOfReceivedDistanceVectors.addElement(dv);
    }
    
    public void setPhysicalLinks(Links links){
        listOfPhysicalLinks = links;
        // Setting links at once replaces the routing table with direct routes only.
        setUpBasicRoutingTable();
    }
    
    public Links getPhysicalLinks(){
        return listOfPhysicalLinks;
    }
    
    /**
     * Starts a new table with one entry per available link that has this node as an end, e.g. a
     * live link to B of cost 4 gives destination B, cost 4, next hop B. An unavailable node, or
     * one without links, gets an empty table, and links whose ends are both other nodes are
     * skipped.
     */
    public void setUpBasicRoutingTable(){
        routingTable = new RoutingTable();
        if (listOfPhysicalLinks != null && isAvailable()){
            Vector listOfLinksVector = listOfPhysicalLinks.getLinks();
            for (int i = 0; i < listOfLinksVector.size(); i++){
                boolean onlyReceive = false;
                Link currentLink = (Link)(listOfLinksVector.elementAt(i));
                String otherNodeName = "";
                if (currentLink.getFirstNodeName().equals(name)) otherNodeName = currentLink.getSecondNodeName();
                else if (currentLink.getSecondNodeName().equals(name)) otherNodeName = currentLink.getFirstNodeName();
                else onlyReceive = true;
                int cost = currentLink.getCost();
                if (!onlyReceive && currentLink.isAvailable() ) routingTable.addEntry(new RoutingTableEntry(otherNodeName, cost, otherNodeName, true));
            }
        }
    }
    
    /**
     * Merges the received vectors into the table, then clears the inbox even when the node is
     * unavailable, so vectors that reach a down node are discarded.
     */
    public void updateRoutingTable(int infinityValue){
        if (available){
            // All routes are flagged before any vector is applied, and markRoutesInvalid rechecks
            // the table against infinityValue once all vectors are done.
            routingTable.markAllRoutesNeedingUpdate();
            for (int i = 0; i < listOfReceivedDistanceVectors.size(); i++){
                //see if this distance vector changes the best route to send packets to that node through
                DistanceVector dvToUse = (DistanceVector)listOfReceivedDistanceVectors.elementAt(i);
                RoutingTableEntry entry = routingTable.getEntry(dvToUse.getCreatingNodeName());
                int costToNeighbour = 0;
                if (entry == null){
                    // The sender is assumed to be a direct neighbour; getLinkBetween must find a
                    // link, because l is used before the condition on it. A dead link gives no
                    // direct route.
                    Link l = listOfPhysicalLinks.getLinkBetween(dvToUse.getCreatingNodeName(), name);
                    costToNeighbour = l.getCost();
                    if (l != null && l.isAvailable()) routingTable.addEntry(new RoutingTableEntry(dvToUse.getCreatingNodeName(), l.getCost(), dvToUse.getCreatingNodeName(), true));
                }                                    
                else { 
                    Link l = listOfPhysicalLinks.getLinkBetween(dvToUse.getCreatingNodeName(), name);
                    costToNeighbour = l.getCost();
                    // The route to the sender itself becomes the direct link if that is strictly
                    // cheaper than the stored cost; otherwise the stored route is re-added with
                    // the same values.
                    if (costToNeighbour < entry.getCost()) {
                        routingTable.removeEntry(entry);
                        routingTable.addEntry(new RoutingTableEntry(dvToUse.getCreatingNodeName(), costToNeighbour, dvToUse.getCreatingNodeName(), true));
                    }
                    else {
                        routingTable.removeEntry(entry);
                        routingTable.addEntry(new RoutingTableEntry(entry.getFinalDestination(), entry.getCost(), entry.getOutGoingNode(), true));
                    }
                }
                                    
                Vector listOfVectors = dvToUse.getDistanceVectorEntries();
                for (int j = 0; j < listOfVectors.size(); j++){
                    DistanceVectorEntry current = (DistanceVectorEntry)(listOfVectors.elementAt(j));
                    String entryName = current.getNodeName();
                    // Cost through the sender is its advertised cost plus the link cost, e.g. link
                    // cost 2 and an advertised 5 give 7.
                    int totalRouteCost = current.getRouteCost() + costToNeighbour;
                    RoutingTableEntry routingTableEntry = routingTable.getEntry(entryName);
                    if (routingTableEntry == null){
                        // A new destination is learned unless it is this node or the total reaches
                        // infinityValue.
                        if (!entryName.equals(this.getNodeName())  && totalRouteCost < infinityValue) routingTable.addEntry(new RoutingTableEntry(entryName, totalRouteCost, dvToUse.getCreatingNodeName(), true));
                    } else {
                        String sendingNode = dvToUse.getCreatingNodeName();
                        String oldSendingNode = routingTableEntry.getOutGoingNode();
                        // A route already through the sender takes the sender's new cost even when
                        // it is higher, capped at infinityValue; e.g. a total of 20 with infinity
                        // 16 is stored as 16. A route through another neighbour is replaced only
                        // by a strictly cheaper one.
                        if (oldSendingNode.equals(sendingNode)){
                            routingTable.removeEntry(routingTableEntry);
                            if (totalRouteCost < infinityValue) routingTable.addEntry(new RoutingTableEntry(entryName, totalRouteCost, sendingNode, true));
                            else  routingTable.addEntry(new RoutingTableEntry(entryName, infinityValue, sendingNode, true));
                        } else if  (totalRouteCost < routingTableEntry.getCost()) {
                            routingTable.removeEntry(routingTableEntry);
                            routingTable.addEntry(new RoutingTableEntry(entryName, totalRouteCost, sendingNode, true));
                        }
                    }                        
                }
            }  
            routingTable.markRoutesInvalid(infinityValue);
        }
        resetReceivedDistanceVectorList();
       
    }
    
    public RoutingTable getRoutingTable(){
        return routingTable;
    }
 
    public DistanceVector getDistanceVector(String nodeToSend, int infinityValue){
        DistanceVector vect = new DistanceVector(name);
        // Null when the node is down; otherwise the table builds the entries, given the
        // neighbour's name and the infinity value.
        if (isAvailable()) return routingTable.getTableDistanceVector(vect, nodeToSend, infinityValue);
        return null;
    }
    
    public boolean isAvailable(){
        return available;
    }
    
    public void setAvailabilty(boolean a){
        available = a;
        // Coming up rebuilds the direct-link table; going down keeps the existing table as it is.
        if (available) setUpBasicRoutingTable();
    }
         
    public String toString(){
        return "Node Name = " + name + "\n Available = " + available + "\n" + routingTable.toString();
    }
    
    public String namedStatusString(){
    	return  name + ", available = " + available + " ";
    }
   
    public String getNodeName(){
        return name;
    }
    
    public void flushRoutingTable(int infinityValue){
        routingTable.flushDeadRoutes(infinityValue);
    }
    
    public boolean equals(Object n1){
        // Nodes compare equal by name alone; the argument is cast to Node.
        if (this.getNodeName().equals(((Node)n1).getNodeName())) return true;
        else return false;
    }
        
    
}
