package drarilia;

import java.util.Vector;

import javax.resource.spi.ManagedConnection;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * Implements the javax.sql listener interface, while add/removeConnectorListener take
 * javax.resource.spi listeners. Each method here only prints a trace line.
 */
public class MyConnectionEventListener 
    implements ConnectionEventListener
{
    private Vector listeners; 
    private ManagedConnection mcon;

    public MyConnectionEventListener(ManagedConnection mcon)
    {
	System.out.println("In MyConnectionEventListener");
	this.mcon=mcon;
    }

    /**
     * Type, exception and handle are accepted but not passed on. Callers pass null as the handle
     * when none applies.
     */
    public void sendEvent(int type, Exception ex, Object connectionHandle)
    {
	System.out.println("In MyConnectionEventListener.sendEvent"); 
    }

    public void addConnectorListener(javax.resource.spi.ConnectionEventListener listener)
    {
	System.out.println("In MyConnectionEventListener.addConnectorListener");	    
    }

    public void removeConnectorListener(javax.resource.spi.ConnectionEventListener listener)
    {
	System.out.println("In MyConnectionEventListener.removeConnectorListener");
    }

    public void connectionClosed(ConnectionEvent ce)
    {
	System.out.println("In MyConnectionEventListener.connectorClosed");
    }

    public void connectionErrorOccurred(ConnectionEvent event)
    {
	System.out.println("In MyConnectionEventListener.connectorErrorOccurred"); 
    }
}
