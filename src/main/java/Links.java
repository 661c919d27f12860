import java.util.Vector;

public class Links
{
    private Vector listOfLinks = new Vector(1, 1);

    public void addLink(Link link)
    {
        // now add this to the network
        // if the link isn't already there
        if(!listOfLinks.contains(link))
            listOfLinks.add(link);
    }

    public int getNumberOfLinks()
    {
        return listOfLinks.size();
    }

    public Vector getLinks()
    {
        // The live list is returned; menu item numbers "Link i" are taken from this order, so
        // reordering it changes which link each menu item refers to.
        return listOfLinks;
    }

    public Links getLinksForNode(String nodeName)
    {
        // The result shares the Link objects, so failing a link through it fails it in this
        // collection too.
        Links linksForNode = new Links();
        for(int i = 0; i < listOfLinks.size(); i++)
        {
            Link link = (Link)listOfLinks.elementAt(i);
            if(link.getFirstNodeName().equals(nodeName) ||
               link.getSecondNodeName().equals(nodeName))
            {
                // add the link if there is a match
                linksForNode.addLink(link);
            }
        }
        return linksForNode;
    }

    public Link getLinkBetween(String node1, String node2)
    {
        // Returns the first matching link in insertion order, in either direction, or null when
        // none joins the two nodes.
        for(int i = 0; i < listOfLinks.size(); i++)
        {
            Link link = (Link)listOfLinks.elementAt(i);
            // first check if the nodes are the first and second items
            if((link.getFirstNodeName().equals(node1) && link.getSecondNodeName().equals(node2))
            ||
            // secondly, check if they are the second and first items respectively
               (link.getFirstNodeName().equals(node2) && link.getSecondNodeName().equals(node1)))
            {
                return link;
            }
        }
        return null;
    }
}
