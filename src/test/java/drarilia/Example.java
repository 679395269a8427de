/*
 * Opens one connection through the unmanaged DataSource and runs each non-blank input line as its
 * own statement until input ends. A statement with results prints each row as tab-separated
 * columns, and one without results prints its update count. Any SQLException prints its message
 * and exits with status 1.
 */
package drarilia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Does a container's part without a container: java drarilia.Example URL [USER PASSWORD], then one
 * SQL statement a line on standard input.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
	MyManagedConnectionFactory mcf = new MyManagedConnectionFactory();
	mcf.setConnectionURL(args[0]);
	DataSource ds = (DataSource) mcf.createConnectionFactory();
	try
	{
	    // The default login is used unless both user and password are given, so a lone user
	    // argument is ignored.
	    Connection c = args.length > 2 ? ds.getConnection(args[1], args[2]) : ds.getConnection();
	    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	    for (String line; (line = in.readLine()) != null; )
	    {
		if (line.trim().isEmpty())
		    continue;
		Statement s = c.createStatement();
		if (!s.execute(line))
		{
		    System.out.println(s.getUpdateCount());
		    continue;
		}
		ResultSet rs = s.getResultSet();
		int columns = rs.getMetaData().getColumnCount();
		while (rs.next())
		{
		    StringBuilder row = new StringBuilder();
		    for (int i = 1; i <= columns; i++)
			row.append(i > 1 ? "\t" : "").append(rs.getString(i));
		    System.out.println(row);
		}
	    }
	    c.close();
	}
	catch (SQLException ex)
	{
	    System.err.println(ex.getMessage());
	    System.exit(1);
	}
    }
}
