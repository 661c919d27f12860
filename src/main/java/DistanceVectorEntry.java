/**
 * Holds the name of a node's neighbouring node, and the cost of the route
 * between the two.
 */
public class DistanceVectorEntry
{
    /**
     * The name of the Node this entry represents a route to.
     */
    private String name;

    /**
     * The cost of the Link that is between the creating Node and the
     * representative Node.
     */
    private int cost;

    /**
     * This is used to construct instances of distance vector entries.
     *
     * @param name
     *            The name of the vector entry's node.
     * @param cost
     *            The cost of the route from the node represented by this
     *            vector's creating node, to the node with the name
     *            supplied in the above parameter "name".
     */
    public DistanceVectorEntry(String name, int cost)
    {
        // No check is made on cost, so zero or negative costs are stored as given.
        this.name = name;
        this.cost = cost;
    }

    /**
     * This is used to obtain the name of the node that this entry represents a
     * route to. The distance vector is presumed to be formed from this entry's
     * node's creating node.
     *
     * @return The name of the node that this entry represents a route to.
     */
    public String getNodeName()
    {
        return name;
    }

    /**
     * This is used to obtain the current cost of this vector entry. As each
     * DistanceVectorEntry is associated with a Node, there is a set cost to go
     * with it.
     *
     * @return The cost of the route to the Node associated with this vector
     *         entry.
     */
    public int getRouteCost()
    {
        return cost;
    }

    /**
     * This is used to represent a distance vector to account for it being
     * printed up.
     */
    public String toString()
    {
        // For name "B" and cost 3 this gives "route to B with cost 3".
        return "route to " + name + " with cost " + cost;
    }
}
