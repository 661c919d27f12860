import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Data class represnting a network - contains data
 * on a network.  This class contains getters and setters for
 * those values. It only specifies the possibilities - it is
 * up to the protocols and checkers to either use those
 * values or ignore them.  The Network class does not specify
 * how those values are to be used.
 * @see NetworkSimulator
 * @see Node
 * @see Link
 */
public class Network
{
	/**
	 * Container for all of the Nodes in a network - represents
	 * the nodes of a network
	 * @see Vector
	 */
	private Vector listOfNodes;

	/**
	 * Container for all of the Links in a network - represents
	 * the links between nodes, including the weight and availability of those links
	 * @see Links
	 */
	private Links linksList;	

	/**
	 * Value used to represent the highest undeliverable hop count distance 
	 */
	private int maximumNetworkInfinityValue;

	/**
	 * Builds a network by parsing a network description file
	 * @param network the network description file to read
	 * @exception InvalidNetworkFile thrown when the file given
	 * doesn't represent a network description file that could be
	 * parsed properly.
	 * @see NetworkSimulator
	 * @see InvalidNetworkFile
	 */
	public Network(File  network) throws InvalidNetworkFile
	{
		// This default of 16 is used unless the file has an "infinity" line.
		this.maximumNetworkInfinityValue = 16;
		listOfNodes = new Vector(1);
		linksList = new Links();
		int currentLineNum = 0;
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(network)))
		{
			String lastLineRead = bufferedReader.readLine();
			while (lastLineRead != null)
			{
				currentLineNum++;
				// The tokenizer splits on single spaces only, so tabs are not treated as
				// separators. A line missing a token throws NoSuchElementException, and a
				// non-numeric value throws NumberFormatException; both become InvalidNetworkFile.
				StringTokenizer chunkParser = new StringTokenizer(lastLineRead, " ");
				// Lines starting with "#" are comments, and lines with an unrecognised keyword are
				// skipped without error.
				if (!(lastLineRead.startsWith("#")))
				{
					if (lastLineRead.startsWith("infinity"))
					{
						//Read in the value of the infinity of the network, skipping the keyword
						chunkParser.nextToken();
						maximumNetworkInfinityValue = Integer.parseInt(chunkParser.nextToken());
					}
					else if (lastLineRead.startsWith("node"))
					{
						//Read in the nodes of the network, skipping the keyword
						chunkParser.nextToken();
						// The duplicate check relies on Node equality as defined by Node, through
						// Vector.contains.
						Node addInNode = new Node(chunkParser.nextToken());
						//OK, so we have the newNode to add to the network.  Before adding it, make sure it hasn't previously been added to the network!
						if (!listOfNodes.contains(addInNode))
						{
							//OK, so we have the newNode to add to the network
							listOfNodes.add(addInNode);
						}
						else
						{
							//Whoops!  Already had a node of this name!!!
							listOfNodes = null;
							// The fields are nulled before every throw so that a partly built
							// network is not left reachable through the getters.
							linksList = null;
							throw new InvalidNetworkFile("Repeated Node definition at line " + currentLineNum);
						}
					}
					else if (lastLineRead.startsWith("link"))
					{
						//Read in the Links of the network, skipping the keyword
						chunkParser.nextToken();
						// A link line has three name tokens followed by an integer weight.
						Link addInLink = new Link(chunkParser.nextToken(), chunkParser.nextToken(), chunkParser.nextToken(), Integer.parseInt(chunkParser.nextToken()));
						//OK, so we have the newLink to add to the network.  Before adding it, make sure it hasn't previously been added to the network!
						if (!(linksList.getLinks().contains(addInLink)))
						{
							//Make sure it is to two valid nodes that currently exist
							Node firstHalf = new Node(addInLink.getFirstNodeName());
							// Throwaway Nodes are built only to test membership with contains(); a
							// link must refer to nodes declared on earlier lines.
							Node secondHalf = new Node(addInLink.getSecondNodeName());
							if (listOfNodes.contains(firstHalf))
							{
								if (listOfNodes.contains(secondHalf))
								{
									//OK, so we have the newLink to add to the network
									linksList.addLink(addInLink);
								}
								else
								{
									//Whoops!  Link was to a node that didn't exist!
									listOfNodes = null;
									linksList = null;
									throw new InvalidNetworkFile("Link at line " + currentLineNum + " links to non-existent node " + addInLink.getSecondNodeName());
								}
							}
							else
							{
								//Whoops!  Link was to a node that didn't exist!
								listOfNodes = null;
								linksList = null;
								throw new InvalidNetworkFile("Link at line " + currentLineNum + " links to non-existent node " + addInLink.getFirstNodeName());
							}
						}
						else
						{
							//Whoops!  Already had a link of this name!!!
							listOfNodes = null;
							linksList = null;
							throw new InvalidNetworkFile("Repeated Link definition at line " + currentLineNum);
						}
					}
				}
				lastLineRead = bufferedReader.readLine();
			}
		}
		catch (FileNotFoundException fnfe)
		{
			listOfNodes = null;
			linksList = null;
			throw new InvalidNetworkFile("File not Found");
		}
		catch (IOException ioe)
		{
			listOfNodes = null;
			linksList = null;
			throw new InvalidNetworkFile("IOError at line " + currentLineNum);
		}
		catch (NoSuchElementException | NumberFormatException e)
		{
			listOfNodes = null;
			linksList = null;
			throw new InvalidNetworkFile("Badly formed line " + currentLineNum);
		}
							
		//OK, fill in the Links into the nodes.
		for (int i=0; i < listOfNodes.size(); i++)
		{
			((Node)(listOfNodes.elementAt(i))).setPhysicalLinks(linksList.getLinksForNode(((Node)(listOfNodes.elementAt(i))).getNodeName()));
		}
	}

	/**
	 * Getter for the maximum value available in the Network when populating routing tables
	 * @return the value representing infinity in this network
	 */
	public int getInfinityValue()
	{
		return maximumNetworkInfinityValue;
	}

	/**
	 * Setter for the maximum value availabe in the Network when populating routing tables
	 * @param takeIn the value to be used as the maximum distance to any node
	 */
	public void setInfinityValue(int takeIn)
	{
		maximumNetworkInfinityValue = takeIn;
	}

	/**
	 * Getter for the whole list of nodes
	 * @return the Vector of Nodes which make up this network
	 */
	public Vector getListOfNodes()
	{
		return listOfNodes;
	}

	/**
	 * Getter for all the links in the network.
	 * @return the Links object representing the actual physical connections in the network
	 * @see Links
	 */
	public Links getListOfLinks()
	{
		return linksList;
	}

	/**
	 * Makes all nodes in the network available for use, causing their routing tables to be
	 * reset in the process
	 */
	public void makeAllNodesAvailable()
	{
		for (int i=0; i < listOfNodes.size(); i++)
		{
			((Node)(listOfNodes.elementAt(i))).setAvailabilty(true);
			((Node)(listOfNodes.elementAt(i))).setUpBasicRoutingTable();
		}
	}

	/**
	 * Makes a particular node in the network available for use, causing its routing table to
	 * be reset in the process
	 * @param location the nodes index in the Vector of nodes
	 * @see Vector
	 */
	public void restoreNodeAtLocation(int location)
	{
		// Only the upper bound is checked; a negative index still reaches elementAt and throws.
		if (location < listOfNodes.size())
		{
			((Node)(listOfNodes.elementAt(location))).setAvailabilty(true);
			((Node)(listOfNodes.elementAt(location))).setUpBasicRoutingTable();
		}
	}

	/**
	 * Makes a particular node in the network unavailavle for use, effectively removing it
	 * from consideration from anyone who routes through this network
	 * @param location the nodes index in the Vector of nodes
	 * @see Vector
	 */
	public void disableNodeAtLocation(int location)
	{
		if (location < listOfNodes.size())
		{
			((Node)(listOfNodes.elementAt(location))).setAvailabilty(false);
		}
	}

	/**
	 * Makes all links in the network available to be used again
	 */
	public void makeAllLinksAvailable()
	{
		for (int i=0; i < linksList.getLinks().size() ; i++)
		{
			restoreLinkAtLocation(i);
		}
	}

	/**
	 * Makes a particular link in the network available to be used again
	 * @param location the links index in the Vector of linkss
	 * @see Vector
	 */
	public void restoreLinkAtLocation(int location)
	{
		// Links that are already available are left alone.
		if ((location < linksList.getLinks().size()) && (!((Link)(linksList.getLinks().elementAt(location))).isAvailable()))
		{
			((Link)(linksList.getLinks().elementAt(location))).setAvailabilty(true);
		}
	}

	/**
	 * Makes a particular link in the network unavailable to be used
	 * @param location the links index in the Vector of links
	 * @see Vector
	 */
	public void disableLinkAtLocation(int location)
	{
		if (location < linksList.getLinks().size())
		{
			((Link)(linksList.getLinks().elementAt(location))).setAvailabilty(false);
		}
	}

	/**
	 * Sends a DistanceVector datastructure to the appropriate node in the network
	 * @param destinationNode the name of the node the vector is to be sent to
	 * @param vector the data being sent to the destinationNode
	 */
	public void sendNodeDistanceVector(String destinationNode, DistanceVector vector)
	{
		for (int i=0; i < listOfNodes.size(); i++)
		{
			// Every node whose name matches receives the vector, not just the first one.
			if (((Node)(listOfNodes.elementAt(i))).getNodeName().equals(destinationNode))
			{
				((Node)(listOfNodes.elementAt(i))).addToListOfReceivedDistanceVectors(vector);
			}
		}
	}

	/**
	 * Updates all the nodes in the network, flushing all the values that are
	 * greater than the maximum infinity value from their routing tables
	 */
	public void flushInfinityRoutes()
	{
		for (int i=0; i < listOfNodes.size(); i++)
		{
			((Node)(listOfNodes.elementAt(i))).flushRoutingTable(maximumNetworkInfinityValue);
		}
	}
}
