/**
 * Runs construct() on a background thread so the window stays responsive, and keeps the value it
 * returns. Subclasses that loop check the loop flag, which setLooping clears to stop them.
 */
public abstract class SwingWorker {
    /**
     * True while the worker may go on looping; set from the event thread, read by the worker.
     */
    volatile boolean loop = true;
    /**
     * What construct() returned; null until it has returned.
     */
    private volatile Object value;
    
    /**
     * The work to do on the background thread.
     */
    public abstract Object construct();
    
    /**
     * Starts construct() on a new thread.
     */
    public void start(){
        new Thread(new Runnable(){
            public void run(){
                // Written only when construct() returns, and volatile so a polling thread sees it;
                // a construct() returning null looks to getValue() callers as still running.
                value = construct();
            }
        }).start();
    }
    
    public Object getValue(){
        return value;
    }
    
    public void setLooping(boolean loop){
        // Only clears the flag; a looping worker stops when it next reads it, not at once.
        this.loop = loop;
    }
}
