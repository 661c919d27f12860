public class RoutingTableEntry {
    
    private String destinationNode, outGoingLinkNode;
    private int cost;
    /**
     * Starts false; the constructor always overwrites it with its argument.
     */
    private boolean lastUpdate = false;
    
    /**
     * constructs an entry storing the destination, cost, outgoing link node and update status
     */
    public RoutingTableEntry(String dNode, int p, String oL, boolean u){
        
        destinationNode = dNode;
        cost = p;
        outGoingLinkNode = oL;
        lastUpdate = u;
    }
    
    
    public String getFinalDestination(){
        return destinationNode;
    }
    
    public int getCost(){
        return cost;
    }
    
    public String getOutGoingNode(){
        return outGoingLinkNode;
    }

    /**
     * methods to set fields of the entry
     */
    public void setFinalDestination(String d){
        destinationNode = d;
    }
    
    public void setCost(int c){
        cost = c;
    }
    
    public void setOutGoingNode(String c){
        outGoingLinkNode = c;
    }

    /**
     * get last status
     */
    public boolean getLastUpdate(){
        return lastUpdate;
    }

    /**
     * from a Rouing table entry passed as an object, this method determines if its equal to
     * this current one
     */
    public boolean equals(Object o){
        // Casting throws ClassCastException for a non-RoutingTableEntry argument, and a null
        // destination or outgoing node on this entry throws NullPointerException.
        RoutingTableEntry test = (RoutingTableEntry) o;
        
        if (!getFinalDestination().equals(test.getFinalDestination()))
            return false;
        else if (getCost() !=test.getCost())
            return false;
        else if(!getOutGoingNode().equals(test.getOutGoingNode()))
            return false;
        // The update flag is part of equality, so an entry and its rebuilt not-updated copy are
        // not equal.
        if(getLastUpdate() != test.getLastUpdate())
            return false;
        return true;        
    }
}
