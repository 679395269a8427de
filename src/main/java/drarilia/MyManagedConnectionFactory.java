package drarilia;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Creates MyDataSource factories and managed connections.
 */
public class MyManagedConnectionFactory 
    implements ManagedConnectionFactory, Serializable
{
    private PrintWriter logWriter;
    /**
     * JDBC URL of the database, the ConnectionURL config property of ra.xml.
     */
    private String connectionURL;

    public MyManagedConnectionFactory() {
	System.out.println("In MyManagedConnectionFactory.constructor"); 
    }

    public Object createConnectionFactory(ConnectionManager cxManager) throws ResourceException
    {
	System.out.println("In MyManagedConnectionFactory.createConnectionFactory,1"); 
	// The given manager is used for all connections from this data source.
	return new MyDataSource(this, cxManager);
    }

    public Object createConnectionFactory() throws ResourceException
    { 
	System.out.println("In MyManagedConnectionFactory.createManagedFactory,2"); 
	// Non-managed case: MyDataSource then creates its own MyConnectionManager.
	return new MyDataSource(this,null);
    }

    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cxRequestInfo)
    {  
	System.out.println("In MyManagedConnectionFactory.createManagedConnection"); 
	// Always a new connection, for the user and password asked for. The Subject is not used.
	MyConnectionRequestInfo info=requestInfo(cxRequestInfo);
	return new MyManagedConnection(this,info.getUser(),info.getPassword());
    }

    public ManagedConnection matchManagedConnections(Set connectionSet, Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException 
    {
	System.out.println("In MyManagedConnectionFactory.matchManagedConnections");
	// A connection matches when made by an equal factory, not destroyed, and for the user and
	// password asked for.
	MyConnectionRequestInfo info=requestInfo(cxRequestInfo);
	Iterator it=connectionSet.iterator();
	while(it.hasNext())
	{
	    Object o=it.next();
	    if(!(o instanceof MyManagedConnection))
		continue;
	    MyManagedConnection mc=(MyManagedConnection)o;
	    if(equals(mc.getManagedConnectionFactory()) && !mc.isDestroyed()
	       && info.equals(new MyConnectionRequestInfo(mc.getUserName(),mc.getPassword())))
		return mc;
	}
    	// Null tells the caller that no connection in the set matches.
    	return null;
    }

    /**
     * The user and password of getConnection(user, password); without them, user "test" and no
     * password.
     */
    private MyConnectionRequestInfo requestInfo(ConnectionRequestInfo cxRequestInfo)
    {
	System.out.println("In MyManagedConnectionFactory.requestInfo");
	if(cxRequestInfo instanceof MyConnectionRequestInfo)
	    return (MyConnectionRequestInfo )cxRequestInfo;
	return new MyConnectionRequestInfo("test",null);
    }

    public void setLogWriter(PrintWriter out) throws ResourceException
    {
	System.out.println("In MyManagedConnectionFactory.setLogWriter"); 
	logWriter=out;
    }

    public PrintWriter getLogWriter() throws ResourceException 
    {
	System.out.println("In MyManagedConnectionFactory.getLogWriter");  
	// Returns the writer that setLogWriter kept.
	return logWriter;
    }


    public boolean equals(Object other) 
    {
	if(other==null) 
	    return false;   
	if(!(other instanceof MyManagedConnectionFactory ))   
	    return false;   
	// Factories for the same database are equal; hashCode is always 1, which agrees with that.
	String url=((MyManagedConnectionFactory )other).connectionURL;
	return connectionURL==null ? url==null : connectionURL.equals(url);
    }

    public int hashCode() 
    {
	return 1; 
    }

    public void setConnectionURL(String connectionURL)
    {
	System.out.println("In MyManagedConnectionFactory.setConnectionURL");
	this.connectionURL=connectionURL;
    }

    public String getConnectionURL()
    {
	System.out.println("In MyManagedConnectionFactory.getConnectionURL");
	return connectionURL;
    }
}
