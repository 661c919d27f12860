import java.util.Vector;

/**
 * This holds the distance vector information that a node creates.
 */
public class DistanceVector
{
    /**
     * Holds the distance vector entries from the creating node to all other
     * nodes in the network.
     */
    private Vector distanceVector;

    /**
     * Holds the name of the creating node.
     */
    private String vectorForNodeName;


    /**
     * This is used to construct a vector for the node specified by
     * vectorForNodeName.
     *
     * @param vectorForNodeName
     *            the name of the node that the calling node is trying to
     *            calculate the distance vector for.
     */
    public DistanceVector(String vectorForNodeName)
    {
        this.vectorForNodeName = vectorForNodeName;
        // Starts with room for one entry and grows as entries are added; entries keep the order in
        // which they were added.
        distanceVector = new Vector(1);
    }


    /**
     * This is used to add a vector entry to the distance vector.
     *
     * @param vectorEntry
     *            the DistanceVectorEntry to add to the distance vector.
     */
    public void addDistanceVectorEntry(DistanceVectorEntry vectorEntry)
    {
        // Duplicates are not checked, so adding an entry for the same node twice leaves two
        // entries for it.
        distanceVector.addElement(vectorEntry);

    }


    /**
     * This is used to get all the distance vector entries from this distance
     * vector.
     *
     * @return All the DistanceVectorEntries currently in this vector.
     */
    public Vector getDistanceVectorEntries()
    {
        // Returns the live internal Vector, not a copy, so changes made by the caller change this
        // distance vector too.
        return distanceVector;
    }


    /**
     * This tells if the distance vector is empty or not. If it is empty then the
     * Node that attempted to create this vector is believed to not be available.
     *
     * @return True if this distance vector had a Node that could create a vector
     *         entry. False if the distance vector is empty.
     */
    public boolean isCreatingNodeAvailable()
    {
        // An empty vector is the only signal that the creating node is unavailable; a node that
        // reports any single entry counts as available.
        if (distanceVector.size() == 0) return false;
        return true;
    }


    /**
     * Gets the name of this vector's creating node.
     *
     * @return The name of the node who sent us this vector.
     */
    public String getCreatingNodeName()
    {
        return vectorForNodeName;
    }


    /**
     * Representation of a distance vector for a node, listing each of its
     * entries, or noting that the vector is empty.
     */
    public String toString()
    {
        String result = "Distance Vector from node "+vectorForNodeName +
                " (which is currently ";
        if (isCreatingNodeAvailable())
        {
            result += "available)\n";
            // go through each printing it out
            for(int i = 0; i < distanceVector.size(); i++)
            {
                // Entries print one per line in insertion order, using each entry's own toString.
                result += distanceVector.elementAt(i).toString() + "\n";
            }
        }
        else
        {
            // The leading space here, after "currently " above, prints two spaces before
            // "believed".
            result += " believed unavailable)\n" +
                      "--------------------------------------------------\n" +
                      "As the distance vector is empty.\n";
        }
        return result;
    }
}
