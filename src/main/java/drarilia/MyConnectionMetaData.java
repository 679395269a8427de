/*
 * Reports fixed product details and a limit of five connections for a managed connection, and
 * reads the user name from the MyManagedConnection it was built with.
 */
package drarilia;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

public class MyConnectionMetaData 
    implements ManagedConnectionMetaData
{
    private MyManagedConnection mc;

    public MyConnectionMetaData(MyManagedConnection mc)
    { 
	System.out.println("In MyConnectionMetaData.constructor");		
	this.mc=mc;
    }

    public String getEISProductName() throws ResourceException
    {
	System.out.println("In MyConnectionMetaData.getEISProductName");
	return "drariLia"; 
    }

    public String getEISProductVersion() throws ResourceException
    {
	System.out.println("In MyConnectionMetaData.getEISProductVersion");
	return "1.0"; 
    }

    public int getMaxConnections() throws ResourceException
    {
	System.out.println("In MyConnectionMetaData.getMaxConnections");	 	
        return  5;
    }

    public String getUserName() throws ResourceException
    {
	// The user the managed connection was created with, which is the factory's default "test" when
	// no credentials were given.
	return mc.getUserName();
    }
}
