/**
 * Signals a network file that could not be read; toString returns a fixed prefix, followed by the
 * given reason when one is supplied.
 */
public class InvalidNetworkFile extends Exception
{
    private String errMsg = "";

    public InvalidNetworkFile()
    {
        super();
        errMsg = "Couldn't read network file";
    }

    public InvalidNetworkFile(String reason)
    {
        super();
        errMsg = "Couldn't read network file: "+reason;
    }

    public String toString()
    {
        return errMsg;
    }
}
