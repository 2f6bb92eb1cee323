package webservices;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

/**
 * A class that represents an order.  An order
 * has a customer name, address, and a collection of
 * LineItem objects.
 */
public class Order {
    /**
     * Holds LineItem objects only; getNumItems and marshal cast every element to LineItem.
     */
    private Collection _lineItems;
    /**
     * Stay "" only for the no-arg constructor. The two-arg constructor stores whatever it is
     * given, null included.
     */
    private String _name = "";
    private String _address = "";
    
    public Order (String name, String address) {
        _lineItems = new Vector();
        _name = name;
        _address = address;
    }
    
    // empty order, filled in by unmarshal
    public Order() {
        _lineItems = new Vector();
    }
    
    // add the specified line item to this Order
    public void addLineItem(LineItem item) {
        // Null items are silently dropped, so the collection never holds null.
        if (item != null) {
            _lineItems.add(item);
        }
    }
    
    public String getName() {
        return _name;
    }
    
    public String getAddress() {
        return _address;
    }
    
    // get the number of items in this order
    public int getNumItems() {
        // Sums quantities rather than counting line items. For example, items with quantities 2
        // and 5 give 7. Negative quantities lower the total, and a sum past Integer.MAX_VALUE
        // wraps around.
        int numItems = 0;
        if (_lineItems != null) {
            for (Iterator i = _lineItems.iterator(); i.hasNext(); ) {
                LineItem item = (LineItem) i.next();
                numItems+=item.getQuantity();
            }
        }
        return numItems;
    }
    
    // marshal this Order object into the body of the specified SOAPEnvelope
    public void marshal(SOAPEnvelope envelope) throws SOAPException {
        // get the SOAP Body from the SOAPEnvelope
        SOAPBody body = envelope.getBody();
        
        // add an order child element to the body
        SOAPBodyElement order = body.addBodyElement(envelope.
            createName("order", "acme", "http://acme.com/commerce"));
        
        // add a name SOAPElement to the order
        order.addChildElement(envelope.
            createName("name", "acme", "http://acme.com/commerce")).
            addTextNode(_name);
        
        // add an address SOAPElement to the order
        order.addChildElement(envelope.
            createName("address", "acme", "http://acme.com/commerce")).
            addTextNode(_address);
        
        // add an items child SOAPElement to the order
        SOAPElement items = order.addChildElement(envelope.
            createName("items", "acme", "http://acme.com/commerce"));
        
        // for each line item, marshal the line item and add it to the
        // items SOAPElement
        for (Iterator i = _lineItems.iterator(); i.hasNext(); ) {
            // Line items are written in collection order, which is insertion order.
            LineItem lineItem = (LineItem) i.next();
            lineItem.marshal(items, envelope);
        }
    }
    
    /*
     * Unmarshal this Order object from the specified order SOAPBodyElement,
     * which must contain name, address and items child elements.
     */
    public void unmarshal(SOAPBodyElement order,
        SOAPEnvelope envelope)
        throws SOAPException {
        Name nameName = envelope.
            createName("name", "acme", "http://acme.com/commerce");
        Name addressName = envelope.
            createName("address", "acme", "http://acme.com/commerce");
        Name itemsName = envelope.
            createName("items", "acme", "http://acme.com/commerce");
        
        // get the name
        Iterator i = order.getChildElements(nameName);
        // Only the first name element is used.
        if (i.hasNext()) {
            // get the order name from the SOAPElement
            SOAPElement name = (SOAPElement) i.next();
            _name = name.getValue();
        }
        else {
            throw new SOAPException(
                "order SOAPElement is missing name");
        }
        
        // get the address
        i = order.getChildElements(addressName);
        if (i.hasNext()) {
            // get the order address from the SOAPElement
            SOAPElement address = (SOAPElement) i.next();
            _address = address.getValue();
        }
        else {
            // _name has already been replaced when this is thrown, so a failed unmarshal can leave
            // the order partly filled.
            throw new SOAPException(
                "order SOAPElement is missing address");
        }
        
        // get the line items
        i = order.getChildElements(itemsName);
        // The items element must exist but may be empty, which gives an order with zero items.
        // Every child of it is unmarshalled as a line item, whatever its name.
        if (i.hasNext()) {
            // get the items element
            SOAPElement items = (SOAPElement) i.next();
            
            // extract all the line items
            Iterator lineItems = items.getChildElements();
            
            // for each line item...
            while(lineItems.hasNext()) {
                // get the SOAPElement with the individual line item info
                SOAPElement lineItemSE = (SOAPElement) lineItems.next();
                
                // unmarshal it
                LineItem lineItem = new LineItem();
                // A failing line item aborts the loop; items before it stay added.
                lineItem.unmarshal(lineItemSE, envelope);
                
                // and add it to the Order
                addLineItem(lineItem);
            }
        }
        else {
            // Name and address are already set when this is thrown.
            throw new SOAPException(
                "order SOAPElement is missing items");
        }
    }
}
