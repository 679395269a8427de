/*
 * Parses the adapter's ra.xml, found relative to the working directory. For every
 * connection-definition it loads each named class and checks that the class implements its
 * declared interface. It also checks that the factory has a String setter for every config
 * property. At least one definition must exist, so an empty descriptor fails.
 */
package drarilia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.resource.spi.ManagedConnectionFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RaXmlTest
{
    /**
     * Returns the trimmed text of the first descendant with that tag; if the tag is missing,
     * item(0) is null and the test errors.
     */
    private static String text(Element e, String tag)
    {
	return e.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static void assertImplements(String className, String interfaceName) throws Exception
    {
	// isAssignableFrom also passes when both names denote the same class.
	assertTrue(className + " implements " + interfaceName, Class.forName(interfaceName).isAssignableFrom(Class.forName(className)));
    }

    @Test
    public void eachNamedClassLoadsAndImplementsItsInterface() throws Exception
    {
	NodeList definitions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
	    .parse(new File("src/main/rar/META-INF/ra.xml")).getElementsByTagName("connection-definition");
	assertTrue(definitions.getLength() > 0);
	for (int i = 0; i < definitions.getLength(); i++)
	{
	    Element d = (Element) definitions.item(i);
	    String factory = text(d, "managedconnectionfactory-class");
	    assertImplements(factory, ManagedConnectionFactory.class.getName());
	    assertImplements(text(d, "connectionfactory-impl-class"), text(d, "connectionfactory-interface"));
	    assertImplements(text(d, "connection-impl-class"), text(d, "connection-interface"));
	    NodeList properties = d.getElementsByTagName("config-property-name");
	    for (int p = 0; p < properties.getLength(); p++)
		Class.forName(factory).getMethod("set" + properties.item(p).getTextContent().trim(), String.class);
	}
    }
}
