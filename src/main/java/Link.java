public class Link
{
    // Each link has a particular name
    private String name;

    // each link also has the names of the two nodes it connects.
    private String node1;
    private String node2;

    // each link has it's own cost between two nodes
    private int cost;

    // each link has an availability (ie, whether it is available or not)
    private boolean available = true;

    public Link(String name, String node1, String node2, int cost)
    {
        this.name = name;
        this.node1 = node1;
        this.node2 = node2;
        this.cost = cost;
    }

    public String getLinkName() { return name; }
    public String getFirstNodeName() { return node1; }
    public String getSecondNodeName() { return node2; }
    public int getCost(){ return cost; }
    public boolean isAvailable() { return available; }

    public void setAvailabilty(boolean available)
    { this.available = available; }

    public String toString()
    {
        return "linkname: "+name+" node1: "+node1+" node2: "+node2+" "+
                    "cost: "+cost+" available: "+available;
    }

    public String namedStatusString()
    {
        return name+", available = "+available+" ";
    }

    /**
     * Availability is not compared, so a failed link equals its restored twin, and node order
     * matters, so A-B is not equal to B-A here even though getLinkBetween treats them as the same
     * route. A non-Link argument throws ClassCastException and null throws NullPointerException.
     */
    public boolean equals(Object o)
    {
        Link l2 = ((Link)o);
        if(getLinkName().equals(l2.getLinkName()) &&
           getCost() == l2.getCost() &&
           getFirstNodeName().equals(l2.getFirstNodeName()) &&
           getSecondNodeName().equals(l2.getSecondNodeName()))
        {
            return true;
        }
        return false;
    }
}
