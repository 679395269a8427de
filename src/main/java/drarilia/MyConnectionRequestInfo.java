/*
 * Carries the user and password of a getConnection(user, password) call from MyDataSource to the
 * factory, which compares them by value to find a reusable managed connection.
 */
package drarilia;

import javax.resource.spi.ConnectionRequestInfo;

public class MyConnectionRequestInfo 
    implements ConnectionRequestInfo 
{
    private String user;
    private String password;

    public MyConnectionRequestInfo(String user,String password) 
    {
	System.out.println("In MyConnectionRequestInfo"); 
	this.user=user;
	this.password=password;
    }

    public String getUser()
    {
	System.out.println("In MyConnectionRequestInfo.getUser"); 	
	return user;
    }

    public String getPassword()
    {
	System.out.println("In MyConnectionRequestInfo.getPassword");  	
	return password;
    }

    public boolean equals(Object other)
    {
	System.out.println("In MyConnectionRequestInfo.equals");  	
	if(other==null)
	    return false;
	if(!(other instanceof MyConnectionRequestInfo ))
	    return false;
	MyConnectionRequestInfo info=(MyConnectionRequestInfo )other;	
	return isEqual(user,info.user)&&isEqual(password,info.password);
    }

    public int hashCode()
    {
	System.out.println("In MyConnectionRequestInfo.hashCode");  	
	// Equal infos build the same string, so their hashes agree; null parts append as "null", and
	// ("a","bc") and ("ab","c") both hash "abc", a collision that equals then separates.
	return (new StringBuffer("")).append(user).append(password).toString().hashCode();
    }

    private boolean isEqual(Object o1,Object o2)
    {
	System.out.println("In MyConnectionRequestInfo.isEqual");  
        // Two nulls count as equal; a null never equals a set value.
        if(o1==null)
	    return o2==null;
        else
	    return o1.equals(o2); 
    }
}
