/*
 * Runs the adapter's classes the way an application server would. One test puts a Geronimo
 * connection manager with a single pool in front of the factory, and shows that a closed handle's
 * physical connection goes back only to the same user. The other tests call the managed connection
 * and the factory directly to check close notification and matching. All tests share one factory
 * pointed at an in-memory H2 database.
 */
package drarilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;
import javax.sql.DataSource;

import org.apache.geronimo.connector.outbound.GenericConnectionManager;
import org.apache.geronimo.connector.outbound.connectionmanagerconfig.NoTransactions;
import org.apache.geronimo.connector.outbound.connectionmanagerconfig.SinglePool;
import org.apache.geronimo.connector.outbound.connectiontracking.ConnectionTrackingCoordinator;
import org.apache.geronimo.transaction.manager.GeronimoTransactionManager;
import org.junit.Test;

public class ContainerTest
{
    private final MyManagedConnectionFactory mcf = DataSourceTest.factory("jdbc:h2:mem:pool");

    /**
     * Reads the H2 session id, which tells the physical connections apart, and then closes the
     * handle so a pool can take that connection back before the next request.
     */
    private String session(Connection c) throws Exception
    {
	String id = DataSourceTest.queryOne(c, "SELECT SESSION_ID()");
	c.close();
	return id;
    }

    @Test
    public void closedConnectionIsReusedForTheSameUserOnly() throws Exception
    {
	// The pool arguments are passed by position to Geronimo's SinglePool, and the test needs the
	// pool only to hold two connections at once, one per user.
	GenericConnectionManager cm = new GenericConnectionManager(NoTransactions.INSTANCE, new SinglePool(5, 0, 1000, 1, false, true, false),
	    null, new ConnectionTrackingCoordinator(), new GeronimoTransactionManager(), mcf, "drarilia", getClass().getClassLoader());
	DataSource ds = (DataSource) mcf.createConnectionFactory(cm);
	Connection c = ds.getConnection();
	c.createStatement().execute("CREATE USER BOB PASSWORD 'pw'");
	// Closing the handle inside session leaves its physical connection pooled, so the next default
	// request returns the same session id.
	String first = session(c);
	assertEquals(first, session(ds.getConnection()));
	// BOB cannot take the default user's pooled connection, so a second physical connection is
	// opened; a count of 2 shows that the repeated default request opened none.
	assertNotEquals(first, session(ds.getConnection("BOB", "pw")));
	assertEquals(2, cm.getConnectionCount());
    }

    @Test
    public void closingAHandleTellsEveryListenerAndKeepsThePhysicalConnection() throws Exception
    {
	// Built straight from the factory with no subject or request info, so no pool or manager
	// listens to it.
	final MyManagedConnection mc = (MyManagedConnection) mcf.createManagedConnection(null, null);
	final List heard = new ArrayList();
	class Listener implements ConnectionEventListener
	{
	    public void connectionClosed(ConnectionEvent event)
	    {
		// Unregistering while told must not keep the next listener from hearing.
		mc.removeConnectionEventListener(this);
		heard.add(event);
	    }
	    public void connectionErrorOccurred(ConnectionEvent event) { heard.add("error"); }
	    public void localTransactionStarted(ConnectionEvent event) { heard.add("started"); }
	    public void localTransactionCommitted(ConnectionEvent event) { heard.add("committed"); }
	    public void localTransactionRolledback(ConnectionEvent event) { heard.add("rolled back"); }
	}
	mc.addConnectionEventListener(new Listener());
	mc.addConnectionEventListener(new Listener());
	Connection handle = (Connection) mc.getConnection(null, null);
	handle.close();
	// Two entries show the second listener was still told after the first removed itself during
	// the same notification.
	assertEquals(2, heard.size());
	ConnectionEvent event = (ConnectionEvent) heard.get(1);
	assertEquals(ConnectionEvent.CONNECTION_CLOSED, event.getId());
	assertSame(handle, event.getConnectionHandle());
	assertSame(mc, event.getSource());
	// Closing a handle only reports the close, and the physical connection stays open until
	// destroy.
	assertFalse(mc.getMyConnection().isClosed());
    }

    @Test
    public void matchTakesOnlyALiveConnectionOfAnEqualFactoryForTheSameUser() throws Exception
    {
	// The first three set members each fail matching for a different reason: one is destroyed, one
	// comes from a factory with another URL, and one was opened with explicit credentials.
	ManagedConnection destroyed = mcf.createManagedConnection(null, null);
	destroyed.destroy();
	Set set = new HashSet(Arrays.asList(destroyed, DataSourceTest.factory("jdbc:h2:mem:other").createManagedConnection(null, null),
	    mcf.createManagedConnection(null, new MyConnectionRequestInfo("test", "pw"))));
	// With null request info none of them qualifies, so match returns null rather than a fallback.
	assertNull(mcf.matchManagedConnections(set, null, null));
	ManagedConnection plain = mcf.createManagedConnection(null, null);
	set.add(plain);
	assertSame(plain, mcf.matchManagedConnections(set, null, null));
	// A request naming user test with a null password is served by the plain connection, while the
	// one opened with password pw is still passed over; because HashSet order is unspecified,
	// these asserts hold only if plain is the sole candidate.
	assertSame(plain, mcf.matchManagedConnections(set, null, new MyConnectionRequestInfo("test", null)));
    }
}
