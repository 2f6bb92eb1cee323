package webservices;

import java.util.Iterator;

import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * A server that receives and processes orders.
 */
public class JAXMOrderServer extends JAXMServlet
    implements ReqRespListener
{
    /**
     * This is the JAXM callback method that is triggered when a
     * message is received by this server.
     */
    public SOAPMessage onMessage(SOAPMessage message) {
        // Any failure below, including the SOAPExceptions thrown here and NumberFormatException
        // from unmarshalling, is caught, logged and turned into a null reply.
        try {
            // print the SOAP message received
            System.out.println("onMessage() called in JAXMOrderServer, message:\n");
            // The whole request is echoed to stdout before any parsing, so malformed orders are
            // printed too.
            message.writeTo(System.out);
            System.out.println("");
            
            // get the document that contains the message
            SOAPPart part = message.getSOAPPart();
            SOAPEnvelope envelope = part.getEnvelope();
            SOAPBody body = envelope.getBody();
            
            // get the order child SOAPElement from the SOAP body
            Name orderName = envelope.
                createName("order",  "acme", "http://acme.com/commerce");
            // Only children with local name "order" in this namespace match; other body children
            // are ignored.
            Iterator i = body.getChildElements(orderName);
            
            // The order starts empty and is filled by unmarshal. Only the first matching order
            // element is read; any further ones are ignored.
            Order order = new Order();
            
            // if there are any child elements (there should be)...
            if (i.hasNext()) {
                // get the order (there should be only one)
                SOAPBodyElement orderBodyElem = (SOAPBodyElement) i.next();
                
                // unmarshal the order object from the SOAPElement
                order.unmarshal(orderBodyElem, envelope);
            }
            else {
                throw new SOAPException(
                    "order SOAPElement is missing from SOAP body");
            }
            
            // The cost is total quantity times 49.99. For example, quantities 2 and 1 give 3 items
            // and about 149.97, as a double with possible rounding error.
            System.out.println("Got order from " + order.getName());
            
            // calculate the order cost
            Receipt receipt = new Receipt(
                order.getName(),
                order.getAddress(),
                order.getNumItems(),
                calculateCost(order));
            
            // The reply is a new message; the request is not modified.
            SOAPMessage replyMessage =
                MessageFactory.newInstance().createMessage();
            
            // initialize the message to be sent in response
            SOAPPart replyPart = replyMessage.getSOAPPart();
            SOAPEnvelope replyEnvelope = replyPart.getEnvelope();
            SOAPBody replyBody = replyEnvelope.getBody();
            // Same name and namespace style as the order element, with local name "receipt".
            Name replyName = envelope.
                createName("receipt", "acme", "http://acme.com/commerce");
            SOAPBodyElement receiptBodyElem = replyBody.addBodyElement(replyName);
            
            // marshal the receipt into the reply message body
            receipt.marshal(receiptBodyElem, replyEnvelope);
            
            // return the reply
            return replyMessage;
        }
        catch (Exception ex) {
            System.err.println("Error in processing or replying to a " +
                "message: " + ex);
        }
        // Reached only after an exception, so the caller gets no reply message.
        return null;
    }
    
    // calculate cost of order
    private double calculateCost(Order order) {
        // for simplicity, assume all items are $49.99
        return order.getNumItems() * 49.99;
    }
}
