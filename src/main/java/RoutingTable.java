import java.util.Vector;

public class RoutingTable{
    
    // Routing table is a vector of routing table entries
    public Vector entries;
    
    /**
     * default constructor
     */
    public RoutingTable(){
        entries = new Vector(1);
    }
    
   
    /**
     * adds an entry to the routing table if not already there
     */
    public void addEntry(RoutingTableEntry e){
        // Duplicates are judged by RoutingTableEntry.equals, which compares destination, cost,
        // outgoing node and update flag, so the same destination with a different cost is added as
        // a second entry.
        if(!entries.contains(e))
            entries.add(e);
    }
    
    /**
     * removes an entry from the routing table
     */
    public void removeEntry(RoutingTableEntry e){
        entries.remove(e);
    }
    
    /**
     * gets the routing table entry for a given dest node name
     */
    public RoutingTableEntry getEntry(String fD){
        if(entries != null){
            for(int i =0; i < entries.size(); i++){
                RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
                if(R.getFinalDestination().equals(fD)){
                    return R;
                }
            }
            return null;
        }
        else
            return null;
    }

    /**
     * gets the routing table entry for a given link node name
     */
    public RoutingTableEntry getEntryBasedOnLinkNode(String linkNode){
        if(entries != null){
            for(int i =0; i < entries.size(); i++){
                RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
                if(R.getOutGoingNode().equals(linkNode)){
                    return R;
                }
            }
            return null;
        }
        else
            return null;
    }
    
    /**
     * Given an out going link node, this method returns a distance vector of the routing
     * table for this node to this link node for use in distance vector algorithm
     * routes that go through the link node are advertised with the given infinity value
     */
    public DistanceVector getTableDistanceVector(DistanceVector D, String linkNode, int infinityValue){
        // Entries are appended to the given vector D in table order, and the same D is returned.
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            
            // Routes whose next hop is the link node are advertised with the infinity value instead
            // of their own, e.g. an entry to "C" via "B" costing 3 is sent to "B" as "C" with the
            // infinity value.
            if (R.getOutGoingNode().equals(linkNode)){
                 D.addDistanceVectorEntry(new DistanceVectorEntry(R.getFinalDestination(), infinityValue));
            }
            else
                D.addDistanceVectorEntry(new DistanceVectorEntry(R.getFinalDestination(), R.getCost()));
        }
        return D;
    }
    
    /**
     * removes all routes from the routing table that have the given cost
     */
    public void flushDeadRoutes(int cost){
        // Entries with exactly this cost are removed, so it must match the value passed to
        // markRoutesInvalid for those routes to be flushed.
        int size = entries.size();
        // Removing an entry shifts the later ones down, so the loop shrinks size and steps i back
        // to re-check the element that moved into slot i; without this, adjacent matches would be
        // skipped.
        for(int i =0; i < size; i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            if(R.getCost() == cost){
                entries.remove(R);
                size--;
                i--;
            }
        }
    }

    /**
     * Marks any entry in the routing table invalid with the given out going node name
     * changes its cost in the routing table to the given cost
     */
    public void markRoutesInvalid(String node, int cost){
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            if(R.getOutGoingNode().equals(node)){
                // The entry is replaced at the same index rather than edited in place, so the
                // table order is kept and the new entry is always marked not updated (false).
                entries.removeElementAt(i);
                entries.insertElementAt(new RoutingTableEntry(R.getFinalDestination(), cost, R.getOutGoingNode(), false), i);
            }
        }
    }

    /**
     * Marks any entry in the routing table invalid that was not updated
     * changes its cost in the routing table to the given cost
     */
    public void markRoutesInvalid(int cost){
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            // Entries whose update flag is false were not refreshed since the flags were last
            // cleared; they get the given cost but keep their destination and outgoing node.
            if(!R.getLastUpdate()){
                entries.removeElementAt(i);
                entries.insertElementAt(new RoutingTableEntry(R.getFinalDestination(), cost, R.getOutGoingNode(), false), i);
            }
        }
    }
    
    /**
     * Marks all entries in the routing table as needing to be updated
     */
    public void markAllRoutesNeedingUpdate(){
        // Clears the update flag on every entry by rebuilding each one at the same index with the
        // same destination, cost and outgoing node.
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            entries.removeElementAt(i);
            entries.insertElementAt(new RoutingTableEntry(R.getFinalDestination(), R.getCost(), R.getOutGoingNode(), false), i);
        }
    }
    
    /**
     * Outputs the data stored in the routing table
     */  
    public String toString(){
        String output = "Final Destination Node\tCost Metric\tOutgoing Link Node\n" +
            "-------------------------------\t---------------\t---------------------------\n"; //header
        
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            output = output + R.getFinalDestination() + "\t\t"+ R.getCost() + "\t" + R.getOutGoingNode() + "\n";
        }
        
        return output;
    }

    /**
     * Same table as toString with an extra column for each entry's update flag.
     */
    public String toFullString(){
        String output = "Final Destination Node\tCost Metric\tOutgoing Link Node\tUpdate Status \n" +
            "-------------------------------\t---------------\t---------------------------\t-----------------------\n"; //header
        
        for(int i =0; i < entries.size(); i++){
            RoutingTableEntry R = (RoutingTableEntry) entries.elementAt(i);
            output = output + R.getFinalDestination() + "\t\t"+ R.getCost() + "\t" + R.getOutGoingNode() + "\t\t" + R.getLastUpdate() + "\n";
        }
        
        return output;
    }
    
}
