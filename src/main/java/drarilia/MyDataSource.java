/*
 * Gives JDBC clients a DataSource whose getConnection calls pass through a connection manager to
 * the managed connection factory, turning its ResourceException into SQLException. The factory
 * creates it with the container's manager or, when that is null, a MyConnectionManager. Timeout
 * and log writer settings are the DriverManager's global ones.
 */
package drarilia;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;
import javax.sql.DataSource;

public class MyDataSource 
    implements DataSource, Serializable, Referenceable
{
    private String desc; 
    private ManagedConnectionFactory mcf;
    private ConnectionManager cm; 
    private Reference reference;

    public MyDataSource(ManagedConnectionFactory mcf, ConnectionManager cm)  
    {  
	System.out.println("In MyDataSource");		
	this.mcf=mcf; 
	// createConnectionFactory() passes null here, so use outside a container still has a manager
	// to allocate through.
	if(cm==null) 
	{
	    this.cm=new MyConnectionManager();
	} 
	else 
	{ 
	    this.cm=cm;
	} 
    } 

    public Connection getConnection() throws SQLException 
    {  
	System.out.println("In MyDataSource.getConnection,1");  
	try 
	{ 
	    // No request info, so the factory falls back to user "test" with no password.
	    return (Connection)cm.allocateConnection(mcf,null);
	} 
	catch(ResourceException ex) 
	{ 
	    // Only the message is carried into the SQLException.
	    throw new SQLException(ex.getMessage());
	} 
    } 
 
    public Connection getConnection(String userName, String password) throws SQLException
    {  
	System.out.println("In MyDataSource.getConnection,2");  
	try 
	{ 
	    MyConnectionRequestInfo cxRequestInfo = new MyConnectionRequestInfo(userName, password); 
	    // The user and password travel inside the request info, which the factory reads.
	    return (Connection)cm.allocateConnection(mcf,cxRequestInfo);
	} 
	catch(ResourceException ex) 
	{ 
	    throw new SQLException(ex.getMessage());
	} 
    } 

    public int getLoginTimeout() throws SQLException 
    {  
	// The DriverManager value is JVM-wide, so setting it here affects every DriverManager
	// connection, not just this data source.
	return DriverManager.getLoginTimeout();
    }

    
    public void setLoginTimeout(int seconds) throws SQLException
    {
	DriverManager.setLoginTimeout(seconds);
    }
    
    public PrintWriter getLogWriter() throws SQLException         
    {  
	return DriverManager.getLogWriter();
    } 

    public void setLogWriter(PrintWriter out) throws SQLException
    {  
	DriverManager.setLogWriter(out);
    } 

    public String getDescription() 
    {
	return desc;
    }

    public void setDescription(String description) 
    {
	desc=description;
    }

    public void setReference(Reference reference)  
    {
	// Kept for JNDI binding through the Referenceable interface; getReference returns it
	// unchanged, null until set.
	this.reference=reference;
    } 
    
    public Reference getReference() 
    {
	return reference;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
	System.out.println("In MyDataSource.getParentLogger");
	// The adapter logs through its log writers, not java.util.logging.
	throw new SQLFeatureNotSupportedException();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
	System.out.println("In MyDataSource.isWrapperFor");
	// Only this object is offered: isWrapperFor(DataSource.class) is true,
	// isWrapperFor(String.class) is false, and unwrap throws SQLException for the same cases.
	return iface.isInstance(this);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
	System.out.println("In MyDataSource.unwrap");
	if(!iface.isInstance(this))
	    throw new SQLException("Not a wrapper for " + iface.getName());
	return iface.cast(this);
    }
}
