/*
 * Checks that Receipt.unmarshal refuses a receipt element missing any one of its four fields, and
 * that the SOAPException it throws names that field.
 */
package webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.junit.Test;
import org.w3c.dom.Node;

public class ReceiptTest {
    private static final String NS = "http://acme.com/commerce";

    @Test
    public void receiptMissingAFieldIsRefused() throws Exception {
        for (String missing : new String[] { "name", "address", "numItems", "cost" }) {
            // Each field gets a fresh message, so each receipt is complete except for the one
            // child removed below.
            SOAPEnvelope envelope =
                MessageFactory.newInstance().createMessage().getSOAPPart().getEnvelope();
            SOAPElement element = envelope.getBody().
                addBodyElement(envelope.createName("receipt", "acme", NS));
            new Receipt("Ann Smith", "1 Main St", 5, 249.95).marshal(element, envelope);
            // The field is removed after a full marshal, so only that one child is absent.
            Node node = element.getElementsByTagNameNS(NS, missing).item(0);
            element.removeChild(node);
            try {
                new Receipt().unmarshal(element, envelope);
                // Reaching this line means unmarshal accepted the incomplete receipt.
                fail("no exception without " + missing);
            }
            catch (SOAPException expected) {
                assertEquals("receipt SOAPElement is missing " + missing,
                    expected.getMessage());
            }
        }
    }
}
