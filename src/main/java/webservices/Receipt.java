package webservices;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

// a receipt for an order
public class Receipt {
    private String _name;
    private String _address;
    private int _numItems;
    /**
     * Written with "" + _cost, which is Double.toString. Large values come out in exponent form,
     * for example 1.0E7, and parseDouble in unmarshal reads that form back.
     */
    private double _cost;
    
    /**
     * No checks: the name or address may be null and the counts negative.
     */
    public Receipt(String name,
        String address,
        int numItems,
        double cost) {
        _name = name;
        _address = address;
        _numItems = numItems;
        _cost = cost;
    }
    
    // empty receipt, filled in by unmarshal
    public Receipt() {
    }
    
    public String getName() {
        return _name;
    }
    
    public String getAddress() {
        return _address;
    }
    
    public int getNumItems() {
        return _numItems;
    }
    
    public double getCost() {
        return _cost;
    }
    
    // marshal this Receipt object into the specified SOAPElement
    public void marshal(SOAPElement receipt, SOAPEnvelope envelope)
        throws SOAPException {
        // add a name SOAPElement to the receipt
        receipt.addChildElement(envelope.
            createName("name", "acme", "http://acme.com/commerce")).
            addTextNode(_name);
        
        // add an address SOAPElement to the receipt
        receipt.addChildElement(envelope.
            createName("address", "acme", "http://acme.com/commerce")).
            addTextNode(_address);
        
        // add a numItems SOAPElement to the receipt
        receipt.addChildElement(envelope.
            createName("numItems", "acme", "http://acme.com/commerce")).
            addTextNode("" + _numItems);
        
        // add a cost SOAPElement to the receipt
        receipt.addChildElement(envelope.
            createName("cost", "acme", "http://acme.com/commerce")).
            addTextNode("" + _cost);
    }
    
    /*
     * Unmarshal this Receipt object from the specified SOAPElement,
     * which must contain name, address, numItems and cost child elements.
     */
    public void unmarshal(SOAPElement receipt,
        SOAPEnvelope envelope)
        throws SOAPException {
        
        // All four names are built before any child is read, so a missing element is reported only
        // after the earlier fields were set.
        Name nameName = envelope.
            createName("name", "acme", "http://acme.com/commerce");
        Name addressName = envelope.
            createName("address", "acme", "http://acme.com/commerce");
        Name numItemsName = envelope.
            createName("numItems", "acme", "http://acme.com/commerce");
        Name costName = envelope.
            createName("cost", "acme", "http://acme.com/commerce");
        
        // get the name
        Iterator i = receipt.getChildElements(nameName);
        // Only the first name child is used; duplicates are ignored.
        if (i.hasNext()) {
            // get the name from the SOAPElement
            SOAPElement name = (SOAPElement) i.next();
            _name = name.getValue();
        }
        else {
            throw new SOAPException(
                "receipt SOAPElement is missing name");
        }
        
        // and the address
        i = receipt.getChildElements(addressName);
        if (i.hasNext()) {
            // get the address from the SOAPElement
            SOAPElement address = (SOAPElement) i.next();
            _address = address.getValue();
        }
        else {
            // Name is already overwritten here, so a failed unmarshal leaves the receipt partly
            // filled.
            throw new SOAPException(
                "receipt SOAPElement is missing address");
        }
        
        // and the number of items
        i = receipt.getChildElements(numItemsName);
        if (i.hasNext()) {
            SOAPElement numItems = (SOAPElement) i.next();
            // NumberFormatException for non-integer text, whitespace or null. It is not wrapped in
            // a SOAPException.
            _numItems = Integer.parseInt(numItems.getValue());
        }
        else {
            throw new SOAPException(
                "receipt SOAPElement is missing numItems");
        }
        
        // and the cost
        i = receipt.getChildElements(costName);
        if (i.hasNext()) {
            SOAPElement cost = (SOAPElement) i.next();
            // parseDouble throws NumberFormatException for non-numeric text and
            // NullPointerException for a null value.
            _cost = Double.parseDouble(cost.getValue());
        }
        else {
            throw new SOAPException(
                "receipt SOAPElement is missing cost");
        }
    }
}
