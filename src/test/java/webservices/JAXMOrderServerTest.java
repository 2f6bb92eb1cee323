/*
 * Checks the order service end to end: the web application in src/main/webapp runs in Jetty, and
 * each test posts a SOAP order to /order and reads the acme:receipt in the reply. A complete order
 * must get a receipt with its name, address, item count and cost. An order lacking any one
 * required element must get no receipt. All tests share the static server and URL, which are set
 * up once before them and stopped after them.
 */
package webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;

// orders sent to JAXMOrderServer as web.xml deploys it in Jetty
public class JAXMOrderServerTest {
    private static final String NS = "http://acme.com/commerce";
    private static Server _server;
    private static String _url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so the real port must be read back from the
        // connector after start.
        _server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Loads classes from the test class path before the web application's own.
        webapp.setParentLoaderPriority(true);
        _server.setHandler(webapp);
        _server.start();
        _url = "http://localhost:" +
            ((ServerConnector) _server.getConnectors()[0]).getLocalPort() + "/order";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        _server.stop();
    }

    // an order of two line items, less the first element of each named kind
    private static SOAPMessage orderMessage(String... leftOut) throws Exception {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        Order order = new Order("Ann Smith", "1 Main St");
        order.addLineItem(new LineItem("P-1", 2));
        order.addLineItem(new LineItem("P-2", 3));
        order.marshal(message.getSOAPPart().getEnvelope());
        // Elements are removed after marshalling, so each name takes one element from a complete
        // order; removing "order" takes the whole order with all its children.
        for (String name : leftOut) {
            Node node = message.getSOAPPart().getElementsByTagNameNS(NS, name).item(0);
            node.getParentNode().removeChild(node);
        }
        return message;
    }

    // the acme:receipt of the reply, or null when there is none
    private static SOAPElement receiptFor(SOAPMessage request) throws Exception {
        SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
        SOAPMessage reply = connection.call(request, _url);
        connection.close();
        if (reply == null) {
            return null;
        }
        Iterator i = reply.getSOAPBody().getChildElements(new QName(NS, "receipt"));
        return i.hasNext() ? (SOAPElement) i.next() : null;
    }

    @Test
    public void orderGetsReceipt() throws Exception {
        SOAPMessage request = orderMessage();
        Receipt receipt = new Receipt();
        receipt.unmarshal(receiptFor(request), request.getSOAPPart().getEnvelope());
        assertEquals("Ann Smith", receipt.getName());
        assertEquals("1 Main St", receipt.getAddress());
        // Quantities 2 and 3 give 5 items, and the expected cost of 5 × 49.99 is compared within
        // 1e-9 to allow for floating-point error.
        assertEquals(5, receipt.getNumItems());
        assertEquals(5 * 49.99, receipt.getCost(), 1e-9);
    }

    @Test
    public void brokenOrdersGetNoReceipt() throws Exception {
        for (String missing : new String[] {
                "order", "name", "address", "items", "productCode", "quantity" }) {
            // The missing name is the assertion message, so a failure shows which element the
            // server did without.
            assertNull(missing, receiptFor(orderMessage(missing)));
        }
    }
}
