package drarilia;

import java.util.Vector;

import javax.resource.spi.ManagedConnection;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * Implements the javax.sql listener interface, while add/removeConnectorListener take
 * javax.resource.spi listeners, the container's, to which sendEvent passes each event on. The
 * javax.sql methods only print a trace line.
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
	listeners=new Vector();
    }

    /**
     * Tells every registered listener of the event, by the listener method for its type. Callers
     * pass null as the handle when none applies.
     */
    public void sendEvent(int type, Exception ex, Object connectionHandle)
    {
	System.out.println("In MyConnectionEventListener.sendEvent"); 
	javax.resource.spi.ConnectionEvent ce=new javax.resource.spi.ConnectionEvent(mcon,type,ex);
	ce.setConnectionHandle(connectionHandle);
	// A copy, so that a listener may unregister while it is told.
	Vector copy=(Vector)listeners.clone();
	for(int i=0; i<copy.size(); i++)
	{
	    javax.resource.spi.ConnectionEventListener l=(javax.resource.spi.ConnectionEventListener)copy.elementAt(i);
	    switch(type)
	    {
	    case javax.resource.spi.ConnectionEvent.CONNECTION_CLOSED: l.connectionClosed(ce); break;
	    case javax.resource.spi.ConnectionEvent.CONNECTION_ERROR_OCCURRED: l.connectionErrorOccurred(ce); break;
	    case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_STARTED: l.localTransactionStarted(ce); break;
	    case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_COMMITTED: l.localTransactionCommitted(ce); break;
	    case javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK: l.localTransactionRolledback(ce); break;
	    }
	}
    }

    public void addConnectorListener(javax.resource.spi.ConnectionEventListener listener)
    {
	System.out.println("In MyConnectionEventListener.addConnectorListener");	    
	listeners.addElement(listener);
    }

    public void removeConnectorListener(javax.resource.spi.ConnectionEventListener listener)
    {
	System.out.println("In MyConnectionEventListener.removeConnectorListener");
	listeners.removeElement(listener);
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
