/*
 * Represents one physical database connection for a single user and password, using the factory's
 * URL. getConnection hands out new handles built on this object and records them in a set;
 * listener registrations and events go through a MyConnectionEventListener. destroy marks the
 * connection destroyed, so the factory's matchManagedConnections skips it, then closes the
 * physical connection.
 */
package drarilia;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class MyManagedConnection
    implements ManagedConnection 
{
    /**
     * Holds the container's listeners and delivers each sendEvent to them.
     */
    private MyConnectionEventListener myListener;  
    private String user;  
    private String password;
    /**
     * The physical connection, opened by the first getMyConnection.
     */
    private Connection con;
    private ManagedConnectionFactory mcf; 
    private PrintWriter logWriter;
    /**
     * Set by destroy and read by the factory when matching; once true it is never reset.
     */
    private boolean destroyed=false;
    /**
     * Handles given out by getConnection and not yet removed.
     */
    private Set connectionSet;

    MyManagedConnection(ManagedConnectionFactory mcf, String user, String password) 
    { 
	System.out.println("In MyManagedConnection"); 
	this.mcf=mcf; 
	this.user=user;
	this.password=password;
	connectionSet=new HashSet();
	myListener=new MyConnectionEventListener(this);
    } 
    
    private void throwResourceException(SQLException ex) throws ResourceException 
    {
	// Never returns normally; the SQLException is linked so callers can reach its cause and state.
	ResourceException	 e=new ResourceException("SQLException: " + ex.getMessage()); 
	e.setLinkedException(ex);
	throw e;
    } 
 
    public Object getConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException 
    { 
	System.out.println("In MyManagedConnection.getConnection"); 
	MyConnection c=new MyConnection(this); 
        // The handle stays in connectionSet until its close calls removeMyConnection.
        addMyConnection(c);
	return c;
    } 
 
    public void destroy() throws ResourceException
    { 
	System.out.println("In MyManagedConnection.destroy"); 
	// Marked first, so even if close fails the connection is no longer matched for reuse.
	destroyed=true;
	try
	{
	    if(con!=null)
		con.close();
	}
	catch(SQLException ex)
	{
	    throwResourceException(ex);
	}
    }
    
    /**
     * Only traces; the handles in connectionSet and the physical connection stay as they are.
     */
    public void cleanup() 
    {
	System.out.println("In MyManagedConnection.cleanup"); 
    }

    public void associateConnection(java.lang.Object connection)
    {
	System.out.println("In MyManagedConnection.associateConnection");
    }

    public void addConnectionEventListener(ConnectionEventListener listener)
    {
	System.out.println("In MyManagedConnection.addConnectionEventListener");
	myListener.addConnectorListener(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
	System.out.println("In MyManagedConnection.removeConnectionEventListener");
	myListener.removeConnectorListener(listener);	
    }

    public XAResource getXAResource() throws ResourceException
    {
	System.out.println("In MyManagedConnection.getXAResource");  
	// No XA resource is offered; getLocalTransaction likewise returns null.
	return null;
    }

    public LocalTransaction getLocalTransaction()
    {
	System.out.println("In MyManagedConnection.getLocalTransaction"); 
	return null;
    }

    public ManagedConnectionMetaData getMetaData() throws ResourceException 
    { 
	System.out.println("In MyManagedConnection.getMetaData"); 
	// A new metadata object per call, reading the user from this connection.
	return new MyConnectionMetaData(this);
    }

    public void setLogWriter(PrintWriter out) throws ResourceException
    {
	System.out.println("In MyManagedConnection.setLogWriter");
	logWriter=out; 
    } 
    
    public PrintWriter getLogWriter() throws ResourceException
    {
	System.out.println("In MyManagedConnection.getLogWriter");  
	return logWriter;
    } 

    Connection getMyConnection() throws ResourceException  
    {
	System.out.println("In MyManagedConnection.getMyConnection"); 
	try
	{
	    // Opened once and then returned by later calls; the cast requires the factory to be a
	    // MyManagedConnectionFactory.
	    if(con==null)
		con=DriverManager.getConnection(((MyManagedConnectionFactory)mcf).getConnectionURL(),user,password);
	}
	catch(SQLException ex)
	{
	    throwResourceException(ex);
	}
	// Reached only on success, since throwResourceException always throws.
	return con;
    } 

    boolean isDestroyed() 
    { 
	System.out.println("In MyManagedConnection.isDestroyed"); 
	return destroyed;
    }

    String getUserName()
    { 
	System.out.println("In MyManagedConnection.getUserName"); 
	return user;
    }

    String getPassword()
    { 
	System.out.println("In MyManagedConnection.getPassword"); 
	return password;
    }

    void sendEvent(int type, Exception ex)
    {
	System.out.println("In MyManagedConnection.sendEvent,1"); 
	// No handle applies, so listeners get an event with a null connection handle.
	myListener.sendEvent(type,ex,null);
    } 

    void sendEvent(int type, Exception ex, Object connectionHandle) 
    {
	System.out.println("In MyManagedConnection.sendEvent,2 "); 
	myListener.sendEvent(type,ex,connectionHandle);
    } 

    /**
     * Package-private helpers: the first two keep connectionSet in step with handed-out handles,
     * the third lets matchManagedConnections compare factories.
     */
    void removeMyConnection(MyConnection c) { System.out.println("In MyManagedConnection.removeMyConnection");  connectionSet.remove(c);}
    void addMyConnection(MyConnection c) { System.out.println("In MyManagedConnection.addMyConnection"); connectionSet.add(c);}
    ManagedConnectionFactory getManagedConnectionFactory() {System.out.println("In MyManagedConnection.getManagedConnectionFactory");  return mcf;}
}
