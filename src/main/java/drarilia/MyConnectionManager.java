/*
 * Serves as MyDataSource's connection manager when none is passed to it, allocating each
 * connection directly through the factory.
 */
package drarilia;

import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

public class MyConnectionManager  
    implements ConnectionManager, Serializable 
{
    public MyConnectionManager()
    {
	System.out.println("In MyConnectionManager"); 
    }    
    
    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cxRequestInfo) 
	throws ResourceException 
    {
	System.out.println("In MyConnectionManager.allocateConnection");
	// Each call builds a new managed connection and takes a handle from it; nothing is pooled or
	// reused, and the Subject is null.
	return mcf.createManagedConnection(null,cxRequestInfo).getConnection(null,cxRequestInfo);
    }
}
