/*
 * Checks the unmanaged path, where createConnectionFactory with no manager yields a DataSource,
 * each test against its own in-memory H2 database. It covers written rows read back, logins by a
 * given user, errors reaching the caller as SQLException, and destroy closing the physical
 * connection. ContainerTest also uses the two static helpers.
 */
package drarilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.junit.Test;

public class DataSourceTest
{
    static MyManagedConnectionFactory factory(String url)
    {
	MyManagedConnectionFactory mcf = new MyManagedConnectionFactory();
	mcf.setConnectionURL(url);
	return mcf;
    }

    /**
     * Fails the test if the query yields no row, and returns only the first column of the first
     * row, as text.
     */
    static String queryOne(Connection c, String sql) throws SQLException
    {
	ResultSet rs = c.createStatement().executeQuery(sql);
	assertTrue(rs.next());
	return rs.getString(1);
    }

    @Test
    public void rowsWrittenAreReadBackThroughGetConnection() throws Exception
    {
	DataSource ds = (DataSource) factory("jdbc:h2:mem:rows").createConnectionFactory();
	Connection c = ds.getConnection();
	c.createStatement().execute("CREATE TABLE T(N INT)");
	assertEquals(2, c.createStatement().executeUpdate("INSERT INTO T VALUES (3), (4)"));
	// The handle is closed before the read, so reading the sum of 3 and 4 as "7" shows the table
	// outlives the closed handle.
	c.close();
	assertEquals("7", queryOne(ds.getConnection(), "SELECT SUM(N) FROM T"));
    }

    @Test
    public void givenUserReachesTheDatabaseAndTheMetadata() throws Exception
    {
	MyManagedConnectionFactory mcf = factory("jdbc:h2:mem:users");
	DataSource ds = (DataSource) mcf.createConnectionFactory();
	ds.getConnection().createStatement().execute("CREATE USER ALICE PASSWORD 'pw'");
	assertEquals("ALICE", queryOne(ds.getConnection("ALICE", "pw"), "SELECT CURRENT_USER"));
	// Metadata from a managed connection opened with request info reports the same user as the SQL
	// session does.
	assertEquals("ALICE", mcf.createManagedConnection(null, new MyConnectionRequestInfo("ALICE", "pw")).getMetaData().getUserName());
    }

    @Test
    public void wrongPasswordAndBadUrlReachTheCallerAsSQLException() throws Exception
    {
	DataSource ds = (DataSource) factory("jdbc:h2:mem:errors").createConnectionFactory();
	// A default login succeeds first, so the later failure is caused by the password alone.
	ds.getConnection().close();
	try
	{
	    ds.getConnection("test", "wrong");
	    fail();
	}
	catch (SQLException ex)
	{
	    assertTrue(ex.getMessage(), ex.getMessage().contains("Wrong user name or password"));
	}
	// A URL that no driver accepts must also reach the caller as SQLException.
	try
	{
	    ((DataSource) factory("jdbc:none:x").createConnectionFactory()).getConnection();
	    fail();
	}
	catch (SQLException ex)
	{
	    assertTrue(ex.getMessage(), ex.getMessage().contains("No suitable driver"));
	}
    }

    @Test
    public void destroyClosesThePhysicalConnection() throws Exception
    {
	MyManagedConnection mc = (MyManagedConnection) factory("jdbc:h2:mem:destroy").createManagedConnection(null, null);
	// The physical connection is fetched before destroy so that its state can be checked
	// afterward.
	Connection physical = mc.getMyConnection();
	mc.destroy();
	assertTrue(physical.isClosed());
    }
}
