package drarilia;

/**
 * Handle given to callers; it keeps the managed connection that created it.
 */
public class MyConnection 
{
    private MyManagedConnection mc; 
	
    public MyConnection(MyManagedConnection mc)
    {
	    System.out.println("In MyConnection");
	    this.mc=mc;
    }
}
